package javax.baja.sys;

import javax.baja.data.BIDataValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's enum range: the ordinals and tags an enum may take.
 */
public final class BEnumRange
  extends BSimple
  implements BIDataValue
{
  public static final BEnumRange DEFAULT = new BEnumRange(new LinkedHashMap<Integer, String>());

  private final Map<Integer, String> tags;

  private BEnumRange(Map<Integer, String> tags) { this.tags = tags; }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    Map<Integer, String> m = new LinkedHashMap<Integer, String>();
    for (int i = 0; i < ordinals.length; i++) m.put(ordinals[i], tags[i]);
    return new BEnumRange(m);
  }

  /** The range of an enum type: the ordinals and tags of its static BEnum constants. */
  public static BEnumRange make(Type t)
  {
    Map<Integer, String> m = new LinkedHashMap<Integer, String>();
    for (java.lang.reflect.Field f : t.getTypeClass().getFields())
    {
      try
      {
        if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof BEnum && !f.getName().equals("DEFAULT"))
          m.put(((BEnum)f.get(null)).getOrdinal(), f.getName());
      }
      catch (IllegalAccessException e) { throw new BajaRuntimeException(e.toString()); }
    }
    return new BEnumRange(m);
  }

  /** The enum of this range for an ordinal; an ordinal outside the range keeps its number as tag. */
  public BEnum get(int ordinal) { return BDynamicEnum.make(ordinal, this); }

  public int[] getOrdinals()
  {
    int[] r = new int[tags.size()];
    int i = 0;
    for (Integer o : tags.keySet()) r[i++] = o;
    return r;
  }

  public boolean isOrdinal(int ordinal) { return tags.containsKey(ordinal); }

  public String getTag(int ordinal)
  {
    String t = tags.get(ordinal);
    return t == null ? String.valueOf(ordinal) : t;
  }

  public int hashCode() { return tags.hashCode(); }
  public boolean equals(Object o) { return o instanceof BEnumRange && ((BEnumRange)o).tags.equals(tags); }

  public String toString(Context cx) { return encodeToString(); }

  public String encodeToString()
  {
    StringBuilder b = new StringBuilder();
    for (Map.Entry<Integer, String> e : tags.entrySet())
      b.append(b.length() > 0 ? "," : "").append(e.getValue()).append('=').append(e.getKey());
    return b.toString();
  }

  public BObject decodeFromString(String s)
  {
    Map<Integer, String> m = new LinkedHashMap<Integer, String>();
    if (s.length() > 0)
      for (String p : s.split(","))
        m.put(Integer.parseInt(p.substring(p.indexOf('=') + 1)), p.substring(0, p.indexOf('=')));
    return new BEnumRange(m);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumRange.class);
}
