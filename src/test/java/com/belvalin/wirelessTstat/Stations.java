package com.belvalin.wirelessTstat;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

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

  /** Waits up to two seconds for the condition. */
  static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
  {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(10);
    assertTrue(what, condition.getAsBoolean());
  }
}
