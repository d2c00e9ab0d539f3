package javax.baja.driver.point;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's point folder: a folder of control points below a point device
 * extension, answering the extension, device and network above it.
 */
public class BPointFolder
  extends BComponent
  implements BIPointFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointFolder.class);

  /** The point device extension above this folder, or null. */
  public BPointDeviceExt getDeviceExt()
  {
    return ancestor(BPointDeviceExt.class);
  }

  public BDevice getDevice()
  {
    BPointDeviceExt ext = getDeviceExt();
    return ext == null ? null : ext.getDevice();
  }

  public BDeviceNetwork getNetwork()
  {
    BPointDeviceExt ext = getDeviceExt();
    return ext == null ? null : ext.getNetwork();
  }
}
