package javax.baja.job;

import java.util.HashMap;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's job: submit() gives it an ord ("job:&lt;id&gt;") that
 * resolves to it and runs it on its own thread; dispose() stops a running job.
 */
public abstract class BJob
  extends BComponent
{
  private static final Map<String, BJob> jobs = new HashMap<String, BJob>();
  private static int nextId;

  private final JobLog log = new JobLog();
  private volatile int progress;
  private volatile boolean alive;
  private volatile boolean finished;
  private Thread thread;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);

  /** The job a "job:&lt;id&gt;" ord names, or null. */
  public static BJob lookup(String id)
  {
    synchronized (jobs) { return jobs.get(id); }
  }

  /** Registers the job, starts it on its own thread and answers its ord. */
  public BOrd submit(final Context cx)
  {
    String id;
    synchronized (jobs) { id = String.valueOf(++nextId); jobs.put(id, this); }
    alive = true;
    thread = new Thread("Job:" + getType().getTypeName() + ":" + id)
    {
      public void run()
      {
        try { doRun(cx); }
        catch (Throwable t) { log.failed(String.valueOf(t)); }
        finally
        {
          alive = false;
          synchronized (BJob.this) { finished = true; BJob.this.notifyAll(); }
        }
      }
    };
    thread.setDaemon(true);
    thread.start();
    return BOrd.make("job:" + id);
  }

  protected abstract void doRun(Context cx) throws Exception;

  public void progress(int percent) { progress = percent; }

  public int getProgress() { return progress; }

  public JobLog log() { return log; }

  /** True while the job runs and nobody has disposed of it. */
  public boolean isAlive() { return alive; }

  /** Stops the job: isAlive() turns false and its thread is interrupted. */
  public void dispose()
  {
    alive = false;
    if (thread != null) thread.interrupt();
  }

  /** Waits until the job has ended; true when it has. */
  public synchronized boolean join(long millis) throws InterruptedException
  {
    long end = System.currentTimeMillis() + millis;
    while (!finished && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
    return finished;
  }
}
