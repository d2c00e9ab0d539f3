package javax.baja.serial;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's serial baud rate base.
 */
public class BBaudRate
  extends BSimple
{
  private final String tag;

  BBaudRate(String tag) { this.tag = tag; }

  public String getTag() { return tag; }

  public String toString(Context cx) { return tag; }
  public String encodeToString() { return tag; }
  public BObject decodeFromString(String s) { return new BBaudRate(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBaudRate.class);
}
