package com.belvalin.wirelessTstat.point;

import java.util.HashSet;
import java.util.Set;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Change-of-value manager of the wireless thermostat network. When the poll scheduler is off, a
 * subscribed point is polled once on the network worker; after that the thermostat pushes its
 * changes, which the device routes to the point's receivedValue.
 */
public class BWirelessTstatCovManager
  extends BComponent
{
  /**
   * COV is off by default; the thermostats are told the state with custom message 0x0003.
   */
  public static final Property covEnabled = newProperty(0, false, null);

  public boolean getCovEnabled() { return getBoolean(covEnabled); }

  public void setCovEnabled(boolean v) { setBoolean(covEnabled, v, null); }

//region Type
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWirelessTstatCovManager.class);
//endregion

  /**
   * Queues the point for its initial poll; later values come from the thermostat.
   */
  public void subscribe(final BWirelessTstatProxyExt ext)
  {
    synchronized (subscribed)
    {
      if (!subscribed.add(ext)) return;
    }
    ext.getWirelessTstatNetwork().getWorker().postWork(new Runnable()
    {
      public void run()
      {
        if (isSubscribed(ext)) ext.poll();
      }
    });
  }

  /**
   * Drops the point; a point that was never subscribed is ignored.
   */
  public void unsubscribe(BWirelessTstatProxyExt ext)
  {
    synchronized (subscribed)
    {
      subscribed.remove(ext);
    }
  }

  public boolean isSubscribed(BWirelessTstatProxyExt ext)
  {
    synchronized (subscribed)
    {
      return subscribed.contains(ext);
    }
  }

  private final Set<BWirelessTstatProxyExt> subscribed = new HashSet<BWirelessTstatProxyExt>();
}
