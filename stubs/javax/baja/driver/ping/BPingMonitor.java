/*
 * While started, a daemon thread sleeps pingFrequency (at least 10 ms), then pings the network if
 * still running and pingEnabled; a failed postPing is printed and skipped.
 */
package javax.baja.driver.ping;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's ping monitor: while pingEnabled, a timer thread runs run()
 * every pingFrequency, which pings each of getPingables().
 */
public class BPingMonitor
  extends BComponent
{
  public static final Property pingEnabled = newProperty(0, true, null);
  public static final Property pingFrequency = newProperty(0, BRelTime.make(300000), null);

  private Thread timer;

  public boolean getPingEnabled() { return getBoolean(pingEnabled); }
  public BRelTime getPingFrequency() { return (BRelTime)get(pingFrequency); }

  public BDeviceNetwork getNetwork() { return (BDeviceNetwork)getParent(); }

  public BIPingable[] getPingables() { return new BIPingable[] { getNetwork() }; }

  /** Pings every pingable once. */
  public void run()
  {
    for (BIPingable p : getPingables())
    {
      try { p.postPing(); }
      catch (Exception e) { e.printStackTrace(); }
    }
  }

  public void started() throws Exception
  {
    timer = new Thread("PingMonitor")
    {
      public void run()
      {
        while (isRunning())
        {
          try { Thread.sleep(Math.max(10, getPingFrequency().getMillis())); }
          catch (InterruptedException e) { return; }
          if (isRunning() && getPingEnabled()) BPingMonitor.this.run();
        }
      }
    };
    timer.setDaemon(true);
    timer.start();
  }

  public void stopped() throws Exception
  {
    if (timer != null) timer.interrupt();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingMonitor.class);
}
