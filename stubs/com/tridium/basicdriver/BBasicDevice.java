package com.tridium.basicdriver;

import javax.baja.driver.BDevice;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's basic driver device.
 */
public abstract class BBasicDevice
  extends BDevice
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicDevice.class);
}
