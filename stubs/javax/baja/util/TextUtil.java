package javax.baja.util;

/**
 * Stand-in for the host framework's text helpers.
 */
public final class TextUtil
{
  private TextUtil() {}

  public static String replace(String s, String from, String to) { return s.replace(from, to); }
}
