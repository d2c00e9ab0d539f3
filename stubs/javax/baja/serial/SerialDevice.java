package javax.baja.serial;

import java.io.OutputStream;

/**
 * Stand-in for the host's serial port layer: what sits at the far end of a named serial port.
 * Whoever sets up a station registers a device under a port name with BSerialHelper.attach; the
 * network's BSerialHelper opens that name. Bytes the driver writes arrive at received(); the device
 * answers by writing to the stream handed to connected().
 */
public interface SerialDevice
{
  /** The port was opened; everything written to toDriver reaches the driver's input stream. */
  void connected(OutputStream toDriver);

  /** Bytes the driver wrote to the port. */
  void received(byte[] bytes, int offset, int length);

  /** The port was closed. */
  void disconnected();
}
