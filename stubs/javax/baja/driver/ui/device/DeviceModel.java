package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.MgrModel;

/**
 * Stand-in for the host framework's device table model: its rows are the devices and device
 * folders under the manager's value; New Folder adds a device folder.
 */
public class DeviceModel
  extends MgrModel
{
  public DeviceModel(BDeviceManager manager) { super(manager); }

  protected boolean include(BComponent c) { return c instanceof BDevice || c instanceof BDeviceFolder; }

  public BComponent newFolder() { return new BDeviceFolder(); }
}
