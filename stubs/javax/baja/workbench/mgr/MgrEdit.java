package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

/**
 * Stand-in for the host framework's edit of a manager: a titled set of rows ("Add", "New",
 * "Edit", "Match") that the person sees in a dialog before it is committed, with the columns of
 * the manager's table and the container new components go into (the manager's current value).
 */
public class MgrEdit
{
  private final BAbstractManager manager;
  private final String title;
  private final List<MgrEditRow> rows = new ArrayList<MgrEditRow>();

  public MgrEdit(BAbstractManager manager, String title)
  {
    this.manager = manager;
    this.title = title;
  }

  public BAbstractManager getManager() { return manager; }

  public String getTitle() { return title; }

  public synchronized void addRow(MgrEditRow row)
  {
    row.edit = this;
    rows.add(row);
  }

  public synchronized MgrEditRow[] getRows() { return rows.toArray(new MgrEditRow[rows.size()]); }

  /** The columns of the manager's table; a row's cell index counts in this array. */
  public MgrColumn[] getColumns() { return manager.getModel().getColumns(); }

  /** The component new rows are added into: the manager's current value. */
  public BComponent getAddContainer()
  {
    BObject v = manager.getCurrentValue();
    return v instanceof BComponent ? (BComponent)v : null;
  }

  /** Gives each row a name that no slot of the container and no earlier row holds. */
  void assignNames()
  {
    BComponent container = getAddContainer();
    Set<String> taken = new HashSet<String>();
    for (MgrEditRow row : getRows())
    {
      String base = row.getName();
      String name = base;
      for (int i = 1; taken.contains(name) || (container != null && container.getSlot(name) != null); i++)
        name = base + i;
      taken.add(name);
      row.setName(name);
    }
  }

  /** Saves every row's cells into its target. */
  void saveCells(Context cx) throws Exception
  {
    for (MgrEditRow row : getRows()) row.saveCells(cx);
  }
}
