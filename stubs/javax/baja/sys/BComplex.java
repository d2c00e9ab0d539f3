package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host framework's BComplex: a value made of named property slots. Frozen slots
 * come from the class's static fields (see Type); each instance holds its own copy of a complex
 * default. Dynamic slots are added per instance. Every set reports changed(...) to the component
 * that holds this value.
 */
public abstract class BComplex
  extends BValue
{
  private final Map<String, BValue> values = new HashMap<String, BValue>();
  private final Map<String, Property> dynamics = new LinkedHashMap<String, Property>();
  BComplex parent;
  Property propertyInParent;

////////////////////////////////////////////////////////////////
// Slot declaration
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets, true); }
  protected static Property newProperty(int flags, BValue def) { return newProperty(flags, def, null); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return newProperty(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return newProperty(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, long def, BFacets facets) { return newProperty(flags, BLong.make(def), facets); }
  protected static Property newProperty(int flags, float def, BFacets facets) { return newProperty(flags, BFloat.make(def), facets); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return newProperty(flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return newProperty(flags, BString.make(def), facets); }
  protected static Action newAction(int flags, BValue param, BFacets facets) { return new Action(flags, param, facets); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  public Slot getSlot(String name)
  {
    Slot s = Type.slotsOf(getClass()).get(name);
    return s != null ? s : dynamics.get(name);
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Property ? (Property)s : null;
  }

  /** Frozen properties in declaration order, then dynamic ones. */
  public Property[] getPropertiesArray()
  {
    List<Property> list = new ArrayList<Property>();
    for (Slot s : Type.list(getClass())) if (s instanceof Property) list.add((Property)s);
    synchronized (dynamics) { list.addAll(dynamics.values()); }
    return list.toArray(new Property[list.size()]);
  }

  public Action[] getActionsArray()
  {
    List<Action> list = new ArrayList<Action>();
    for (Slot s : Type.list(getClass())) if (s instanceof Action) list.add((Action)s);
    return list.toArray(new Action[list.size()]);
  }

  /** The slot of this instance that carries the given slot's name. */
  Property resolve(Property p)
  {
    if (p.getName() == null) Type.slotsOf(getClass());
    Slot s = getSlot(p.getName());
    if (!(s instanceof Property)) throw new BajaRuntimeException("No property " + p.getName() + " on " + getType());
    return (Property)s;
  }

////////////////////////////////////////////////////////////////
// Get / set
////////////////////////////////////////////////////////////////

  public BValue get(Property p)
  {
    p = resolve(p);
    synchronized (values)
    {
      BValue v = values.get(p.getName());
      if (v == null && p.isFrozen() && p.defaultValue != null)
      {
        v = p.defaultValue.newCopy(true);
        values.put(p.getName(), v);
        adopt(v, p);
      }
      return v;
    }
  }

  /** The value of the slot with this name, or null when there is none. */
  public BValue get(String name)
  {
    Property p = getProperty(name);
    return p == null ? null : get(p);
  }

  public void set(Property p, BValue v, Context cx)
  {
    p = resolve(p);
    synchronized (values)
    {
      BValue old = values.get(p.getName());
      if (v instanceof BSimple && v.equals(old)) return; // an equal value is no change
      // A complex value that already has a parent is quietly copied here, where the framework
      // rejects it with AlreadyParentedException; the stored value is then the copy, not the
      // caller's object.
      if (v instanceof BComplex && v != old && ((BComplex)v).parent != null) v = v.newCopy(true);
      values.put(p.getName(), v);
      if (old instanceof BComplex && old != v) { ((BComplex)old).parent = null; }
      adopt(v, p);
    }
    if (v instanceof BComponent && this instanceof BComponent && ((BComponent)this).isRunning())
      ((BComponent)v).startTree();
    fireChanged(p, cx);
  }

  public void set(Property p, BValue v) { set(p, v, null); }

  public void set(String name, BValue v) { set(getProperty(name), v, null); }

  private void adopt(BValue v, Property p)
  {
    if (v instanceof BComplex)
    {
      ((BComplex)v).parent = this;
      ((BComplex)v).propertyInParent = p;
    }
  }

  /** Reports a change to the component holding this value: itself, or the owner of a struct. */
  void fireChanged(Property p, Context cx)
  {
    if (this instanceof BComponent) ((BComponent)this).changed(p, cx);
    else if (parent != null && propertyInParent != null) parent.fireChanged(propertyInParent, cx);
  }

  public int getInt(Property p) { return ((BInteger)get(p)).getInt(); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public long getLong(Property p) { return ((BLong)get(p)).getLong(); }
  public float getFloat(Property p) { return ((BFloat)get(p)).getFloat(); }
  public double getDouble(Property p) { return ((BDouble)get(p)).getDouble(); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public String getString(Property p) { return get(p).toString(); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue v, int flags, BFacets facets, Context cx)
  {
    if (name == null)
    {
      String base = v.getType().getTypeName();
      base = Character.toLowerCase(base.charAt(0)) + base.substring(1);
      name = base;
      for (int i = 1; getSlot(name) != null; i++) name = base + i;
    }
    // A taken name throws a plain BajaRuntimeException in this stub, where the framework throws
    // DuplicateSlotException.
    if (getSlot(name) != null) throw new BajaRuntimeException("Duplicate slot " + name);
    Property p = new Property(flags, v, facets, false);
    p.name = name;
    synchronized (dynamics) { dynamics.put(name, p); }
    // As in set, an already parented complex value is copied here instead of being rejected with
    // AlreadyParentedException as the framework does.
    if (v instanceof BComplex && ((BComplex)v).parent != null) v = v.newCopy(true);
    synchronized (values) { values.put(name, v); }
    adopt(v, p);
    if (this instanceof BComponent) ((BComponent)this).childAdded(p, v, cx);
    return p;
  }

  public Property add(String name, BValue v, int flags) { return add(name, v, flags, null, null); }

  public Property add(String name, BValue v) { return add(name, v, 0, null, null); }

  public void remove(Property p)
  {
    // A frozen property is left in place without error in this stub, where the framework throws
    // FrozenSlotException; removal here also reports nothing to the owning component.
    if (p == null || p.isFrozen()) return;
    BValue v;
    synchronized (dynamics) { dynamics.remove(p.getName()); }
    synchronized (values) { v = values.remove(p.getName()); }
    if (v instanceof BComponent) ((BComponent)v).stopTree();
    if (v instanceof BComplex) ((BComplex)v).parent = null;
  }

  public void remove(String name) { remove(getProperty(name)); }

  public void remove(BComplex child) { remove(child.getPropertyInParent()); }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }

  /** The nearest value above this one of the given class, or null. */
  protected <T> T ancestor(Class<T> c)
  {
    for (BComplex p = parent; p != null; p = p.parent) if (c.isInstance(p)) return c.cast(p);
    return null;
  }

  public Property getPropertyInParent() { return propertyInParent; }

  public String getName() { return propertyInParent == null ? null : propertyInParent.getName(); }

  public String getDisplayName(Context cx)
  {
    String name = getName();
    if (name == null) return getType().getDisplayName(cx);
    if (parent != null)
    {
      BValue map = parent.get("displayNames");
      if (map instanceof javax.baja.util.BNameMap)
      {
        String d = ((javax.baja.util.BNameMap)map).get(name);
        if (d != null) return d;
      }
    }
    return name;
  }

  /** A deep copy: the same class with copies of every property value, dynamic slots included. */
  public BValue newCopy(boolean exact)
  {
    BComplex copy = (BComplex)getType().getInstance();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (v == null) continue;
      if (p.isFrozen()) copy.set(copy.resolve(p), v.newCopy(exact), Context.decoding);
      else copy.add(p.getName(), v.newCopy(exact), p.getFlags(), p.getFacets(), Context.decoding);
    }
    return copy;
  }
}
