package javax.baja.serial;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's serial number of stop bits: one of a fixed set of named values.
 */
public class BSerialStopBits
  extends BSimple
{
  public static final BSerialStopBits stopBit1 = new BSerialStopBits("stopBit1");
  public static final BSerialStopBits DEFAULT = stopBit1;

  private final String tag;

  BSerialStopBits(String tag) { this.tag = tag; }

  public String getTag() { return tag; }

  public String toString(Context cx) { return tag; }
  public String encodeToString() { return tag; }
  public BObject decodeFromString(String s) { return new BSerialStopBits(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialStopBits.class);
}
