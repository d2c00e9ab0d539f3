package com.tridium.basicdriver.point;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.util.BBasicWorker;
import com.tridium.basicdriver.util.BIBasicPollable;

import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's proxy extension of a basic driver. While its point is
 * subscribed, a pollable extension sits in the network's poll scheduler. A value set on a writable
 * point is handed to the network's write worker, which calls doWrite(value) on its own thread.
 */
public abstract class BBasicProxyExt
  extends BProxyExt
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicProxyExt.class);

  /** The basic network above this extension, or null. */
  private BBasicNetwork basicNetwork()
  {
    return getNetwork() instanceof BBasicNetwork ? (BBasicNetwork)getNetwork() : null;
  }

  /** Hands a pollable extension to the network's poll scheduler. */
  public void readSubscribed(Context cx) throws Exception
  {
    BBasicNetwork net = basicNetwork();
    if (net != null && this instanceof BIBasicPollable) net.getPollScheduler().subscribe((BIBasicPollable)this);
  }

  /** Takes the extension out of the network's poll scheduler. */
  public void readUnsubscribed(Context cx) throws Exception
  {
    BBasicNetwork net = basicNetwork();
    if (net != null && this instanceof BIBasicPollable) net.getPollScheduler().unsubscribe((BIBasicPollable)this);
  }

  /** Posts the write of an enabled read/write extension to the network's write worker. */
  public void postWrite(final BStatusValue v)
  {
    BBasicNetwork net = basicNetwork();
    if (net == null || !getEnabled() || !getMode().isWritable()) return;
    BBasicWorker worker = net.getWriteWorker();
    if (worker == null) return;
    worker.postWork(new Runnable()
    {
      public void run()
      {
        try { doWrite(v); }
        catch (Throwable t) { t.printStackTrace(); }
      }
      public String toString() { return "write " + v + " to " + getName(); }
    });
  }

  /** Writes a value to the device; the driver's extension does it, the base writes nothing. */
  public void doWrite(BStatusValue value) {}
}
