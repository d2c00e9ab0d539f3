package javax.baja.driver.ui.device;

import javax.baja.workbench.mgr.MgrController;

/**
 * Stand-in for the host framework's controller of a device manager: the manager commands as
 * they are (MgrController).
 */
public class DeviceController
  extends MgrController
{
  public DeviceController(BDeviceManager manager) { super(manager); }
}
