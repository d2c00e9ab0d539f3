package javax.baja.util;

/**
 * Stand-in for the host framework's byte array helpers.
 */
public final class ByteArrayUtil
{
  private ByteArrayUtil() {}

  public static String toHexString(byte[] b) { return toHexString(b, 0, b.length); }

  /** Two lower-case hex digits a byte, separated by spaces. */
  public static String toHexString(byte[] b, int offset, int length)
  {
    StringBuilder s = new StringBuilder();
    for (int i = offset; i < offset + length; i++)
    {
      if (i > offset) s.append(' ');
      s.append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
    }
    return s.toString();
  }
}
