package javax.baja.driver;

import javax.baja.driver.ping.BIPingable;
import javax.baja.driver.ping.BPingHealth;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

import com.tridium.util.ComponentTreeCursor;

/**
 * Stand-in for the host framework's device network: enabled, status, fault cause and ping health,
 * the devices below it, a log named after its type, and the ping action.
 */
public abstract class BDeviceNetwork
  extends BComponent
  implements BIPingable
{
  public static final Property status = newProperty(3, BStatus.ok, null);
  public static final Property faultCause = newProperty(3, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property health = newProperty(3, new BPingHealth(), null);
  public static final Action ping = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public BPingHealth getHealth() { return (BPingHealth)get(health); }
  public void ping() { invoke(ping, null, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);

  public abstract Type getDeviceType();
  public abstract Type getDeviceFolderType();

  public BDeviceNetwork getNetwork() { return this; }

  public Log getLog() { return Log.getLog(getType().getTypeName()); }

  public boolean isDisabled() { return !getEnabled(); }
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
   * health as they are; in the host framework the ping action does ping the network.
   */
  public IFuture postPing() { return null; }

  /** Every device below this network, in folders too. */
  public BDevice[] getDevices()
  {
    java.util.List<BDevice> list = new java.util.ArrayList<BDevice>();
    ComponentTreeCursor c = new ComponentTreeCursor(this, null);
    while (c.next(BDevice.class)) list.add((BDevice)c.get());
    return list.toArray(new BDevice[list.size()]);
  }

  public void changed(Property p, Context cx)
  {
    if (p.getName().equals("enabled")) DriverStatus.set(this, status, getStatus(), BStatus.DISABLED, !getEnabled());
  }
}
