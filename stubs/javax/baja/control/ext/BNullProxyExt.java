package javax.baja.control.ext;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's proxy extension of a point that proxies nothing: the point
 * keeps the value written to it.
 */
public class BNullProxyExt
  extends BAbstractProxyExt
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNullProxyExt.class);
}
