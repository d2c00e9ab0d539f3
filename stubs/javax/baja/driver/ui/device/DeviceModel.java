package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceFolder;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.workbench.mgr.MgrModel;

/**
 * Stand-in for the host framework's device table model: its rows are the devices and device
 * folders under the manager's value; New Folder adds one of the network's device folder type.
 */
public class DeviceModel
  extends MgrModel
{
  public DeviceModel(BDeviceManager manager) { super(manager); }

  protected boolean include(BComponent c) { return c instanceof BDevice || c instanceof BDeviceFolder; }

  /** A new instance of the network's device folder type. */
  public BComponent newFolder()
  {
    BObject v = getManager().getCurrentValue();
    BDeviceNetwork network = v instanceof BDeviceFolder ? ((BDeviceFolder)v).getNetwork() : (BDeviceNetwork)v;
    return (BComponent)network.getDeviceFolderType().getInstance();
  }
}
