package javax.baja.units;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's unit database: the few units this driver's facets name.
 */
public final class UnitDatabase
{
  private static final Map<String, BUnit> units = new HashMap<String, BUnit>();

  static
  {
    units.put("null", BUnit.NULL);
    for (String u : new String[] { "percent", "fahrenheit", "celsius", "second", "minute", "hour", "millisecond" })
      units.put(u, new BUnit(u));
  }

  private UnitDatabase() {}

  /** The unit of this name; an unknown name throws, as the host does. */
  public static BUnit getUnit(String name)
  {
    BUnit u = units.get(name);
    if (u == null) throw new IllegalArgumentException("Unknown unit: " + name);
    return u;
  }
}
