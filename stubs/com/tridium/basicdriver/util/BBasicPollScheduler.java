package com.tridium.basicdriver.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.tridium.basicdriver.BBasicNetwork;

import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's poll scheduler of a basic network. While it runs, polling is
 * enabled and its network runs enabled, a daemon thread posts poll() of each subscribed pollable
 * onto the network's worker: first soon after subscribe, then every fastRate, normalRate or
 * slowRate after the last, as the pollable's poll frequency says. A pollable whose previous poll
 * has not run yet, or a disabled proxy extension, is skipped for that turn.
 */
public class BBasicPollScheduler
  extends BComponent
{
  public static final Property pollEnabled = newProperty(0, true, null);
  public static final Property fastRate = newProperty(0, BRelTime.make(1000), null);
  public static final Property normalRate = newProperty(0, BRelTime.make(5000), null);
  public static final Property slowRate = newProperty(0, BRelTime.make(30000), null);

  public boolean getPollEnabled() { return getBoolean(pollEnabled); }
  public void setPollEnabled(boolean v) { setBoolean(pollEnabled, v, null); }
  public BRelTime getFastRate() { return (BRelTime)get(fastRate); }
  public BRelTime getNormalRate() { return (BRelTime)get(normalRate); }
  public BRelTime getSlowRate() { return (BRelTime)get(slowRate); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicPollScheduler.class);

  /** The shortest time between two polls of one pollable. */
  private static final long MIN_RATE = 100;

  private final Map<BIBasicPollable, Entry> entries = new LinkedHashMap<BIBasicPollable, Entry>();
  private Thread thread;

  private static final class Entry
  {
    final BIBasicPollable pollable;
    long due;
    volatile boolean queued;

    Entry(BIBasicPollable pollable, long due)
    {
      this.pollable = pollable;
      this.due = due;
    }
  }

////////////////////////////////////////////////////////////////
// Subscription
////////////////////////////////////////////////////////////////

  /** Adds a pollable; its first poll comes soon after. A second subscribe changes nothing. */
  public void subscribe(BIBasicPollable p)
  {
    synchronized (entries)
    {
      if (entries.containsKey(p)) return;
      entries.put(p, new Entry(p, System.currentTimeMillis()));
      entries.notifyAll();
    }
  }

  public void unsubscribe(BIBasicPollable p)
  {
    synchronized (entries) { entries.remove(p); }
  }

  public boolean isSubscribed(BIBasicPollable p)
  {
    synchronized (entries) { return entries.containsKey(p); }
  }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public void started() throws Exception
  {
    super.started();
    final Thread t = new Thread("PollScheduler:" + getName())
    {
      public void run() { loop(this); }
    };
    t.setDaemon(true);
    synchronized (entries) { thread = t; }
    t.start();
  }

  public void stopped() throws Exception
  {
    super.stopped();
    synchronized (entries)
    {
      thread = null;
      entries.notifyAll();
    }
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    synchronized (entries) { entries.notifyAll(); }
  }

////////////////////////////////////////////////////////////////
// Polling
////////////////////////////////////////////////////////////////

  private BBasicNetwork network()
  {
    return ancestor(BBasicNetwork.class);
  }

  private long rate(BIBasicPollable p)
  {
    BPollFrequency f = p.getPollFrequency();
    BRelTime r = f == BPollFrequency.fast ? getFastRate() : f == BPollFrequency.slow ? getSlowRate() : getNormalRate();
    return Math.max(MIN_RATE, r.getMillis());
  }

  private void loop(Thread self)
  {
    while (true)
    {
      List<Entry> due = new ArrayList<Entry>();
      BBasicNetwork net = network();
      synchronized (entries)
      {
        if (thread != self) return;
        long now = System.currentTimeMillis();
        long wait = 1000;
        boolean on = getPollEnabled() && net != null && net.isRunning() && !net.isDisabled();
        if (on)
        {
          for (Entry e : entries.values())
          {
            if (e.due <= now)
            {
              boolean enabled = !(e.pollable instanceof BProxyExt) || ((BProxyExt)e.pollable).getEnabled();
              if (!e.queued && enabled)
              {
                e.queued = true;
                due.add(e);
              }
              e.due = now + rate(e.pollable);
            }
            wait = Math.min(wait, e.due - now);
          }
        }
        if (due.isEmpty())
        {
          try { entries.wait(Math.max(10, wait)); }
          catch (InterruptedException ex) { return; }
          continue;
        }
      }
      for (Entry e : due) post(net, e);
    }
  }

  private void post(BBasicNetwork net, final Entry e)
  {
    BBasicWorker worker = net.getWorker();
    if (worker == null)
    {
      e.queued = false;
      return;
    }
    worker.postWork(new Runnable()
    {
      public void run()
      {
        try
        {
          if (isSubscribed(e.pollable)) e.pollable.poll();
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
        finally
        {
          e.queued = false;
        }
      }
      public String toString() { return "poll " + e.pollable; }
    });
  }
}
