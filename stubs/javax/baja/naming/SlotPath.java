package javax.baja.naming;

/**
 * Stand-in for the host framework's slot path helper: a slot name keeps letters, digits and '_';
 * any other character is written as '$' and its two hex digits.
 */
public final class SlotPath
{
  private SlotPath() {}

  public static String escape(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (Character.isLetterOrDigit(c) && c < 128 || c == '_') b.append(c);
      else b.append('$').append(String.format("%02x", (int)c & 0xFF));
    }
    return b.toString();
  }

  public static String unescape(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 2 < s.length())
      {
        try { b.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; continue; }
        catch (RuntimeException e) { }
      }
      b.append(c);
    }
    return b.toString();
  }
}
