package javax.baja.log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's named logs: each has a severity, and records at or above it go
 * to the console.
 */
public class Log
{
  public static final int TRACE = 0;
  public static final int MESSAGE = 1;
  public static final int WARNING = 2;
  public static final int ERROR = 3;
  public static final int NONE = 4;

  private static final Map<String, Log> logs = new HashMap<String, Log>();

  private final String name;
  private volatile int severity = MESSAGE;

  private Log(String name) { this.name = name; }

  public static synchronized Log getLog(String name)
  {
    Log log = logs.get(name);
    if (log == null) logs.put(name, log = new Log(name));
    return log;
  }

  public int getSeverity() { return severity; }
  public void setSeverity(int severity) { this.severity = severity; }
  public boolean isTraceOn() { return severity <= TRACE; }

  public void trace(String msg) { log(TRACE, msg, null); }
  public void trace(String msg, Throwable t) { log(TRACE, msg, t); }
  public void message(String msg) { log(MESSAGE, msg, null); }
  public void warning(String msg) { log(WARNING, msg, null); }
  public void error(String msg) { log(ERROR, msg, null); }
  public void error(String msg, Throwable t) { log(ERROR, msg, t); }

  /**
   * Records go only to standard output, as level, log name, message and throwable; severity NONE
   * silences every level.
   */
  private void log(int level, String msg, Throwable t)
  {
    if (level < severity) return;
    String[] names = { "TRACE", "MESSAGE", "WARNING", "ERROR" };
    System.out.println(names[level] + " [" + name + "] " + msg + (t == null ? "" : ": " + t));
  }
}
