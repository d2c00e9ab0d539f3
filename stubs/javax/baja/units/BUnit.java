package javax.baja.units;

import javax.baja.data.BIDataValue;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's unit of measure, known by its name.
 */
public final class BUnit
  extends BSimple
  implements BIDataValue
{
  public static final BUnit NULL = new BUnit("null");
  public static final BUnit DEFAULT = NULL;

  private final String name;

  BUnit(String name) { this.name = name; }

  /** The unit of this name from the unit database. */
  public static BUnit getUnit(String name) { return UnitDatabase.getUnit(name); }

  public boolean isNull() { return this == NULL; }

  public String toString(Context cx) { return name; }
  public String encodeToString() { return name; }
  public BObject decodeFromString(String s) { return getUnit(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUnit.class);
}
