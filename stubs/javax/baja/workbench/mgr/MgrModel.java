package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.BFolder;

/**
 * Stand-in for the host framework's model of a manager's table: the columns, the existing rows
 * (the child components of the manager's current value that the model includes, and with "all
 * descendants" theirs too), the rows the person selected, and how new components are made and
 * added into the container.
 */
public class MgrModel
{
  private final BAbstractManager manager;
  private final Table table = new Table();
  private MgrColumn[] columns;
  private volatile BComponent[] selection = new BComponent[0];
  private volatile boolean allDescendants;

  public MgrModel(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

////////////////////////////////////////////////////////////////
// Columns
////////////////////////////////////////////////////////////////

  protected MgrColumn[] makeColumns() { return new MgrColumn[] { new MgrColumn.Name(), new MgrColumn.Type() }; }

  public synchronized MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  /** How deep below the container the view would subscribe components. */
  public int getSubscribeDepth() { return 1; }

////////////////////////////////////////////////////////////////
// Rows
////////////////////////////////////////////////////////////////

  /** True for the child components this table lists. */
  protected boolean include(BComponent c) { return true; }

  /** The existing rows: included children of the container (and their descendants with allDescendants). */
  public BComponent[] getRows()
  {
    List<BComponent> list = new ArrayList<BComponent>();
    BObject v = manager.getCurrentValue();
    if (v instanceof BComponent) collect((BComponent)v, list, allDescendants);
    return list.toArray(new BComponent[list.size()]);
  }

  /** Every included component below the container, at any depth. */
  public BComponent[] getAllRows()
  {
    List<BComponent> list = new ArrayList<BComponent>();
    BObject v = manager.getCurrentValue();
    if (v instanceof BComponent) collect((BComponent)v, list, true);
    return list.toArray(new BComponent[list.size()]);
  }

  private void collect(BComponent parent, List<BComponent> list, boolean deep)
  {
    for (BComponent c : parent.getChildComponents())
    {
      if (!include(c)) continue;
      list.add(c);
      if (deep) collect(c, list, true);
    }
  }

  public boolean isAllDescendants() { return allDescendants; }

  public void setAllDescendants(boolean allDescendants) { this.allDescendants = allDescendants; }

////////////////////////////////////////////////////////////////
// Selection
////////////////////////////////////////////////////////////////

  public BComponent[] getSelection() { return selection.clone(); }

  /** The person selects these existing rows. */
  public void setSelection(BComponent... comps)
  {
    selection = comps == null ? new BComponent[0] : comps.clone();
    manager.refreshCommands();
  }

  public Table getTable() { return table; }

  /** The table the rows are shown in. */
  public final class Table
  {
    public BComponent[] getSelectedComponents() { return getSelection(); }
  }

////////////////////////////////////////////////////////////////
// New components
////////////////////////////////////////////////////////////////

  /** The types offered by the New command; null when the manager offers none. */
  public MgrTypeInfo[] getNewTypes() { return null; }

  public BComponent newInstance(MgrTypeInfo type) throws Exception { return type.newInstance(); }

  /** A new folder for the New Folder command. */
  public BComponent newFolder() { return new BFolder(); }

  /** Adds each row's target into the edit's container under the row's name. */
  public CommandArtifact addInstances(MgrEditRow[] rows, Context cx) throws Exception
  {
    for (int i = 0; i < rows.length; ++i)
      rows[i].getEdit().getAddContainer().add(rows[i].getName(), rows[i].getTarget(), 0, null, cx);
    return null;
  }
}
