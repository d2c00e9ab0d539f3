package javax.baja.driver.loadable;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's parameters of an upload action (no options here).
 */
public class BUploadParameters
  extends BStruct
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUploadParameters.class);
}
