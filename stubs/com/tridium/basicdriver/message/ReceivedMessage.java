package com.tridium.basicdriver.message;

import java.io.OutputStream;

/**
 * Stand-in for the host framework's received frame: its bytes, and whether it answers a request
 * or came unsolicited.
 */
public class ReceivedMessage
  extends Message
{
  private byte[] bytes;
  private int length;
  private boolean unsolicited;

  public byte[] getBytes() { return bytes; }
  public void setBytes(byte[] b) { bytes = b; }
  public int getLength() { return length; }
  public void setLength(int n) { length = n; }
  public boolean getUnsolicited() { return unsolicited; }
  public void setUnsolicited(boolean b) { unsolicited = b; }

  public void write(OutputStream out) {}
}
