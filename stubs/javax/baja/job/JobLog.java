package javax.baja.job;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host framework's job log: the messages and failures a job reports.
 */
public class JobLog
{
  private final List<String> items = new ArrayList<String>();

  public synchronized void message(String s) { items.add(s); }

  public synchronized void failed(String s) { items.add("FAILED: " + s); }

  public synchronized String[] getItems() { return items.toArray(new String[items.size()]); }
}
