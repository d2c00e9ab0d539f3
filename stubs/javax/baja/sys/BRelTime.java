package javax.baja.sys;

/**
 * Stand-in for the host framework's relative time (a duration in milliseconds).
 */
public final class BRelTime
  extends BNumber
{
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime SECOND = new BRelTime(1000);

  private final long millis;

  private BRelTime(long millis) { this.millis = millis; }

  public static BRelTime make(long millis) { return new BRelTime(millis); }
  public static BRelTime makeMinutes(int m) { return new BRelTime(m * 60000L); }

  public long getMillis() { return millis; }
  public double getNumber() { return millis; }

  public int hashCode() { return Long.hashCode(millis); }
  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime)o).millis == millis; }

  public String toString(Context cx) { return millis + "ms"; }
  public String encodeToString() { return String.valueOf(millis); }
  public BObject decodeFromString(String s) { return make(Long.parseLong(s.trim())); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTime.class);
}
