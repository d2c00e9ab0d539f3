package javax.baja.sys;

import javax.baja.data.BIDataValue;

/**
 * Stand-in for the host framework's string value.
 */
public final class BString
  extends BSimple
  implements BIDataValue
{
  public static final BString DEFAULT = new BString("");

  private final String value;

  private BString(String value) { this.value = value; }

  public static BString make(String s) { return new BString(s == null ? "" : s); }

  public String getString() { return value; }

  public String toString(Context cx) { return value; }
  public String encodeToString() { return value; }
  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BString.class);
}
