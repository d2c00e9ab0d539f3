package javax.baja.workbench.mgr;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Stand-in for the host framework's column of a manager table: a title and flags (EDITABLE, the
 * others held), get(row) for the row's value, load/save between an edit row and its component,
 * and toEditor/fromEditor between the cells of edit rows and a field editor. Nested columns read
 * a component's name, type, path, text, a property or a property path.
 */
public class MgrColumn
{
  /** The column's cells can be set in an edit, and are saved into the component. */
  public static final int EDITABLE = 1;

  private final String name;
  private final int flags;

  public MgrColumn(String name, int flags)
  {
    this.name = name;
    this.flags = flags;
  }

  public MgrColumn(String name) { this(name, 0); }

  public String getDisplayName(Context cx) { return name; }

  public int getFlags() { return flags; }

  public boolean isEditable() { return (flags & EDITABLE) != 0; }

  /** The value this column shows for a row (a component, or a learned node). */
  public Object get(Object row) { return null; }

  public String toDisplayString(Object row, Object value, Context cx)
  {
    if (value == null) return "";
    return value instanceof BObject ? ((BObject)value).toString(cx) : value.toString();
  }

  /** The cell value of an edit row before anything is set in it: the target's value. */
  public BValue load(MgrEditRow row)
  {
    Object v = get(row.getTarget());
    return v instanceof BValue ? (BValue)v : null;
  }

  /** Writes a cell value into the row's target component. */
  public void save(MgrEditRow row, BValue value, Context cx) throws Exception {}

  /** A field editor loaded with the first row's cell; reuses cur when it is of the same class. */
  public BWbEditor toEditor(MgrEditRow[] rows, int col, BWbEditor cur)
  {
    if (!isEditable()) return null;
    BValue v = rows[0].getCell(col);
    if (v == null) return null;
    BWbFieldEditor fe = BWbFieldEditor.makeFor(v, null);
    if (cur != null && cur.getClass().equals(fe.getClass())) fe = (BWbFieldEditor)cur;
    fe.loadValue(v, null);
    return fe;
  }

  /** Sets the editor's value into the cell of every row. */
  public void fromEditor(MgrEditRow[] rows, int col, BWbEditor editor) throws Exception
  {
    BValue v = (BValue)editor.saveValue();
    for (int i = 0; i < rows.length; ++i) rows[i].setCell(col, v);
  }

  /** The frozen or dynamic property of c with p's name, or null when c has none. */
  static Property slotOf(BComplex c, Property p)
  {
    if (p.getName() == null) c.getPropertiesArray();
    return p.getName() == null ? null : c.getProperty(p.getName());
  }

////////////////////////////////////////////////////////////////
// Name
////////////////////////////////////////////////////////////////

  /** The component's slot name. */
  public static class Name
    extends MgrColumn
  {
    public Name() { super("Name", 0); }

    public Object get(Object row) { return row instanceof BComplex ? ((BComplex)row).getName() : null; }
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /** The display name of the component's type. */
  public static class Type
    extends MgrColumn
  {
    public Type() { this(0); }

    public Type(int flags) { super("Type", flags); }

    public Object get(Object row) { return row instanceof BObject ? ((BObject)row).getType().getDisplayName(null) : null; }
  }

////////////////////////////////////////////////////////////////
// Path
////////////////////////////////////////////////////////////////

  /** The slot path of the component from the top of its tree. */
  public static class Path
    extends MgrColumn
  {
    public Path(int flags) { super("Path", flags); }

    public Object get(Object row)
    {
      if (!(row instanceof BComplex)) return null;
      StringBuilder b = new StringBuilder();
      for (BComplex c = (BComplex)row; c != null && c.getName() != null; c = c.getParent())
        b.insert(0, "/" + c.getName());
      return b.length() == 0 ? "/" : b.toString();
    }
  }

////////////////////////////////////////////////////////////////
// ToString
////////////////////////////////////////////////////////////////

  /** The component's own text. */
  public static class ToString
    extends MgrColumn
  {
    public ToString(String name, int flags) { super(name, flags); }

    public Object get(Object row) { return row instanceof BObject ? ((BObject)row).toString(null) : null; }
  }

////////////////////////////////////////////////////////////////
// Prop
////////////////////////////////////////////////////////////////

  /** One property of the component. */
  public static class Prop
    extends MgrColumn
  {
    private final Property prop;

    public Prop(Property prop) { this(prop, 0); }

    public Prop(Property prop, int flags)
    {
      super(null, flags);
      this.prop = prop;
    }

    public String getDisplayName(Context cx) { return prop.getName() == null ? "" : prop.getDefaultDisplayName(cx); }

    public Object get(Object row)
    {
      if (!(row instanceof BComplex)) return null;
      Property p = slotOf((BComplex)row, prop);
      return p == null ? null : ((BComplex)row).get(p);
    }

    public void save(MgrEditRow row, BValue value, Context cx) throws Exception
    {
      Property p = slotOf(row.getTarget(), prop);
      if (p != null) row.getTarget().set(p, value, cx);
    }
  }

////////////////////////////////////////////////////////////////
// PropPath
////////////////////////////////////////////////////////////////

  /** A property reached through a path of properties (a struct inside the component...). */
  public static class PropPath
    extends MgrColumn
  {
    private final Property[] path;

    public PropPath(Property[] path) { this(null, path, 0); }

    public PropPath(Property[] path, int flags) { this(null, path, flags); }

    public PropPath(String name, Property[] path, int flags)
    {
      super(name, flags);
      this.path = path;
    }

    public String getDisplayName(Context cx)
    {
      String name = super.getDisplayName(cx);
      if (name != null) return name;
      Property last = path[path.length - 1];
      return last.getName() == null ? "" : last.getDefaultDisplayName(cx);
    }

    public Object get(Object row)
    {
      Object v = row;
      for (int i = 0; i < path.length; i++)
      {
        if (!(v instanceof BComplex)) return null;
        Property p = slotOf((BComplex)v, path[i]);
        if (p == null) return null;
        v = ((BComplex)v).get(p);
      }
      return v;
    }

    /** Sets the last property of the path on the value that holds it. */
    public void save(MgrEditRow row, BValue value, Context cx) throws Exception
    {
      BValue holder = row.getTarget();
      for (int i = 0; i < path.length - 1; i++)
      {
        Property p = holder instanceof BComplex ? slotOf((BComplex)holder, path[i]) : null;
        if (p == null) return;
        holder = ((BComplex)holder).get(p);
      }
      Property last = holder instanceof BComplex ? slotOf((BComplex)holder, path[path.length - 1]) : null;
      if (last != null) ((BComplex)holder).set(last, value, cx);
    }
  }
}
