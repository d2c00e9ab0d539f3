package javax.baja.driver.ui.device;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;

/**
 * Stand-in for the host framework's manager of the devices of a network or device folder: a
 * manager whose table lists devices and device folders.
 */
public class BDeviceManager
  extends BAbstractManager
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceManager.class);

  protected MgrModel makeModel() { return new DeviceModel(this); }

  protected MgrController makeController() { return new DeviceController(this); }

  protected MgrState makeState() { return new DeviceState(); }
}
