package javax.baja.sys;

/**
 * Stand-in for the host framework's long value.
 */
public final class BLong
  extends BNumber
{
  public static final BLong DEFAULT = new BLong(0);

  private final long value;

  private BLong(long value) { this.value = value; }

  public static BLong make(long v) { return new BLong(v); }

  public static BLong make(String s) { return new BLong(Long.parseLong(s.trim())); }

  public long getLong() { return value; }

  public double getNumber() { return value; }

  public int hashCode() { return Double.hashCode(value); }
  public boolean equals(Object o) { return o instanceof BLong && ((BLong)o).value == value; }

  public String toString(Context cx) { return String.valueOf(value); }
  public String encodeToString() { return String.valueOf(value); }
  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLong.class);
}
