package javax.baja.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's folder of devices under a network.
 */
public class BDeviceFolder
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceFolder.class);

  /** The network above this folder, or null outside one. */
  public BDeviceNetwork getNetwork()
  {
    return ancestor(BDeviceNetwork.class);
  }
}
