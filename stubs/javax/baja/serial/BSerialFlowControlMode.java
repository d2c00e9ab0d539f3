package javax.baja.serial;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's serial flow control mode: a set of flags, RTS/CTS on input
 * and RTS/CTS on output, that may be combined.
 */
public class BSerialFlowControlMode
  extends BSimple
{
  public static final int RTS_CTS_ON_INPUT = 1;
  public static final int RTS_CTS_ON_OUTPUT = 2;

  public static final BSerialFlowControlMode none = new BSerialFlowControlMode(0);
  public static final BSerialFlowControlMode DEFAULT = none;

  private static final String[] TAGS = { "none", "rtsCtsOnInput", "rtsCtsOnOutput", "rtsCtsOnInput|rtsCtsOnOutput" };

  private final int bits;

  BSerialFlowControlMode(int bits) { this.bits = bits & 3; }

  /** The mode with these flags set. */
  public static BSerialFlowControlMode make(int bits) { return new BSerialFlowControlMode(bits); }

  public int getBits() { return bits; }

  public String getTag() { return TAGS[bits]; }

  public String toString(Context cx) { return getTag(); }
  public String encodeToString() { return getTag(); }
  public BObject decodeFromString(String s) { return new BSerialFlowControlMode(Math.max(0, java.util.Arrays.asList(TAGS).indexOf(s))); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialFlowControlMode.class);
}
