package javax.baja.driver.ui.device;

import javax.baja.workbench.mgr.MgrState;

/**
 * Stand-in for the host framework's state of a device manager kept between visits (MgrState).
 */
public class DeviceState
  extends MgrState
{
  public DeviceState() {}
}
