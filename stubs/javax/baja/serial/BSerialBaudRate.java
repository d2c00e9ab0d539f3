package javax.baja.serial;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's standard serial baud rates.
 */
public final class BSerialBaudRate
  extends BBaudRate
{
  /**
   * Only two rates exist in this stub; the framework offers more standard rates.
   */
  public static final BSerialBaudRate baud9600 = new BSerialBaudRate("baud9600");
  public static final BSerialBaudRate baud57600 = new BSerialBaudRate("baud57600");

  private BSerialBaudRate(String tag) { super(tag); }

  public BObject decodeFromString(String s) { return new BSerialBaudRate(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialBaudRate.class);
}
