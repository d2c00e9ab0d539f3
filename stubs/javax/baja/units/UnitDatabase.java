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
    String[][] all = {
      { "null", "" }, { "percent", "%" }, { "fahrenheit", "\u00b0F" }, { "celsius", "\u00b0C" },
      { "second", "s" }, { "minute", "min" }, { "hour", "h" }, { "millisecond", "ms" } };
    units.put("null", BUnit.NULL);
    for (String[] u : all) if (!units.containsKey(u[0])) units.put(u[0], new BUnit(u[0], u[1]));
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
