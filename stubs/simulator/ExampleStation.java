package simulator;

import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.xml.XWirelessTstatFile;

import javax.baja.serial.BSerialHelper;
import javax.baja.sys.BStation;
import javax.baja.xml.XElem;

/**
 * The example station: does the host's part and no more. It puts a simulated coordinator with
 * three thermostats (models 1 to 3 of TstatModels.xml at comm addresses 1 to 3, registers from
 * their point lists) behind the port "SIM1", builds a station holding a BWirelessTstatNetwork on
 * that port and starts it; run as a program, it then sets the Zigbee channel and PAN id as a user
 * would, and keeps running.
 */
public class ExampleStation
{
  public static final String PORT = "SIM1";

  public final BStation station = new BStation();
  public final BWirelessTstatNetwork network = new BWirelessTstatNetwork();
  public final SimulatedCoordinator coordinator = new SimulatedCoordinator();

  public ExampleStation()
  {
    for (int addr = 1; addr <= 3; addr++)
    {
      SimulatedThermostat t = coordinator.addThermostat(addr, addr, 12);
      for (XElem point : XWirelessTstatFile.getPointListFromModelNumber(addr))
        t.addRegister(Integer.parseInt(point.get("address"), 16), 0);
    }
    BSerialHelper.attach(PORT, coordinator);
    network.getSerialPortConfig().setString(BSerialHelper.portName, PORT, null);
    station.add("WirelessTstatNetwork", network);
  }

  public ExampleStation start()
  {
    station.start();
    return this;
  }

  public static void main(String[] args) throws Exception
  {
    ExampleStation example = new ExampleStation().start();
    example.network.setZigbeeChannel(15);
    example.network.setZigbeePanId(100);
    System.out.println("Network " + example.network.getStatus() + " " + example.network.getFaultCause());
    Thread.currentThread().join();
  }
}
