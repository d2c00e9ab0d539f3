/*
 * Runs device-level jobs against a simulated coordinator and thermostats on an example station.
 * Each test gets a fresh station holding Tstat1 at comm address 1 and Tstat2 at comm address 2.
 * The tests call the device's methods directly, then check its status and config status, the
 * network's lookup tables, or the state the simulator recorded. Messages that a thermostat sends
 * on its own arrive on another thread, so those checks poll with Stations.waitFor instead of
 * asserting at once.
 */
package com.belvalin.wirelessTstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg;
import com.belvalin.wirelessTstat.utils.BConfigStatus;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.nav.BINavNode;
import javax.baja.status.BStatus;
import javax.baja.sys.BInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import simulator.ExampleStation;
import simulator.SimulatedThermostat;

/**
 * Device jobs on the example station: start and addresses, ping, signal strength, custom and COV
 * messages, duplicate comm address, and unsolicited messages.
 */
public class DeviceJobsTest
{
  private ExampleStation ex;
  private BWirelessTstatDevice one;
  private BWirelessTstatDevice two;

  @Before
  public void start()
  {
    ex = Stations.startConfigured();
    one = Stations.addDevice(ex, "Tstat1", 1, 1);
    two = Stations.addDevice(ex, "Tstat2", 2, 2);
  }

  @After
  public void stop()
  {
    ex.station.stop();
  }

  @Test
  public void startFlagsBadAddressesAndEditsKeepLookupsRight()
  {
    // Both started devices can be found in the network's lookup by their comm address.
    assertSame(one, ex.network.lookupDeviceByAddress(BInteger.make(1)));
    assertSame(two, ex.network.lookupDeviceByAddress(BInteger.make(2)));
    // A second device on the taken address 2 leaves the lookup pointing at Tstat2, while the
    // newcomer is marked invalidComm, has its address reset to 0 and has its status faulted.
    BWirelessTstatDevice dup = Stations.addDevice(ex, "Dup", 2, 2);
    assertSame(two, ex.network.lookupDeviceByAddress(BInteger.make(2)));
    assertTrue(dup.getConfigStatus().isInvalidComm());
    assertEquals(0, dup.getAddress());
    assertTrue(dup.getStatus().isFault());
    // Address 0 is refused as well, even without a clash.
    BWirelessTstatDevice zero = Stations.addDevice(ex, "Zero", 0, 1);
    assertTrue(zero.getConfigStatus().isInvalidComm());

    // Moving Tstat1 onto the taken address 2 is rolled back to 1. Moving it to the free address 7
    // re-keys the lookup, drops the entry for 1 and leaves the config status valid.
    one.setAddress(2);
    assertEquals(1, one.getAddress());
    one.setAddress(7);
    assertSame(one, ex.network.lookupDeviceByAddress(BInteger.make(7)));
    assertNull(ex.network.lookupDeviceByAddress(BInteger.make(1)));
    assertTrue(one.getConfigStatus().isValid());
  }

  @Test
  public void pingTakesTheIdentityAndFailsOnTimeoutOrMismatch()
  {
    one.ping();
    assertTrue(one.getStatus().isOk());
    SimulatedThermostat t = ex.coordinator.getThermostat(1);
    // The Zigbee address is held as two bytes, high byte first, so the check rebuilds the 16-bit
    // value from them before comparing it with the simulator's.
    assertEquals(t.getZigbeeAddress(), (one.getZigbeeAddress().getByteArray()[0] & 0xFF) << 8 | (one.getZigbeeAddress().getByteArray()[1] & 0xFF));
    assertFalse(one.getIEEEAddress().isZero());
    assertSame(one, ex.network.lookupDeviceByIEEEAddress(one.getIEEEAddress()));
    assertSame(one, ex.network.lookupDeviceByZigbeeAddress(one.getZigbeeAddress()));
    assertEquals(12, one.getThermostatFirmwareVersion());

    // A silent thermostat makes ping mark the device down, and the next answered ping brings it
    // back to ok.
    t.setSilent(true);
    one.ping();
    assertTrue(one.getStatus().isDown());
    t.setSilent(false);
    one.ping();
    assertTrue(one.getStatus().isOk());

    // A firmware number of 3 on Tstat2 makes ping flag a model mismatch against what the
    // thermostat reports.
    two.setThermostatFirmwareNumber(3);
    two.ping();
    assertTrue(two.getConfigStatus().isModelMismatch());
  }

  @Test
  public void readSignalStrength()
  {
    // Both raw readings go through the lookUpValues table: 255 maps to (255 * 100 + 127) / 255 =
    // 100, and 128 maps to (12800 + 127) / 255 = 50.
    ex.coordinator.getThermostat(1).setTrss(255);
    ex.coordinator.setLinkQuality(128);
    one.readSignalStrength();
    assertEquals(100, one.getWirelessSignalInfo().getTRSS());
    assertEquals(50, one.getWirelessSignalInfo().getCRSS());
  }

  @Test
  public void customMessageAndCovStatus()
  {
    one.sendCustomMsg(new BWirelessTstatDeviceCustomMsg(0x0020, 5));
    assertEquals(0x0020, ex.coordinator.getThermostat(1).getLastCustomMsgType());
    assertEquals(5, ex.coordinator.getThermostat(1).getLastCustomValue());
    // With its command type set to entry 0 of the range, the 0x0021 message leaves the simulator's
    // last custom type at 0x0020, so it is not recorded as a set.
    BWirelessTstatDeviceCustomMsg read = new BWirelessTstatDeviceCustomMsg(0x0021, 6);
    read.setCommandType(read.getCommandType().getRange().get(0));
    one.sendCustomMsg(read);
    assertEquals(0x0020, ex.coordinator.getThermostat(1).getLastCustomMsgType());

    // updateCovStatus sends the COV manager's covEnabled flag to the thermostat. Turning the flag
    // on and then off shows that both states reach it.
    ex.network.getCovManager().setCovEnabled(true);
    one.updateCovStatus();
    assertEquals(SimulatedThermostat.COV_ON, ex.coordinator.getThermostat(1).getCovState());
    ex.network.getCovManager().setCovEnabled(false);
    one.updateCovStatus();
    assertEquals(SimulatedThermostat.COV_OFF, ex.coordinator.getThermostat(1).getCovState());
  }

  @Test
  public void duplicateCommAddressIsFlaggedAndAcknowledged() throws Exception
  {
    // The coordinator's duplicate report for address 2 arrives asynchronously and must flag only
    // Tstat2. Acknowledging it resets the config status to ok and clears the fault.
    ex.coordinator.sendDuplicateCommAddress(2);
    Stations.waitFor("flagged", () -> two.getConfigStatus().isDuplicateComm());
    assertFalse(one.getConfigStatus().isDuplicateComm());
    assertTrue(two.getStatus().isFault());
    two.ackDuplicateCommAddress();
    assertSame(BConfigStatus.ok, two.getConfigStatus());
    assertFalse(two.getStatus().isFault());
  }

  @Test
  public void unsolicitedHeartbeatIdentifyAndSignalQuality() throws Exception
  {
    ex.network.getCovManager().setCovEnabled(true);
    SimulatedThermostat t = ex.coordinator.getThermostat(1);
    // While COV is enabled, a heartbeat from the thermostat lets the device correct the
    // thermostat's COV state to on.
    t.sendHeartbeat();
    Stations.waitFor("COV corrected", () -> t.getCovState() == SimulatedThermostat.COV_ON);

    // An unsolicited signal quality message with TRSS 0 maps to 0 percent, while the coordinator's
    // link quality still gives a CRSS above 0.
    t.setTrss(0);
    t.sendSignalQuality();
    Stations.waitFor("signal", () -> one.getWirelessSignalInfo().getTRSS() == 0 && one.getWirelessSignalInfo().getCRSS() > 0);

    // An identify message flagged true, sent after the thermostat's COV state was set off, makes
    // the device push COV on again and leaves the device ok.
    t.setCovState(SimulatedThermostat.COV_OFF);
    t.sendIdentify(true);
    Stations.waitFor("reset seen", () -> t.getCovState() == SimulatedThermostat.COV_ON);
    assertTrue(one.getStatus().isOk());

    // A heartbeat from address 9, which has no device, must be traced with the unexpected-message
    // text built with that address.
    String traced = WirelessTstatToolkit.getText("network.error.unexpectedMessage", new Object[] { "9", "" }).trim();
    Stations.waitForTrace("wirelessTstat", () -> ex.coordinator.addThermostat(9, 1, 12).sendHeartbeat(), traced);
  }

  @Test
  public void navigationHidesTheSignalInfo()
  {
    // The signal info child must stay out of the navigation children.
    for (BINavNode n : one.getNavChildren()) assertFalse(n == one.getWirelessSignalInfo());
    assertEquals(BStatus.ok, one.getStatus());
  }
}
