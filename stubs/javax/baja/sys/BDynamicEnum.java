package javax.baja.sys;

/**
 * Stand-in for the host framework's dynamic enum: an ordinal, with the range that names it.
 */
public final class BDynamicEnum
  extends BEnum
{
  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);

  private final int ordinal;
  private final BEnumRange range;

  private BDynamicEnum(int ordinal, BEnumRange range) { this.ordinal = ordinal; this.range = range; }

  public static BDynamicEnum make(int ordinal) { return new BDynamicEnum(ordinal, BEnumRange.DEFAULT); }
  public static BDynamicEnum make(int ordinal, BEnumRange range) { return new BDynamicEnum(ordinal, range); }
  public static BDynamicEnum make(BEnum e) { return new BDynamicEnum(e.getOrdinal(), e.getRange()); }

  public int getOrdinal() { return ordinal; }
  public BEnumRange getRange() { return range; }
  public String getTag() { return range.getTag(ordinal); }
  public BEnum getEnum() { return this; }

  public int hashCode() { return ordinal; }
  public boolean equals(Object o) { return o instanceof BDynamicEnum && ((BDynamicEnum)o).ordinal == ordinal && ((BDynamicEnum)o).range.equals(range); }

  public String toString(Context cx) { return getTag(); }
  public String encodeToString() { return ordinal + "@" + range.encodeToString(); }
  public BObject decodeFromString(String s)
  {
    int at = s.indexOf('@');
    if (at < 0) return make(Integer.parseInt(s));
    return make(Integer.parseInt(s.substring(0, at)), (BEnumRange)BEnumRange.DEFAULT.decodeFromString(s.substring(at + 1)));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);
}
