package javax.baja.status;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's status flags of a value or component: ok, or any of
 * disabled, fault, down, stale (and a few more, as bits).
 */
public final class BStatus
  extends BSimple
{
  public static final int DISABLED = 0x01;
  public static final int FAULT = 0x02;
  public static final int DOWN = 0x04;
  public static final int ALARM = 0x08;
  public static final int STALE = 0x10;
  public static final int OVERRIDDEN = 0x20;
  public static final int NULL = 0x40;

  public static final BStatus ok = new BStatus(0);
  public static final BStatus disabled = new BStatus(DISABLED);
  public static final BStatus fault = new BStatus(FAULT);
  public static final BStatus down = new BStatus(DOWN);
  public static final BStatus stale = new BStatus(STALE);
  public static final BStatus nullStatus = new BStatus(NULL);
  public static final BStatus DEFAULT = ok;

  private final int bits;

  private BStatus(int bits) { this.bits = bits; }

  public static BStatus make(int bits)
  {
    switch (bits)
    {
      case 0: return ok;
      case DISABLED: return disabled;
      case FAULT: return fault;
      case DOWN: return down;
      case STALE: return stale;
      default: return new BStatus(bits);
    }
  }

  public int getBits() { return bits; }
  public boolean isOk() { return bits == 0; }
  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isStale() { return (bits & STALE) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }
  /** Neither disabled, fault nor down. */
  public boolean isValid() { return (bits & (DISABLED | FAULT | DOWN | NULL)) == 0; }

  public int hashCode() { return bits; }
  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits; }

  public String toString(Context cx)
  {
    if (bits == 0) return "{ok}";
    StringBuilder b = new StringBuilder("{");
    String[] names = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null" };
    for (int i = 0; i < names.length; i++)
      if ((bits & (1 << i)) != 0) b.append(b.length() > 1 ? "," : "").append(names[i]);
    return b.append('}').toString();
  }

  /**
   * Only the status bits are stored and encoded here, as hex; the framework's BStatus also carries
   * facets alongside its bits, which this stub neither keeps nor writes.
   */
  public String encodeToString() { return Integer.toHexString(bits); }
  public BObject decodeFromString(String s) { return make(Integer.parseInt(s, 16)); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatus.class);
}
