package com.tridium.util;

import javax.baja.naming.SlotPath;

/**
 * Stand-in for the host framework's escaping schemes; {@link #slot} is that of slot names.
 */
public final class EscUtil
{
  public static final EscUtil slot = new EscUtil();

  private EscUtil() {}

  public String escape(String s) { return SlotPath.escape(s); }

  public String unescape(String s) { return SlotPath.unescape(s); }
}
