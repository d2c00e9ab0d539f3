package javax.baja.serial;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's serial parity: one of a fixed set of named values.
 */
public class BSerialParity
  extends BSimple
{
  /**
   * Only none exists in this stub; the framework's parity also has odd and even.
   */
  public static final BSerialParity none = new BSerialParity("none");
  public static final BSerialParity DEFAULT = none;

  private final String tag;

  BSerialParity(String tag) { this.tag = tag; }

  public String getTag() { return tag; }

  public String toString(Context cx) { return tag; }
  public String encodeToString() { return tag; }
  public BObject decodeFromString(String s) { return new BSerialParity(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialParity.class);
}
