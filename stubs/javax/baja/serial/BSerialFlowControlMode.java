package javax.baja.serial;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's serial flow control mode: one of a fixed set of named values.
 */
public class BSerialFlowControlMode
  extends BSimple
{
  public static final BSerialFlowControlMode none = new BSerialFlowControlMode("none");
  public static final BSerialFlowControlMode rtsCtsOnInput = new BSerialFlowControlMode("rtsCtsOnInput");
  public static final BSerialFlowControlMode rtsCtsOnOutput = new BSerialFlowControlMode("rtsCtsOnOutput");
  public static final BSerialFlowControlMode DEFAULT = none;

  private final String tag;

  BSerialFlowControlMode(String tag) { this.tag = tag; }

  public String getTag() { return tag; }

  public String toString(Context cx) { return tag; }
  public String encodeToString() { return tag; }
  public BObject decodeFromString(String s) { return new BSerialFlowControlMode(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialFlowControlMode.class);
}
