package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

/**
 * Stand-in for the host framework's row of a manager edit: the component being added or edited,
 * its name, and the cells set for the table's columns. A cell not set reads the column's value from the component; the cells
 * set in editable columns are saved into the component when the edit is committed.
 */
public class MgrEditRow
{
  private final BComponent target;
  private final Map<MgrColumn, BValue> cells = new LinkedHashMap<MgrColumn, BValue>();
  private volatile String name;
  private volatile String defaultName;
  MgrEdit edit;

  public MgrEditRow(BComponent target, Object learnNode, MgrTypeInfo[] types)
  {
    this.target = target;
  }

  public BComponent getTarget() { return target; }

  /** The edit this row belongs to. */
  public MgrEdit getEdit() { return edit; }

////////////////////////////////////////////////////////////////
// Name
////////////////////////////////////////////////////////////////

  /** The name given, else the default name, else the target's own name or type name. */
  public String getName()
  {
    if (name != null) return name;
    if (defaultName != null) return defaultName;
    if (target.getName() != null) return target.getName();
    return target.getType().getTypeName();
  }

  /** The person's choice of name. */
  public void setName(String name) { this.name = name; }

  public void setDefaultName(String defaultName) { this.defaultName = defaultName; }

////////////////////////////////////////////////////////////////
// Cells
////////////////////////////////////////////////////////////////

  public BValue getCell(MgrColumn col)
  {
    synchronized (cells)
    {
      if (cells.containsKey(col)) return cells.get(col);
    }
    return col.load(this);
  }

  /** The cell of the edit's column at this index. */
  public BValue getCell(int col) { return getCell(edit.getColumns()[col]); }

  public void setCell(MgrColumn col, BValue value)
  {
    synchronized (cells) { cells.put(col, value); }
  }

  public void setCell(int col, BValue value) { setCell(edit.getColumns()[col], value); }

  /** True when the cell of this column was set. */
  public boolean isSet(MgrColumn col)
  {
    synchronized (cells) { return cells.containsKey(col); }
  }

  /** Saves the cells set in editable columns into the target, in the order of the edit's columns. */
  void saveCells(Context cx) throws Exception
  {
    List<MgrColumn> order = new ArrayList<MgrColumn>();
    if (edit != null) for (MgrColumn c : edit.getColumns()) if (isSet(c)) order.add(c);
    synchronized (cells) { for (MgrColumn c : cells.keySet()) if (!order.contains(c)) order.add(c); }
    for (MgrColumn c : order)
    {
      if (c == null || !c.isEditable()) continue;
      BValue v;
      synchronized (cells) { v = cells.get(c); }
      c.save(this, v, cx);
    }
  }
}
