package javax.baja.driver.util;

import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's poll frequency of a pollable point: fast, normal or slow, each
 * mapped by the poll scheduler to its rate.
 */
public final class BPollFrequency
  extends BEnum
{
  public static final BPollFrequency fast = new BPollFrequency(0, "fast");
  public static final BPollFrequency normal = new BPollFrequency(1, "normal");
  public static final BPollFrequency slow = new BPollFrequency(2, "slow");
  public static final BPollFrequency DEFAULT = normal;

  private final int ordinal;
  private final String tag;

  private BPollFrequency(int ordinal, String tag)
  {
    this.ordinal = ordinal;
    this.tag = tag;
  }

  /**
   * Any tag other than fast or slow, including an empty or misspelled one, gives normal rather
   * than an error.
   */
  public static BPollFrequency make(String tag)
  {
    if (tag.equals("fast")) return fast;
    if (tag.equals("slow")) return slow;
    return normal;
  }

  public int getOrdinal() { return ordinal; }
  public String getTag() { return tag; }
  public BEnumRange getRange() { return BEnumRange.make(TYPE); }

  public String toString(Context cx) { return tag; }
  public String encodeToString() { return tag; }
  public BObject decodeFromString(String s) { return make(s.trim()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPollFrequency.class);
}
