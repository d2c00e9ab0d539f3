package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.registry.TypeInfo;

/**
 * Stand-in for the host framework's Type: the class of a B-object, its module and type name, and
 * the frozen slots that the class and its ancestors declare as static Property/Action fields.
 */
public final class Type
{
  private final Class<?> cls;
  private final String moduleName;
  private final String typeName;
  private Map<String, Slot> slots;

  Type(Class<?> cls, String moduleName, String typeName)
  {
    this.cls = cls;
    this.moduleName = moduleName;
    this.typeName = typeName;
  }

  public String getTypeName() { return typeName; }
  public BModule getModule() { return BModule.make(moduleName); }
  public Class<?> getTypeClass() { return cls; }
  public String getDisplayName(Context cx) { return splitWords(typeName); }
  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }
  public TypeInfo getTypeInfo() { return new TypeInfo(this); }
  public String toString() { return moduleName + ":" + typeName; }

  public BObject getInstance()
  {
    try { java.lang.reflect.Constructor<?> k = cls.getDeclaredConstructor(); k.setAccessible(true); return (BObject)k.newInstance(); }
    catch (Exception e) { throw new BajaRuntimeException("Cannot create " + this, e); }
  }

  /** "NumericWritable" gives "Numeric Writable". */
  static String splitWords(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (i > 0 && Character.isUpperCase(c) && !Character.isUpperCase(s.charAt(i - 1))) b.append(' ');
      b.append(i == 0 ? Character.toUpperCase(c) : c);
    }
    return b.toString();
  }

  /** The frozen slots of a class by name, ancestors first; a re-declared name replaces the inherited slot. */
  static Map<String, Slot> slotsOf(Class<?> c)
  {
    Type t = Sys.typeOf(c);
    if (t.slots != null) return t.slots;
    Map<String, Slot> map = new LinkedHashMap<String, Slot>();
    if (c.getSuperclass() != null && BComplex.class.isAssignableFrom(c.getSuperclass()))
      map.putAll(slotsOf(c.getSuperclass()));
    boolean complete = true;
    for (Field f : c.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
      try
      {
        f.setAccessible(true);
        Slot s = (Slot)f.get(null);
        if (s == null) { complete = false; continue; }
        if (s.name == null) s.name = f.getName();
        map.put(s.name, s);
      }
      catch (IllegalAccessException e) { throw new BajaRuntimeException(e.toString()); }
    }
    if (complete) t.slots = map;
    return map;
  }

  static List<Slot> list(Class<?> c) { return new ArrayList<Slot>(slotsOf(c).values()); }
}
