package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.data.BIDataValue;
import javax.baja.units.BUnit;

/**
 * Stand-in for the host framework's facets: an immutable map of named values that describe how a
 * value is shown and edited (units, min, max, precision, field editor...).
 */
public final class BFacets
  extends BSimple
  implements Context
{
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String RADIX = "radix";
  public static final String FIELD_EDITOR = "fieldEditor";
  public static final String UNITS = "units";
  public static final String PRECISION = "precision";
  public static final BFacets NULL = new BFacets(new LinkedHashMap<String, BObject>());
  public static final BFacets DEFAULT = NULL;

  private final Map<String, BObject> map;

  private BFacets(Map<String, BObject> map) { this.map = map; }

  public static BFacets make(BFacets base, String key, BIDataValue value) { return with(base, key, (BObject)value); }

  private static BFacets with(BFacets base, String key, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<String, BObject>(base == null ? NULL.map : base.map);
    if (value == null) m.remove(key); else m.put(key, value);
    return new BFacets(m);
  }

  public static BFacets make(String key, BObject value) { return with(NULL, key, value); }

  public static BFacets make(String key, String value) { return with(NULL, key, BString.make(value)); }

  public static BFacets make(String k1, BObject v1, String k2, BObject v2, String k3, BObject v3)
  {
    return with(with(make(k1, v1), k2, v2), k3, v3);
  }

  public static BFacets makeNumeric(BUnit units, BObject min, BObject max)
  {
    return make(UNITS, units, MIN, min, MAX, max);
  }

  public static BFacets makeNumeric(BUnit units, int precision, double min, double max)
  {
    return with(makeNumeric(units, BDouble.make(min), BDouble.make(max)), PRECISION, BInteger.make(precision));
  }

  public BObject get(String key) { return map.get(key); }
  public String[] list() { return map.keySet().toArray(new String[map.size()]); }
  public boolean isNull() { return map.isEmpty(); }

  public boolean getb(String k, boolean def) { BObject v = get(k); return v instanceof BBoolean ? ((BBoolean)v).getBoolean() : def; }
  public int geti(String k, int def) { BObject v = get(k); return v instanceof BNumber ? (int)((BNumber)v).getNumber() : def; }
  public long getl(String k, long def) { BObject v = get(k); return v instanceof BNumber ? (long)((BNumber)v).getNumber() : def; }
  public float getf(String k, float def) { BObject v = get(k); return v instanceof BNumber ? (float)((BNumber)v).getNumber() : def; }
  public double getd(String k, double def) { BObject v = get(k); return v instanceof BNumber ? ((BNumber)v).getNumber() : def; }
  public String gets(String k, String def) { BObject v = get(k); return v == null ? def : v.toString(); }

  public int hashCode() { return map.hashCode(); }
  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets)o).map.equals(map); }

  public String toString(Context cx) { return map.toString(); }

  /** "name=type:value" pairs joined by '|', types given by their type spec. */
  public String encodeToString()
  {
    StringBuilder b = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      if (b.length() > 0) b.append('|');
      // This stub writes each value's full Java class name as its type (such as
      // javax.baja.sys.BInteger), whereas Baja writes a short code such as i or d (for example
      // precision=i:1|min=d:-inf). Facet strings in Baja's own form therefore fail here:
      // Class.forName in decodeFromString cannot load a code like i, and the whole string is
      // rejected with an IOException.
      b.append(e.getKey()).append('=').append(e.getValue().getType().getTypeClass().getName()).append(':');
      try { b.append(((BSimple)e.getValue()).encodeToString()); }
      catch (java.io.IOException x) { throw new BajaRuntimeException(x.toString()); }
    }
    return b.toString();
  }

  public BObject decodeFromString(String s) throws java.io.IOException
  {
    BFacets f = NULL;
    if (s.length() == 0) return f;
    for (String pair : s.split("\\|"))
    {
      int eq = pair.indexOf('='), colon = pair.indexOf(':', eq);
      try
      {
        Class<?> c = Class.forName(pair.substring(eq + 1, colon));
        java.lang.reflect.Field d = c.getField("DEFAULT");
        f = with(f, pair.substring(0, eq), ((BSimple)d.get(null)).decodeFromString(pair.substring(colon + 1)));
      }
      catch (Exception e) { throw new java.io.IOException("Invalid facets: " + s); }
    }
    return f;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFacets.class);
}
