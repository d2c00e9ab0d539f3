package com.tridium.basicdriver.serial;

import com.tridium.basicdriver.BBasicNetwork;

import javax.baja.serial.BSerialHelper;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's serial network: startComm opens the serialPortConfig's port
 * (a failure is thrown) and starts the comm on its streams; stopComm closes it.
 */
public abstract class BSerialNetwork
  extends BBasicNetwork
{
  public static final Property serialPortConfig = newProperty(0, new BSerialHelper(), null);

  private BSerialHelper.Port port;

  public BSerialHelper getSerialPortConfig() { return (BSerialHelper)get(serialPortConfig); }
  public void setSerialPortConfig(BSerialHelper v) { set(serialPortConfig, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialNetwork.class);

  public void startComm() throws Exception
  {
    port = getSerialPortConfig().open();
    super.startComm();
    getComm().start(port.getInputStream(), port.getOutputStream());
  }

  public void stopComm() throws Exception
  {
    super.stopComm();
    if (port != null) port.close();
    port = null;
  }
}
