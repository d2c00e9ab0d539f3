package com.belvalin.wirelessTstat.job;

import com.belvalin.wirelessTstat.BWirelessTstatDevice;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Job that installs the points of every wireless stat device on the network.
 */
public final class BWirelessTstatAutoInstallAllPointsJob extends BSimpleJob
{
  public final Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(
      BWirelessTstatAutoInstallAllPointsJob.class);

  // execute one installalpoints job at a time.
  private static final AtomicBoolean jobIsRuning = new AtomicBoolean(false);

  public final void run(Context cx) throws Exception
  {
    // The flag is static and taken in one step, so while one instance runs, any other instance of
    // this job exits at once.
    if (!jobIsRuning.compareAndSet(false, true))
    {
      WirelessTstatToolkit.getLog().message("Job already running.  Exiting...");
      return;
    }
    try
    {
      // The finally block clears the flag on a stop, an early return or an exception.
      logMessage("Starting");
      progress(0);

      BWirelessTstatDevice[] devices = network.getWirelessDevices();

      for (int i = 0; i < devices.length; i++) {
        // Exit if job is stopped
        if (!isAlive())
        {
          return;
        }
        logMessage(devices[i].getDisplayName(null) + " Installing points (device " + (i + 1) + " of " + devices.length + ')');
        // isAlive() is evaluated once here and passed as a value.
        devices[i].getPoints().installPoints(isAlive(), log(), cx);
        logMessage(devices[i].getDisplayName(null) + ": Done");
        // Progress is taken before counting the current device. With 4 devices it reports 0, 25,
        // 50, 75, then 100 after the loop.
        progress((i * 100) / devices.length);
      }
      progress(100);
    }
    finally
    {
      jobIsRuning.set(false); // stop
    }
  }

  private final void logMessage(String s)
  {
    log().message(s);

    if (network != null)
    {
      // Sets the network log severity to MESSAGE for this one message and then restores the
      // previous level.
      int oldSeverity = network.getLog().getSeverity();
      network.getLog().setSeverity(Log.MESSAGE);
      network.getLog().message(
          "Wireless Stat Install Points: " + s);
      network.getLog().setSeverity(oldSeverity);

    }
  }

  /**
   * With no network, messages go only to the job log.
   */
  public BWirelessTstatAutoInstallAllPointsJob()
  {
    network = null;
  }

  public BWirelessTstatAutoInstallAllPointsJob(BWirelessTstatNetwork network)
  {
    this.network = network;
  }

  private final BWirelessTstatNetwork  network;

}
