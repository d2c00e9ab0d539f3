package javax.baja.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's name map: slot names to display names. A component's
 * "displayNames" slot holding one names its children.
 */
public final class BNameMap
  extends BSimple
{
  public static final BNameMap NULL = new BNameMap(new LinkedHashMap<String, String>());
  public static final BNameMap DEFAULT = NULL;

  private final Map<String, String> map;

  private BNameMap(Map<String, String> map) { this.map = map; }

  /** A copy of the map with one more (or a replaced) name. */
  public static BNameMap make(BNameMap base, String name, String displayName)
  {
    Map<String, String> m = new LinkedHashMap<String, String>(base.map);
    m.put(name, displayName);
    return new BNameMap(m);
  }

  public String get(String name) { return map.get(name); }

  public String[] list() { return map.keySet().toArray(new String[map.size()]); }

  public int hashCode() { return map.hashCode(); }
  public boolean equals(Object o) { return o instanceof BNameMap && ((BNameMap)o).map.equals(map); }

  public String toString(Context cx) { return map.toString(); }

  public String encodeToString()
  {
    StringBuilder b = new StringBuilder();
    for (Map.Entry<String, String> e : map.entrySet())
      b.append(b.length() > 0 ? "|" : "").append(e.getKey()).append('=').append(e.getValue());
    return b.toString();
  }

  public BObject decodeFromString(String s)
  {
    BNameMap m = NULL;
    if (s.length() > 0)
      for (String p : s.split("\\|")) m = make(m, p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
    return m;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNameMap.class);
}
