package javax.baja.sys;

/**
 * Stand-in for the host framework's float value.
 */
public final class BFloat
  extends BNumber
{
  public static final BFloat DEFAULT = new BFloat(0);

  private final float value;

  private BFloat(float value) { this.value = value; }

  public static BFloat make(float v) { return new BFloat(v); }

  public static BFloat make(String s) { return new BFloat(Float.parseFloat(s.trim())); }

  public float getFloat() { return value; }

  public double getNumber() { return value; }

  public int hashCode() { return Double.hashCode(value); }
  public boolean equals(Object o) { return o instanceof BFloat && ((BFloat)o).value == value; }

  public String toString(Context cx) { return String.valueOf(value); }
  public String encodeToString() { return String.valueOf(value); }
  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFloat.class);
}
