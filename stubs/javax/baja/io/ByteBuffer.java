package javax.baja.io;

import java.util.Arrays;

/**
 * Stand-in for the host framework's growable byte buffer.
 */
public class ByteBuffer
{
  private byte[] bytes = new byte[64];
  private int length;

  public void write(byte b)
  {
    if (length == bytes.length) bytes = Arrays.copyOf(bytes, length * 2);
    bytes[length++] = b;
  }

  public void reset() { length = 0; }

  public int getLength() { return length; }

  /** The buffer itself; only the first getLength() bytes are data. */
  public byte[] getBytes() { return bytes; }
}
