package com.tridium.basicdriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.util.BBasicCoalescingWorker;
import com.tridium.basicdriver.util.BBasicPollScheduler;
import com.tridium.basicdriver.util.BBasicUnsolicitedReceive;
import com.tridium.basicdriver.util.BBasicWorker;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.nav.BINavNode;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's basic driver network: its workers, poll scheduler, tuning
 * policies, ping monitor and comm settings; an enabled network starts its comm when it starts,
 * and sendSync sends a request through it.
 */
public abstract class BBasicNetwork
  extends BDeviceNetwork
{
  public static final Property pollScheduler = newProperty(0, new BBasicPollScheduler(), null);
  public static final Property tuningPolicies = newProperty(0, new BTuningPolicyMap(), null);
  public static final Property monitor = newProperty(0, new BPingMonitor(), null);
  public static final Property dispatcher = newProperty(4, new BBasicWorker(), null);
  public static final Property worker = newProperty(4, new BBasicWorker(), null);
  public static final Property writeWorker = newProperty(4, new BBasicCoalescingWorker(), null);
  public static final Property retryCount = newProperty(0, 1, null);
  public static final Property responseTimeout = newProperty(0, BRelTime.make(2500), null);
  public static final Property interMessageDelay = newProperty(0, BRelTime.make(0), null);

  private Comm comm;
  private long received;

  public BBasicPollScheduler getPollScheduler() { return (BBasicPollScheduler)get(pollScheduler); }
  public BTuningPolicyMap getTuningPolicies() { return (BTuningPolicyMap)get(tuningPolicies); }
  public BPingMonitor getMonitor() { return (BPingMonitor)get(monitor); }
  public BBasicWorker getDispatcher() { return (BBasicWorker)get(dispatcher); }
  public BBasicWorker getWorker() { return (BBasicWorker)get(worker); }
  public BBasicCoalescingWorker getWriteWorker() { return (BBasicCoalescingWorker)get(writeWorker); }
  public int getRetryCount() { return getInt(retryCount); }
  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }
  public BRelTime getInterMessageDelay() { return (BRelTime)get(interMessageDelay); }
  public BBasicUnsolicitedReceive getUnsolicitedReceiveHandler() { return (BBasicUnsolicitedReceive)get("unsolicitedReceiveHandler"); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicNetwork.class);

  public void started() throws Exception
  {
    super.started();
    if (getEnabled()) startComm();
  }

  public void stopped() throws Exception
  {
    stopComm();
    super.stopped();
  }

  protected abstract Comm makeComm();

  public Comm getComm() { return comm; }

  public void startComm() throws Exception
  {
    comm = makeComm();
  }

  public void stopComm() throws Exception
  {
    if (comm != null) comm.stop();
    comm = null;
  }

  /** Sends with the network's responseTimeout and retryCount; null when no answer came. */
  public Message sendSync(Message msg) { return sendSync(msg, getResponseTimeout(), getRetryCount()); }

  public Message sendSync(Message msg, BRelTime timeout, int retries)
  {
    Comm c = comm;
    return c == null ? null : c.transmit(msg, timeout, retries);
  }

  public void incrementReceived() { received++; }

  /** The nav children without the monitor, the poll scheduler and the tuning policies. */
  public BINavNode[] getNavChildren()
  {
    List<BINavNode> list = new ArrayList<BINavNode>(Arrays.asList(super.getNavChildren()));
    list.removeAll(Arrays.asList(getMonitor(), getPollScheduler(), getTuningPolicies()));
    return list.toArray(new BINavNode[list.size()]);
  }


  public void spy(SpyWriter out) throws Exception
  {
    out.startProps();
    out.prop("Received", Long.valueOf(received));
    out.endProps();
  }
}
