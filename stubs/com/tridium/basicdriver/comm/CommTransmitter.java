package com.tridium.basicdriver.comm;

import java.io.OutputStream;

import com.tridium.basicdriver.message.Message;

/**
 * Stand-in for the host framework's transmitter: writes a message to the port, after the
 * driver's writeBytesStart().
 */
public class CommTransmitter
{
  public void writeBytesStart(OutputStream os) throws Exception {}

  /** Writes the whole message, one message at a time. */
  public synchronized void transmit(Message msg, OutputStream os) throws Exception
  {
    writeBytesStart(os);
    msg.write(os);
    os.flush();
  }
}
