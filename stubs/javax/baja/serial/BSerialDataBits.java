package javax.baja.serial;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's serial number of data bits: one of a fixed set of named values.
 */
public class BSerialDataBits
  extends BSimple
{
  public static final BSerialDataBits dataBits8 = new BSerialDataBits("dataBits8");
  public static final BSerialDataBits DEFAULT = dataBits8;

  private final String tag;

  BSerialDataBits(String tag) { this.tag = tag; }

  public String getTag() { return tag; }

  public String toString(Context cx) { return tag; }
  public String encodeToString() { return tag; }
  public BObject decodeFromString(String s) { return new BSerialDataBits(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialDataBits.class);
}
