package javax.baja.driver;

import javax.baja.driver.ping.BIPingable;
import javax.baja.driver.ping.BPingHealth;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

/**
 * Stand-in for the host framework's device: enabled, status, fault cause and ping health, the
 * network above it, and the ping action.
 */
public abstract class BDevice
  extends BComponent
  implements BIPingable
{
  public static final Property status = newProperty(3, BStatus.ok, null);
  public static final Property faultCause = newProperty(3, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property health = newProperty(3, new BPingHealth(), null);
  public static final Action ping = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getFaultCause() { return getString(faultCause); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public BPingHealth getHealth() { return (BPingHealth)get(health); }
  public void ping() { invoke(ping, null, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDevice.class);

  public abstract Type getNetworkType();

  /** The network above this device, or null outside one. */
  public BDeviceNetwork getNetwork()
  {
    return ancestor(BDeviceNetwork.class);
  }

  public boolean isDisabled() { return !getEnabled() || getNetwork() == null || getNetwork().isDisabled(); }
  public boolean isDown() { return getStatus().isDown(); }
  /** The stand-in host has no licensing, the one source of a fatal fault. */
  public boolean isFatalFault() { return false; }

  public void pingOk() { DriverStatus.pingOk(this, status, health); }
  public void pingFail(String cause) { DriverStatus.pingFail(this, status, health, cause); }
  public void configOk() { DriverStatus.config(this, status, faultCause, null); }
  public void configFail(String cause) { DriverStatus.config(this, status, faultCause, cause); }

  public void doPing() { postPing(); }

  /**
   * In this stub postPing returns null and starts no ping, so the ping action leaves status and
   * health as they are; in the host framework the ping action does ping the device.
   */
  public IFuture postPing() { return null; }

  public void changed(Property p, Context cx)
  {
    if (p.getName().equals("enabled")) DriverStatus.set(this, status, getStatus(), BStatus.DISABLED, !getEnabled());
  }
}
