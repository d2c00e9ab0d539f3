/*
 * Runs the network's and the device's discovery and install jobs on an example station that also
 * holds a simulated thermostat at address 5. Each test submits a job, resolves the returned ord to
 * the job and waits through finish for it to end, then checks the learned entries or the points
 * that were built. Device discovery reflects which thermostats answer. Point lists come from the
 * model database that the network loads.
 */
package com.belvalin.wirelessTstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig;
import com.belvalin.wirelessTstat.job.BWirelessTstatLearnDevicesJob;
import com.belvalin.wirelessTstat.job.BWirelessTstatLearnPointsJob;
import com.belvalin.wirelessTstat.point.BWirelessTstatNumericProxyExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.job.BJob;
import javax.baja.job.JobLog;
import javax.baja.naming.BOrd;
import javax.baja.sys.BRelTime;
import javax.baja.util.BNameMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import simulator.ExampleStation;

/**
 * Jobs on the example station: device discovery, point discovery and point installation.
 */
public class JobsTest
{
  private ExampleStation ex;

  @Before
  public void start()
  {
    ex = Stations.startConfigured();
    // Thermostat 5 answers with firmware number 2 and version 3, as the learned entry for it later
    // shows.
    ex.coordinator.addThermostat(5, 2, 3);
  }

  @After
  public void stop()
  {
    ex.station.stop();
  }

  private static BJob finish(BOrd ord) throws Exception
  {
    // join returns false if the job has not ended within 20 seconds, which fails the test instead
    // of reading partial results.
    BJob job = (BJob)ord.resolve().get();
    assertTrue("job ended", job.join(20000));
    return job;
  }

  @Test
  public void deviceDiscoveryListsEachAnsweringThermostat() throws Exception
  {
    BWirelessTstatDeviceDiscoveryConfig config = new BWirelessTstatDeviceDiscoveryConfig(1, 6, 1);
    config.setWaitResponseTime(BRelTime.make(100));
    int before = ex.coordinator.getRequestCount();
    long start = System.currentTimeMillis();
    BWirelessTstatLearnDevicesJob job = (BWirelessTstatLearnDevicesJob)finish(ex.network.submitDeviceDiscoveryJob(config));
    // The bounds match four answering addresses in the range 1 to 6 plus two silent ones, each
    // silent address asked twice with a 100 ms wait. That gives at least 2 * 2 * 100 = 400 ms and
    // exactly 4 + 2 * 2 = 8 requests.
    assertTrue(System.currentTimeMillis() - start >= 2 * 2 * 100);
    assertEquals(4 + 2 * 2, ex.coordinator.getRequestCount() - before);

    BWirelessTstatLearnDeviceEntry[] found = job.getLearnedDevices().getChildren(BWirelessTstatLearnDeviceEntry.class);
    assertEquals(4, found.length);
    // Entries come in address order and are named from the comm address and the model name.
    assertEquals("WirelessDevice_1", found[0].getName());
    assertEquals("WT-100_1", found[0].getDeviceName());
    assertEquals(1, found[0].getCommAddress());
    assertEquals("WT-100", found[0].getModelInfo().getModelName().getTag());
    assertEquals(5, found[3].getCommAddress());
    assertEquals(2, found[3].getFirmwareNumber());
    assertEquals(3, found[3].getFirmwareVersion());
    assertTrue(!found[3].getIEEEAddress().isZero());

    // A range whose start lies above its end learns nothing.
    BWirelessTstatLearnDevicesJob none = (BWirelessTstatLearnDevicesJob)finish(
      ex.network.submitDeviceDiscoveryJob(new BWirelessTstatDeviceDiscoveryConfig(9, 8, 0)));
    assertEquals(0, none.getLearnedDevices().getChildren(BWirelessTstatLearnDeviceEntry.class).length);

    // Disposing a full-range scan ends it within 3 seconds, before its progress reaches 100.
    BJob all = (BJob)ex.network.submitDeviceDiscoveryJob(new BWirelessTstatDeviceDiscoveryConfig(1, 255, 3)).resolve().get();
    all.dispose();
    assertTrue(all.join(3000));
    assertTrue(all.getProgress() < 100);
  }

  @Test
  public void pointDiscoveryLearnsTheModelsPoints() throws Exception
  {
    BWirelessTstatDevice one = Stations.addDevice(ex, "Tstat1", 1, 1);
    // Point discovery lists the model's points with their name, type, address, scale, facets and
    // tuning policy.
    BWirelessTstatLearnPointsJob job = (BWirelessTstatLearnPointsJob)finish(one.getPoints().submitPointDiscoveryJob());
    BWirelessTstatLearnPointEntry[] learned = job.getLearnedPoints().getChildren(BWirelessTstatLearnPointEntry.class);
    assertEquals(8, learned.length);
    BWirelessTstatLearnPointEntry room = learned[0];
    assertEquals("Room Temp", room.getPointName());
    assertEquals("Numeric Point", room.getPointType());
    assertEquals(0x1000, room.getPointAddress());
    assertEquals(10.0, room.getPointScale().getScale(), 0);
    assertEquals("fahrenheit", room.getPointFacets().get("units").toString());
    assertEquals("noWritePolicy", learned[6].getTuningPolicy());

    // This device's model, 42, is not in the database, so the job learns no points for it.
    BWirelessTstatDevice unknown = Stations.addDevice(ex, "Unknown", 4, 42);
    job = (BWirelessTstatLearnPointsJob)finish(unknown.getPoints().submitPointDiscoveryJob());
    assertEquals(0, job.getLearnedPoints().getChildren(BWirelessTstatLearnPointEntry.class).length);
  }

  @Test
  public void installPointsReplacesEachDevicesPoints() throws Exception
  {
    BWirelessTstatDevice one = Stations.addDevice(ex, "Tstat1", 1, 1);
    BWirelessTstatDevice two = Stations.addDevice(ex, "Tstat2", 2, 2);
    // This point is not in the model's list, and the count of 8 after installing shows that the
    // install job removes it.
    BNumericPoint old = new BNumericPoint();
    old.setProxyExt(new BWirelessTstatNumericProxyExt());
    one.getPoints().add("old", old);

    finish(ex.network.submitInstallPointsJob());
    BControlPoint[] points = one.getPoints().getPoints();
    assertEquals(8, points.length);
    assertEquals(10, two.getPoints().getPoints().length);
    // The installed point is named FanOnAuto, while both the displayNames map and the point itself
    // show Fan On/Auto.
    BControlPoint fan = (BControlPoint)one.getPoints().get("FanOnAuto");
    assertTrue(fan instanceof BBooleanWritable);
    assertEquals(0x1011, ((BWirelessTstatProxyExt)fan.getProxyExt()).getAddress());
    assertEquals("Fan On/Auto", ((BNameMap)one.getPoints().get("displayNames")).get("FanOnAuto"));
    assertEquals("Fan On/Auto", fan.getDisplayName(null));

    // Installing again on the same device leaves the count at 8 instead of adding copies.
    one.getPoints().installPoints(false, new JobLog(), null);
    assertEquals(8, one.getPoints().getPoints().length);
  }
}
