package com.tridium.basicdriver.util;

import java.util.concurrent.LinkedBlockingQueue;

import javax.baja.spy.SpyWriter;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's driver worker: a queue of work run in order on the worker's
 * own thread, started with the first work posted.
 */
public class BBasicWorker
  extends BComponent
{
  private final Worker worker = new Worker();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicWorker.class);

  public Worker getWorker() { return worker; }

  /** Runs r later on this worker's thread. */
  public void postWork(Runnable r) { worker.post(r); }

  public void stopped() throws Exception { worker.stop(); }

  /** The thread and queue of a worker. */
  public final class Worker
    implements Runnable
  {
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    private Thread thread;
    private long done;

    synchronized void post(Runnable r)
    {
      queue.add(r);
      if (thread == null)
      {
        thread = new Thread(this, "Worker:" + getName());
        thread.setDaemon(true);
        thread.start();
      }
    }

    synchronized void stop()
    {
      if (thread != null) thread.interrupt();
      thread = null;
      queue.clear();
    }

    public void run()
    {
      while (true)
      {
        Runnable r;
        try { r = queue.take(); }
        catch (InterruptedException e) { return; }
        try { r.run(); }
        catch (Throwable t) { t.printStackTrace(); }
        done++;
      }
    }

    public void spy(SpyWriter out)
    {
      out.trTitle("Worker " + getName(), 2);
      out.prop("Queued", Integer.valueOf(queue.size()));
      out.prop("Done", Long.valueOf(done));
    }
  }
}
