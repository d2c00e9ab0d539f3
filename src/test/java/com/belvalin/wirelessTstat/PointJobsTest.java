/*
 * Builds proxy points by hand on Tstat1 of an example station and checks reads, writes, COV
 * updates, address handling, tuning policies and the point extension's spy page against the
 * simulated thermostat's registers. The point helper sets the address and scale before adding the
 * point, so the extension is complete when the device first sees it. Scale strings such as "10;0"
 * divide the raw register by 10 on read and multiply by 10 on write. Subscribed polls and pushed
 * values arrive on other threads and are awaited, while forcePoll and doWrite are checked as soon
 * as they return.
 */
package com.belvalin.wirelessTstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import com.belvalin.wirelessTstat.point.BWirelessTstatBooleanProxyExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatEnumProxyExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatNumericProxyExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatTuningPolicyMap;
import com.belvalin.wirelessTstat.point.scale.BWirelessTstatSerialScale;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.point.BTuningPolicy;
import javax.baja.spy.SpyWriter;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import simulator.ExampleStation;
import simulator.SimulatedThermostat;

/**
 * Point jobs on the example station: polling, writing, COV, point addresses, tuning policies and
 * the point device extension's spy page.
 */
public class PointJobsTest
{
  private ExampleStation ex;
  private BWirelessTstatDevice one;
  private SimulatedThermostat t;

  @Before
  public void start()
  {
    ex = Stations.startConfigured();
    one = Stations.addDevice(ex, "Tstat1", 1, 1);
    t = ex.coordinator.getThermostat(1);
  }

  @After
  public void stop()
  {
    ex.station.stop();
  }

  /**
   * Returns the point as its own type, so writables can be set without a cast.
   */
  private <P extends BControlPoint> P point(BWirelessTstatDevice d, String name, P point, BWirelessTstatProxyExt ext, int address, String scale)
  {
    ext.setAddress(address);
    ext.setScaleFactor(BWirelessTstatSerialScale.make(scale));
    point.setProxyExt(ext);
    d.getPoints().add(name, point);
    return point;
  }

  private static double numeric(BControlPoint p) { return ((BStatusNumeric)p.getOutStatusValue()).getValue(); }

  @Test
  public void pollingReadsScaledValuesOfEachKind() throws Exception
  {
    t.setRegister(0x1000, 215);
    // -40 is stored as its 16-bit two's complement, 0xFFD8, and the scale "10;400" turns it into
    // (-40 + 400) / 10 = 36.0.
    t.setRegister(0x1003, -40 & 0xFFFF);
    t.setRegister(0x1011, 1);
    t.setRegister(0x1012, 3);
    BNumericPoint temp = point(one, "temp", new BNumericPoint(), new BWirelessTstatNumericProxyExt(), 0x1000, "10;0");
    BNumericPoint outdoor = point(one, "outdoor", new BNumericPoint(), new BWirelessTstatNumericProxyExt(), 0x1003, "10;400");
    BBooleanPoint fan = point(one, "fan", new BBooleanPoint(), new BWirelessTstatBooleanProxyExt(), 0x1011, "1;0");
    BEnumPoint occ = point(one, "occ", new BEnumPoint(), new BWirelessTstatEnumProxyExt(), 0x1012, "1;0");
    // A second device using the same point address checks that reads stay apart by device: 190
    // reads as 19.0 there, while 215 reads as 21.5 on Tstat1.
    BWirelessTstatDevice two = Stations.addDevice(ex, "Tstat2", 2, 2);
    ex.coordinator.getThermostat(2).setRegister(0x1000, 190);
    BNumericPoint temp2 = point(two, "temp", new BNumericPoint(), new BWirelessTstatNumericProxyExt(), 0x1000, "10;0");
    for (BControlPoint p : new BControlPoint[] { temp, outdoor, fan, occ, temp2 }) p.subscribe();
    Stations.waitFor("polled", () -> occ.getStatus().isOk() && temp.getStatus().isOk() && temp2.getStatus().isOk());
    assertEquals(19.0, numeric(temp2), 1e-9);
    assertEquals(21.5, numeric(temp), 1e-9);
    assertEquals(36.0, numeric(outdoor), 1e-9);
    assertTrue(((BStatusBoolean)fan.getOutStatusValue()).getValue());
    assertEquals(3, ((BStatusEnum)occ.getOutStatusValue()).getValue().getOrdinal());

    // forcePoll reads at once, so the new 230 shows as 23.0 without waiting.
    t.setRegister(0x1000, 230);
    ((BWirelessTstatProxyExt)temp.getProxyExt()).forcePoll();
    assertEquals(23.0, numeric(temp), 1e-9);
  }

  @Test
  public void aTimeoutOrErrorStatusFailsTheRead()
  {
    // An error status from the thermostat faults the point with the code 3 text but leaves the
    // device ok. A silent thermostat, by contrast, faults the point and takes the device down.
    BNumericPoint missing = point(one, "missing", new BNumericPoint(), new BWirelessTstatNumericProxyExt(), 0x1fff, "1;0");
    BWirelessTstatProxyExt ext = (BWirelessTstatProxyExt)missing.getProxyExt();
    ext.forcePoll();
    assertTrue(ext.getStatus().isFault());
    assertEquals(WirelessTstatToolkit.getText("wirelessTstatResponse.code3"), ext.getFaultCause());
    assertTrue(one.getStatus().isOk());

    t.setSilent(true);
    BNumericPoint temp = point(one, "temp", new BNumericPoint(), new BWirelessTstatNumericProxyExt(), 0x1000, "1;0");
    ((BWirelessTstatProxyExt)temp.getProxyExt()).forcePoll();
    assertTrue(temp.getProxyExt() instanceof BWirelessTstatProxyExt && ((BWirelessTstatProxyExt)temp.getProxyExt()).getStatus().isFault());
    assertTrue(one.getStatus().isDown());
  }

  @Test
  public void writablesWriteScaledValues() throws Exception
  {
    BNumericWritable heat = point(one, "heat", new BNumericWritable(), new BWirelessTstatNumericProxyExt(), 0x1001, "10;0");
    BBooleanWritable fan = point(one, "fan", new BBooleanWritable(), new BWirelessTstatBooleanProxyExt(), 0x1011, "1;0");
    BEnumWritable mode = point(one, "mode", new BEnumWritable(), new BWirelessTstatEnumProxyExt(), 0x1010, "1;0");
    // Writes are scaled up: 22.5 with scale 10 becomes 225, true becomes 1, and enum ordinal 2 is
    // written as 2.
    heat.set(BDouble.make(22.5));
    fan.set(BBoolean.TRUE);
    mode.set(BDynamicEnum.make(2));
    Stations.waitFor("written", () -> t.getRegister(0x1001) == 225 && t.getRegister(0x1011) == 1 && t.getRegister(0x1010) == 2);

    BWirelessTstatNumericProxyExt ext = (BWirelessTstatNumericProxyExt)heat.getProxyExt();
    // A value with null status is not written, so the register stays 225. With scale "100;0", 1.15
    // is written as 115.
    ext.doWrite(new BStatusNumeric(30, BStatus.nullStatus));
    assertEquals(225, t.getRegister(0x1001));
    ext.setScaleFactor(BWirelessTstatSerialScale.make("100;0"));
    ext.doWrite(new BStatusNumeric(1.15, BStatus.ok));
    assertEquals(115, t.getRegister(0x1001));

    // A write to an address the thermostat rejects faults the point.
    BNumericWritable missing = point(one, "missing", new BNumericWritable(), new BWirelessTstatNumericProxyExt(), 0x1fff, "1;0");
    ((BWirelessTstatNumericProxyExt)missing.getProxyExt()).doWrite(new BStatusNumeric(1, BStatus.ok));
    assertTrue(((BWirelessTstatProxyExt)missing.getProxyExt()).getStatus().isFault());
  }

  @Test
  public void covPollsOnceThenFollowsPushedValues() throws Exception
  {
    // With polling off and COV sent to the thermostat, subscribing triggers one poll through the
    // COV manager. After that, register changes reach the point as pushed values.
    ex.network.getPollScheduler().setPollEnabled(false);
    ex.network.getCovManager().setCovEnabled(true);
    one.updateCovStatus();
    t.setRegister(0x1000, 200);
    BNumericPoint temp = point(one, "temp", new BNumericPoint(), new BWirelessTstatNumericProxyExt(), 0x1000, "10;0");
    temp.subscribe();
    Stations.waitFor("initial poll", () -> temp.getStatus().isOk());
    assertEquals(20.0, numeric(temp), 1e-9);
    // -15 is stored as 0xFFF1 and read back as signed, giving -15 / 10 = -1.5.
    t.setRegister(0x1000, -15 & 0xFFFF);
    Stations.waitFor("pushed", () -> numeric(temp) == -1.5);
    // A pushed change at 0x1002, where no point exists, is traced as unhandled for the device.
    Stations.waitForTrace("wirelessTstat.unsolicited", () -> t.setRegister(0x1002, 5), "Unhandeled unsolicited message for device Tstat1");
    // Unsubscribing removes the extension from the COV manager's set.
    temp.unsubscribe();
    assertFalse(ex.network.getCovManager().isSubscribed((BWirelessTstatProxyExt)temp.getProxyExt()));
  }

  @Test
  public void pointAddressesAreCheckedAndLookedUp()
  {
    BNumericPoint temp = point(one, "temp", new BNumericPoint(), new BWirelessTstatNumericProxyExt(), 0x1000, "1;0");
    BWirelessTstatProxyExt ext = (BWirelessTstatProxyExt)temp.getProxyExt();
    // The device's address table finds the extension by its register address, while address 0 is
    // refused and faults the point.
    assertSame(ext, one.getPoints().lookupPointByAddress(BInteger.make(0x1000)));
    BNumericPoint zero = point(one, "zero", new BNumericPoint(), new BWirelessTstatNumericProxyExt(), 0, "1;0");
    assertTrue(((BWirelessTstatProxyExt)zero.getProxyExt()).getStatus().isFault());

    BNumericPoint other = point(one, "other", new BNumericPoint(), new BWirelessTstatNumericProxyExt(), 0x1003, "1;0");
    BWirelessTstatProxyExt otherExt = (BWirelessTstatProxyExt)other.getProxyExt();
    // Moving to a taken address rolls back to the old one. Moving to a free one re-keys the table
    // and drops the old key.
    otherExt.setAddress(0x1000);
    assertEquals(0x1003, otherExt.getAddress());
    otherExt.setAddress(0x1004);
    assertSame(otherExt, one.getPoints().lookupPointByAddress(BInteger.make(0x1004)));
    assertNull(one.getPoints().lookupPointByAddress(BInteger.make(0x1003)));
    otherExt.setAddress(0x1000);
    assertEquals(0x1004, otherExt.getAddress());

    // A new point added with an address already in use leaves the first extension in the table and
    // faults the newcomer with a fault cause.
    BNumericPoint dup = new BNumericPoint();
    BWirelessTstatNumericProxyExt dupExt = new BWirelessTstatNumericProxyExt();
    dupExt.setAddress(0x1000);
    dup.setProxyExt(dupExt);
    one.getPoints().add("dup", dup);
    assertSame(ext, one.getPoints().lookupPointByAddress(BInteger.make(0x1000)));
    assertFalse(dupExt.getFaultCause().isEmpty());
    assertTrue(dupExt.getStatus().isFault());
  }

  @Test
  public void tuningPoliciesAndSpyPage() throws Exception
  {
    BWirelessTstatTuningPolicyMap map = (BWirelessTstatTuningPolicyMap)ex.network.getTuningPolicies();
    // The no-write policy carries flag value 1 on minWriteTime and does not write on start, while
    // the default policy's minWriteTime is one minute.
    assertEquals(1, map.getNoWritePolicy().getFlags(BTuningPolicy.minWriteTime));
    assertFalse(map.getNoWritePolicy().getBoolean(BTuningPolicy.writeOnStart));
    assertEquals(BRelTime.makeMinutes(1), map.getDefaultPolicy().get(BTuningPolicy.minWriteTime));

    point(one, "temp", new BNumericPoint(), new BWirelessTstatNumericProxyExt(), 0x1000, "1;0");
    StringWriter text = new StringWriter();
    SpyWriter out = new SpyWriter(text);
    // The point device extension's spy page lists its points by name.
    one.getPoints().spy(out);
    out.flush();
    assertTrue(text.toString(), text.toString().contains("temp"));
  }
}
