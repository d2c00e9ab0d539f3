package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's driver proxy extension: it ties a control point to a value in
 * a device. Reads and writes report through readOk/readFail/writeOk/writeFail, which set its
 * status, fault cause, read or write value, and the point's out. While the point is subscribed
 * (at start when requiresPointSubscription() says so, or through subscribe() as a view showing the
 * point would), readSubscribed is called once, and readUnsubscribed when that ends.
 */
public abstract class BProxyExt
  extends BAbstractProxyExt
{
  public static final Property status = newProperty(3, BStatus.stale, null);
  public static final Property faultCause = newProperty(3, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property deviceFacets = newProperty(0, BFacets.NULL, null);
  /** The unit conversion between device and point; the stand-in converts nothing. */
  public static final Property conversion = newProperty(0, "default", null);
  public static final Property tuningPolicyName = newProperty(0, "defaultPolicy", null);
  public static final Property readValue = newProperty(3, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property writeValue = newProperty(3, new BStatusNumeric(0, BStatus.nullStatus), null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public void setDeviceFacets(BFacets v) { set(deviceFacets, v, null); }
  public void setTuningPolicyName(String v) { setString(tuningPolicyName, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProxyExt.class);

  private int subscribers;
  private boolean autoSubscribed;
  private boolean subscribed;

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  /** The device above this extension, or null. */
  public BDevice getDevice()
  {
    return ancestor(BDevice.class);
  }

  /** The network above this extension, or null. */
  public BDeviceNetwork getNetwork()
  {
    return ancestor(BDeviceNetwork.class);
  }

  /** The point device extension above this extension, or null. */
  public BPointDeviceExt getDeviceExt()
  {
    return ancestor(BPointDeviceExt.class);
  }

  public Type getDeviceExtType() { return BPointDeviceExt.TYPE; }

  /** readWrite under a writable point, else readonly. */
  public BReadWriteMode getMode()
  {
    BControlPoint p = getParentPoint();
    return p != null && p.isWritablePoint() ? BReadWriteMode.readWrite : BReadWriteMode.readonly;
  }

  /** True when the point is to be subscribed for as long as this extension runs. */
  public boolean requiresPointSubscription() { return false; }

////////////////////////////////////////////////////////////////
// Read and write results
////////////////////////////////////////////////////////////////

  /** A value was read: it becomes the read value and the point's out; status ok. */
  public void readOk(BStatusValue v)
  {
    set(readValue, v.newCopy(), null);
    setFaultCause("");
    setStatus(BStatus.ok);
    BControlPoint p = getParentPoint();
    if (p != null)
    {
      BStatusValue out = (BStatusValue)v.newCopy();
      out.setStatus(pointStatus());
      p.setOutStatusValue(out);
    }
  }

  public void readFail(String cause)
  {
    setFaultCause(cause == null ? "" : cause);
    setStatus(BStatus.fault);
  }

  /** A value was written: it becomes the write value; status ok. */
  public void writeOk(BStatusValue v)
  {
    set(writeValue, v.newCopy(), null);
    setFaultCause("");
    setStatus(BStatus.ok);
  }

  public void writeFail(String cause)
  {
    setFaultCause(cause == null ? "" : cause);
    setStatus(BStatus.fault);
  }

  /** Sets or clears the stale bit of the status. */
  public void setStale(boolean stale, Context cx)
  {
    BStatus s = getStatus();
    int bits = stale ? s.getBits() | BStatus.STALE : s.getBits() & ~BStatus.STALE;
    if (bits != s.getBits()) set(status, BStatus.make(bits), cx);
  }

  /** Asks the extension to write a value set on its point; the base writes nowhere. */
  public void postWrite(BStatusValue v) {}

  /** The status the point shows: this extension's, disabled while it is not enabled. */
  private BStatus pointStatus()
  {
    BStatus s = getStatus();
    return getEnabled() ? s : BStatus.make(s.getBits() | BStatus.DISABLED);
  }

  private void updatePointStatus()
  {
    BControlPoint p = getParentPoint();
    if (p == null) return;
    BStatusValue out = (BStatusValue)p.getOutStatusValue().newCopy();
    out.setStatus(pointStatus());
    p.setOutStatusValue(out);
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p.getName().equals("status") || p.getName().equals("enabled")) updatePointStatus();
  }

////////////////////////////////////////////////////////////////
// Subscription
////////////////////////////////////////////////////////////////

  /** Called once when the point becomes subscribed. */
  public void readSubscribed(Context cx) throws Exception {}

  /** Called once when the point stops being subscribed. */
  public void readUnsubscribed(Context cx) throws Exception {}

  /** Subscribes the point, as a view showing it would; counted, so each call needs an unsubscribe. */
  public void subscribe()
  {
    synchronized (this) { subscribers++; }
    updateSubscription();
  }

  public void unsubscribe()
  {
    synchronized (this) { if (subscribers > 0) subscribers--; }
    updateSubscription();
  }

  /** True while readSubscribed has been called and readUnsubscribed not yet. */
  public boolean isSubscribed() { return subscribed; }

  private void updateSubscription()
  {
    boolean want;
    synchronized (this)
    {
      want = isRunning() && subscribers > 0;
      if (want == subscribed) return;
      subscribed = want;
    }
    try
    {
      if (want) readSubscribed(null);
      else readUnsubscribed(null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void started() throws Exception
  {
    super.started();
    updatePointStatus();
    boolean auto = false;
    try { auto = requiresPointSubscription(); }
    catch (Exception e) { e.printStackTrace(); }
    if (auto)
    {
      synchronized (this)
      {
        autoSubscribed = true;
        subscribers++;
      }
    }
    updateSubscription();
  }

  public void stopped() throws Exception
  {
    super.stopped();
    synchronized (this)
    {
      if (autoSubscribed && subscribers > 0) subscribers--;
      autoSubscribed = false;
    }
    updateSubscription();
  }
}
