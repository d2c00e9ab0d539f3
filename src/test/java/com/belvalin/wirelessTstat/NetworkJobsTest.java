/*
 * Starts example stations with a simulated coordinator behind a serial port. The tests check how
 * the network reports its port, Zigbee channel and PAN ID, ping results, frame checks, spy page,
 * navigation order and retry counts. Some tests start unconfigured to see the defaults and others
 * start configured. Each test creates its own station, so stop only stops one that was made. The
 * read helper builds answer frames by hand and feeds them to toResponse without using the serial
 * line.
 */
package com.belvalin.wirelessTstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Arrays;

import com.belvalin.wirelessTstat.comm.WirelessTstatComm;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatSerialHelper;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointReadRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointReadResponse;
import com.belvalin.wirelessTstat.messages.WirelessTstatReceivedMessage;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.nav.BINavNode;
import javax.baja.serial.BSerialBaudRate;
import javax.baja.serial.BSerialFlowControlMode;
import javax.baja.serial.BSerialHelper;
import javax.baja.spy.SpyWriter;
import javax.baja.status.BStatus;

import org.junit.After;
import org.junit.Test;

import simulator.ExampleStation;

/**
 * Network jobs on the example station: start, reconfigure, ping, spy page and navigation.
 */
public class NetworkJobsTest
{
  private ExampleStation ex;

  @After
  public void stop()
  {
    if (ex != null) ex.station.stop();
  }

  @Test
  public void startReadsTheCoordinatorAndReportsDefaultsUntilConfigured()
  {
    ex = Stations.startUnconfigured();
    // An unconfigured start still fills the port with its defaults: 57600 baud and RTS/CTS flow
    // control on both input and output.
    BWirelessTstatSerialHelper port = (BWirelessTstatSerialHelper)ex.network.getSerialPortConfig();
    assertSame(BSerialBaudRate.baud57600, port.getBaudRate());
    assertEquals(BSerialFlowControlMode.RTS_CTS_ON_INPUT | BSerialFlowControlMode.RTS_CTS_ON_OUTPUT, port.getFlowControlMode().getBits());
    assertTrue(port.getStatus().isOk());
    assertEquals(10, ex.network.getZigbeeChannel());
    // The default channel 10 keeps the network down with a fault cause naming that channel. Once
    // channel and PAN ID are set, the coordinator receives both and starts its network.
    assertEquals(BStatus.down, ex.network.getStatus());
    assertEquals(WirelessTstatToolkit.getText("BWirelessTstatZigbeeHelper.zigbeeChannelIsDefaultMessage", new Object[] { "10" }),
      ex.network.getFaultCause());

    ex.network.setZigbeeChannel(15);
    ex.network.setZigbeePanId(100);
    assertTrue(ex.network.getStatus().isOk());
    assertEquals(15, ex.coordinator.getChannel());
    assertEquals(100, ex.coordinator.getPanId());
    assertTrue(ex.coordinator.isNetworkStarted());
  }

  @Test
  public void outOfRangeChannelFaultsAndAPortWithoutDeviceFails()
  {
    ex = Stations.startConfigured();
    // Channel 27 is out of range and faults the network with the invalid-channel text.
    ex.network.setZigbeeChannel(27);
    assertEquals(BStatus.fault, ex.network.getStatus());
    assertEquals(WirelessTstatToolkit.getText("BWirelessTstatZigbeeHelper.invalidChannel"), ex.network.getFaultCause());
    ex.station.stop();

    ex = new ExampleStation();
    // A port name with no device behind it faults both the network and the port config and puts
    // the name in the fault cause. Setting the real port name clears both.
    ex.network.getSerialPortConfig().setString(BSerialHelper.portName, "NOWHERE", null);
    ex.start();
    assertTrue(ex.network.getStatus().isFault());
    assertTrue(ex.network.getSerialPortConfig().getStatus().isFault());
    assertTrue(ex.network.getFaultCause().contains("NOWHERE"));
    ex.network.getSerialPortConfig().setString(BSerialHelper.portName, ExampleStation.PORT, null);
    assertTrue(ex.network.getSerialPortConfig().getStatus().isOk());
    assertFalse(ex.network.getFaultCause().contains("NOWHERE"));
  }

  @Test
  public void reconfigureErrorStatusIsReported()
  {
    ex = Stations.startConfigured();
    ex.network.setZigbeeChannel(20);
    assertEquals(20, ex.coordinator.getChannel());
    // Error status 4 from the coordinator makes the PAN ID change fail, so the coordinator keeps
    // 100, and the network and its wireless parameters fault with the code 4 text.
    ex.coordinator.setErrorStatus(4);
    ex.network.setZigbeePanId(200);
    assertEquals(100, ex.coordinator.getPanId());
    assertTrue(ex.network.getStatus().isFault());
    assertTrue(ex.network.getWirelessParametersConfig().getStatus().isFault());
    assertEquals(WirelessTstatToolkit.getText("networkConfigError.returnedError",
      new Object[] { WirelessTstatToolkit.getText("wirelessTstatResponse.code4") }), ex.network.getFaultCause());
  }

  @Test
  public void pingReadsTheCoordinatorIdentity()
  {
    ex = Stations.startConfigured();
    // The 64-bit IEEE address 0x0102030405060708 is shown as eight hex bytes, most significant
    // first.
    ex.coordinator.setIdentity(3, 7, 0x1234, 0x0102030405060708L, 9);
    ex.network.ping();
    assertEquals(3, ex.network.getCommunicationModuleInfo().getZigbeeModuleMajorVersion());
    assertEquals(7, ex.network.getCommunicationModuleInfo().getZigbeeModuleMinorVersion());
    assertEquals(9, ex.network.getCommunicationModuleInfo().getHardwareRevision());
    assertEquals("01 02 03 04 05 06 07 08", ex.network.getAddressInfo().getIEEEAddress());
    assertFalse(ex.network.getAddressInfo().getZigbeeAddress().isEmpty());
    assertTrue(ex.network.getHealth().getLastOkTime().length() > 0);

    BWirelessTstatDevice d = Stations.addDevice(ex, "Tstat1", 1, 1);
    // One monitor run pings the added device as well and stamps its last-ok time.
    ex.network.getMonitor().run();
    assertTrue(d.getHealth().getLastOkTime().length() > 0);
  }

  @Test
  public void answersWithABadChecksumOrLengthAreRefused()
  {
    ex = Stations.startConfigured();
    WirelessTstatPointReadRequest request = new WirelessTstatPointReadRequest(1, 0x1000);
    // Length 10, status 0 and a matching checksum give the value 0x00D7 = 215. A checksum off by
    // one or a length of 11 is not successful. Status 3 is still a valid response but not a
    // successful one, and it carries the code 3 error text.
    WirelessTstatPointReadResponse good = read(request, 10, 0, 0);
    assertEquals(215, good.getValue());
    assertTrue(good.isValidResponse());
    assertFalse(read(request, 10, 0, 1).getSuccessfulResponse());
    assertFalse(read(request, 11, 0, 0).getSuccessfulResponse());
    WirelessTstatPointReadResponse error = read(request, 10, 3, 0);
    assertFalse(error.getSuccessfulResponse());
    assertTrue(error.isValidResponse());
    assertEquals(WirelessTstatToolkit.getText("wirelessTstatResponse.code3"), error.getErrorString());
  }

  /** The answer 0x00D7 to a point read, with this length byte and status, its checksum off by crcError. */
  private static WirelessTstatPointReadResponse read(WirelessTstatPointReadRequest request, int length, int status, int crcError)
  {
    // Byte 5 carries the request's transaction sequence.
    int[] frame = { length, 0x10, 0x00, 1, 1, request.getTransSeq(), status, 0x00, 0xD7, 0x80, 0 };
    // The checksum is the sum of bytes 1 to 9, cut to its low 8 bits by the byte cast: 0x10 + 1 +
    // 1 + seq + status + 0xD7 + 0x80.
    for (int i = 1; i < 10; i++) frame[10] += frame[i];
    frame[10] += crcError;
    byte[] bytes = new byte[frame.length];
    for (int i = 0; i < frame.length; i++) bytes[i] = (byte)frame[i];
    // toResponse parses the raw bytes into the request's response type, which is cast here.
    return (WirelessTstatPointReadResponse)request.toResponse(new WirelessTstatReceivedMessage(bytes, bytes.length));
  }

  @Test
  public void spyPageListsTablesAndStatisticsAndNavigationPutsHelpersFirst() throws Exception
  {
    ex = Stations.startUnconfigured();
    Stations.addDevice(ex, "Tstat1", 1, 1);
    Stations.addDevice(ex, "Tstat2", 2, 2);
    StringWriter text = new StringWriter();
    SpyWriter out = new SpyWriter(text);
    ex.network.spy(out);
    out.flush();
    // The spy output names each lookup table with its entry count and includes the comm
    // statistics.
    assertTrue(text.toString().contains("Table byAddress (2)"));
    assertTrue(text.toString().contains("Table device list (2)"));
    assertTrue(text.toString().contains("Success Count"));

    BINavNode[] nav = ex.network.getNavChildren();
    // The helper components come first, in this fixed order, followed by the devices in the order
    // they were added.
    assertEquals(Arrays.asList(ex.network.getMonitor(), ex.network.getPollScheduler(), ex.network.getTuningPolicies(),
      ex.network.getCovManager(), ex.network.getWirelessParametersConfig(), ex.network.get("Tstat1"), ex.network.get("Tstat2")),
      Arrays.asList(nav));
  }

  @Test
  public void retriesAreCountedInTheCommStatistics()
  {
    ex = Stations.startConfigured();
    BWirelessTstatDevice d = Stations.addDevice(ex, "Tstat1", 1, 1);
    WirelessTstatComm comm = (WirelessTstatComm)ex.network.getComm();
    long ok = comm.getSuccessCount();
    // A silent thermostat fails the request on both tries, which counts once in failedTwiceCount.
    ex.coordinator.getThermostat(1).setSilent(true);
    d.ping();
    assertEquals(1, comm.getFailedTwiceCount());
    ex.coordinator.getThermostat(1).setSilent(false);
    d.ping();
    assertTrue(comm.getSuccessCount() > ok);
  }
}
