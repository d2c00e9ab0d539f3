/*
 * Gives the module static logging and lexicon text helpers. On class load it takes the
 * BWirelessTstatNetwork class, builds a lexicon from it and opens a log named after that class's
 * module. setLog can replace the log afterwards, and it accepts null. Each logging helper forwards
 * to the current log when one is set; otherwise it prints a fixed notice to standard output and
 * drops the message. getText reads keys from the same lexicon.
 */
package com.belvalin.wirelessTstat.utils;

import javax.baja.log.Log;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

public final class WirelessTstatToolkit
{

  ////////////////////////////////////////////////////
  // Logging helpers
  ////////////////////////////////////////////////////

  public final static void setLog(Log theLog) { log = theLog; }

  public final static boolean isTraceOn()
  {
    // Reports false when no log is set, so tracing code is skipped.
    return log != null ? log.isTraceOn() : false;
  }

  public final static void trace(String s)
  {
    // With no log, only the fixed notice is printed; the text s is lost.
    if (log != null) log.trace(s);
    else System.out.println("Log reference is null!");
  }

  public final static void message(String s)
  {
    if (log != null) log.message(s);
    else System.out.println("Log reference is null!");
  }

  public final static void error(String s, Throwable t)
  {
    if (log != null) log.error(s, t);
    else System.out.println("Log reference is null!");
  }

  public final static void error(String s)
  {
    if (log != null) log.error(s);
    else System.out.println("Log reference is null!");
  }

  public final static void warning(String s)
  {
    if (log != null) log.warning(s);
    else System.out.println("Log reference is null!");
  }

  public final static Log getLog() { return log; }

  ////////////////////////////////////////////////////
  // Text helpers
  ////////////////////////////////////////////////////

  public final static String getText(String key)
  {
    return lex.getText(key);
  }

  public final static String getText(String key, Object[] args)
  {
    return lex.getText(key, args);
  }

  /**
   * Assigned in the static block below and may later be replaced, or set to null, by setLog.
   */
  static private Log log;

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  static private final Lexicon lex;
  static private final String moduleName;

  static Class loadClass(String className, boolean initialize)
  {
    try
    {
      Class c = Class.forName(className);
      if (!initialize) c = c.getComponentType();
      return c;
    }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
  static Class classBWirelessTstatNetwork;

  static
  {
    Class c = classBWirelessTstatNetwork;
    if (c == null) { c = loadClass("[Lcom.belvalin.wirelessTstat.BWirelessTstatNetwork;", false); classBWirelessTstatNetwork = c;}
    lex = Lexicon.make(c);
    c = classBWirelessTstatNetwork;
    if (c == null) { c = loadClass("[Lcom.belvalin.wirelessTstat.BWirelessTstatNetwork;", false); classBWirelessTstatNetwork = c;}
    // The module name of the network class becomes the log name, so this log is shared with
    // anything else that asks for the log by that name.
    moduleName = Sys.getModuleForClass(c).getModuleName();
    log = Log.getLog(moduleName);
  }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
