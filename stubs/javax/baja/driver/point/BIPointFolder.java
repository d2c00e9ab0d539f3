package javax.baja.driver.point;

import javax.baja.sys.BInterface;

/**
 * Stand-in for the host framework's interface of what holds a device's points: the point device
 * extension itself and the point folders below it.
 */
public interface BIPointFolder
  extends BInterface
{
  BPointDeviceExt getDeviceExt();
}
