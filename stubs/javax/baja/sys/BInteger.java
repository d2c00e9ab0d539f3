package javax.baja.sys;

/**
 * Stand-in for the host framework's int value.
 */
public final class BInteger
  extends BNumber
{
  public static final BInteger DEFAULT = new BInteger(0);

  private final int value;

  private BInteger(int value) { this.value = value; }

  public static BInteger make(int v) { return new BInteger(v); }

  public static BInteger make(String s) { return new BInteger(Integer.parseInt(s.trim())); }

  public int getInt() { return value; }

  public double getNumber() { return value; }

  public int hashCode() { return Double.hashCode(value); }
  public boolean equals(Object o) { return o instanceof BInteger && ((BInteger)o).value == value; }

  public String toString(Context cx) { return String.valueOf(value); }
  public String encodeToString() { return String.valueOf(value); }
  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInteger.class);
}
