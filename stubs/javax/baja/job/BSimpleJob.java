package javax.baja.job;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's simple job: the job's work is its run(Context).
 */
public abstract class BSimpleJob
  extends BJob
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSimpleJob.class);

  public abstract void run(Context cx) throws Exception;

  protected void doRun(Context cx) throws Exception { run(cx); }
}
