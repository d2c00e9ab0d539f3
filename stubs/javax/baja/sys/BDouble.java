package javax.baja.sys;

/**
 * Stand-in for the host framework's double value.
 */
public final class BDouble
  extends BNumber
{
  public static final BDouble DEFAULT = new BDouble(0);

  private final double value;

  private BDouble(double value) { this.value = value; }

  public static BDouble make(double v) { return new BDouble(v); }

  public static BDouble make(String s) { return new BDouble(decode(s)); }

  /** Text to double; "+inf", "-inf" and "nan" are accepted. */
  public static double decode(String s)
  {
    s = s.trim();
    if (s.equals("+inf")) return Double.POSITIVE_INFINITY;
    if (s.equals("-inf")) return Double.NEGATIVE_INFINITY;
    if (s.equals("nan")) return Double.NaN;
    return Double.parseDouble(s);
  }

  public static String encode(double v)
  {
    if (v == Double.POSITIVE_INFINITY) return "+inf";
    if (v == Double.NEGATIVE_INFINITY) return "-inf";
    if (Double.isNaN(v)) return "nan";
    return String.valueOf(v);
  }

  /** Formats with the "precision" facet of the context when it has one. */
  public static String toString(double v, Context cx)
  {
    if (cx instanceof BFacets && ((BFacets)cx).get("precision") != null)
      return String.format("%." + ((BFacets)cx).geti("precision", 2) + "f", v);
    return encode(v);
  }

  public double getDouble() { return value; }

  public double getNumber() { return value; }

  public int hashCode() { return Double.hashCode(value); }
  public boolean equals(Object o) { return o instanceof BDouble && ((BDouble)o).value == value; }

  public String toString(Context cx) { return toString(value, cx); }
  public String encodeToString() { return encode(value); }
  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDouble.class);
}
