package javax.baja.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import javax.baja.status.BStatus;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's serial port settings and the port they open. A port is opened
 * by its portName; whatever is attached under that name (a SerialDevice) sits at its far end. A
 * name with nothing attached cannot be opened, and the status turns fault.
 */
public class BSerialHelper
  extends BStruct
{
  public static final Property status = newProperty(3, BStatus.down, null);
  public static final Property portName = newProperty(0, "", null);
  public static final Property baudRate = newProperty(0, BSerialBaudRate.baud9600, null);
  public static final Property dataBits = newProperty(0, BSerialDataBits.dataBits8, null);
  public static final Property stopBits = newProperty(0, BSerialStopBits.stopBit1, null);
  public static final Property parity = newProperty(0, BSerialParity.none, null);
  public static final Property flowControlMode = newProperty(0, BSerialFlowControlMode.none, null);

  private static final Map<String, SerialDevice> devices = new HashMap<String, SerialDevice>();

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getPortName() { return getString(portName); }
  public void setBaudRate(BBaudRate v) { set(baudRate, v, null); }
  public void setDataBits(BSerialDataBits v) { set(dataBits, v, null); }
  public void setStopBits(BSerialStopBits v) { set(stopBits, v, null); }
  public void setParity(BSerialParity v) { set(parity, v, null); }
  public void setFlowControlMode(BSerialFlowControlMode v) { set(flowControlMode, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialHelper.class);

  /** Puts a device at the far end of the named port. */
  public static void attach(String portName, SerialDevice device)
  {
    synchronized (devices) { devices.put(portName, device); }
  }

  /** Opens the port of this portName; the status turns ok, or fault when nothing is there. */
  public Port open() throws IOException
  {
    SerialDevice device;
    synchronized (devices) { device = devices.get(getPortName()); }
    if (device == null)
    {
      set(status, BStatus.fault, null);
      throw new IOException("Cannot open serial port " + getPortName());
    }
    Port port = new Port(device);
    set(status, BStatus.ok, null);
    return port;
  }

  /** An open port: what the device sends is read from getInputStream(). */
  public final class Port
  {
    private final SerialDevice device;
    private final LinkedBlockingQueue<Integer> incoming = new LinkedBlockingQueue<Integer>();
    private volatile boolean open = true;

    Port(SerialDevice device)
    {
      this.device = device;
      device.connected(new OutputStream()
      {
        public void write(int b) { if (open) incoming.add(b & 0xFF); }
      });
    }

    public InputStream getInputStream()
    {
      return new InputStream()
      {
        public int read() throws IOException
        {
          try
          {
            Integer b = incoming.take();
            if (b < 0) throw new IOException("Port closed");
            return b;
          }
          catch (InterruptedException e) { throw new IOException("Interrupted"); }
        }
      };
    }

    public OutputStream getOutputStream()
    {
      return new OutputStream()
      {
        public void write(int b) throws IOException { write(new byte[] { (byte)b }, 0, 1); }

        public void write(byte[] b, int off, int len) throws IOException
        {
          if (!open) throw new IOException("Port closed");
          device.received(b, off, len);
        }
      };
    }

    public void close()
    {
      open = false;
      incoming.add(-1);
      device.disconnected();
      set(status, BStatus.down, null);
    }
  }
}
