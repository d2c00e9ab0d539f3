package com.belvalin.wirelessTstat;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.baja.log.Log;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BRelTime;

import simulator.ExampleStation;

/**
 * Test helper: the example station with short timeouts, devices added to it, and bounded waits.
 */
final class Stations
{
  private Stations() {}

  /** The example station with debug tables on, started and configured (channel 15, PAN id 100) as a user would. */
  static ExampleStation startConfigured()
  {
    ExampleStation ex = startUnconfigured();
    ex.network.setZigbeeChannel(15);
    ex.network.setZigbeePanId(100);
    return ex;
  }

  static ExampleStation startUnconfigured()
  {
    ExampleStation ex = new ExampleStation();
    ex.network.add("debug", BBoolean.TRUE);
    ex.network.set(BWirelessTstatNetwork.responseTimeout, BRelTime.make(300));
    ex.network.setInt(BWirelessTstatNetwork.retryCount, 1, null);
    return ex.start();
  }

  /** A device at this comm address that expects this model, added to the running network. */
  static BWirelessTstatDevice addDevice(ExampleStation ex, String name, int address, int model)
  {
    BWirelessTstatDevice d = new BWirelessTstatDevice();
    d.setAddress(address);
    d.setThermostatFirmwareNumber(model);
    ex.network.add(name, d);
    return d;
  }

  /** Runs the action with the named log at trace level and waits until the console shows text. */
  static void waitForTrace(String logName, Runnable action, String text) throws InterruptedException
  {
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    PrintStream out = System.out;
    Log log = Log.getLog(logName);
    int severity = log.getSeverity();
    log.setSeverity(Log.TRACE);
    System.setOut(new PrintStream(console, true));
    try
    {
      action.run();
      waitFor("traced: " + text, () -> console.toString().contains(text));
    }
    finally
    {
      System.setOut(out);
      log.setSeverity(severity);
    }
  }

  /** Waits up to two seconds for the condition. */
  static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
  {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(10);
    assertTrue(what, condition.getAsBoolean());
  }
}
