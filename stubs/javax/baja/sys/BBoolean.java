package javax.baja.sys;

import javax.baja.data.BIDataValue;

/**
 * Stand-in for the host framework's boolean value.
 */
public final class BBoolean
  extends BSimple
  implements BIDataValue
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  private final boolean value;

  private BBoolean(boolean value) { this.value = value; }

  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }

  public boolean getBoolean() { return value; }

  public String toString(Context cx) { return String.valueOf(value); }
  public String encodeToString() { return String.valueOf(value); }
  public BObject decodeFromString(String s) { return make(Boolean.parseBoolean(s)); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBoolean.class);
}
