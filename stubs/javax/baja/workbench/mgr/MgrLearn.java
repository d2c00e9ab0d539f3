package javax.baja.workbench.mgr;

import java.util.Arrays;

import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;

/**
 * Stand-in for the host framework's learn (discovery) side of a manager: the learned nodes (the
 * roots) and the ones the person selected, the job bound to the view (setJob), and the manager's
 * hooks that turn a node into new components (toTypes, toRow) or match it to existing ones
 * (isExisting, isMatchable, getExisting). A daemon thread waits for the bound job to end and then
 * calls jobComplete; waitForJob lets a caller wait for that.
 */
public class MgrLearn
{
  private final BAbstractManager manager;
  private MgrColumn[] columns;
  private volatile Object[] roots = new Object[0];
  private volatile Object[] selection = new Object[0];
  private volatile BJob job;
  private volatile boolean learnMode;
  private BJob completed;

  public MgrLearn(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

////////////////////////////////////////////////////////////////
// Table
////////////////////////////////////////////////////////////////

  protected MgrColumn[] makeColumns() { return new MgrColumn[] { new MgrColumn.Name() }; }

  public synchronized MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  public String makeTableTitle() { return "Discovered"; }

  public BImage getIcon(Object node) { return BImage.DEFAULT; }

  /** Whether the learn table is shown. */
  public boolean isLearnMode() { return learnMode; }

  public void setLearnMode(boolean learnMode) { this.learnMode = learnMode; }

////////////////////////////////////////////////////////////////
// Nodes
////////////////////////////////////////////////////////////////

  /** The learned nodes shown. */
  public Object[] getRoots() { return roots.clone(); }

  /** Replaces the learned nodes; selected nodes no longer shown are unselected. */
  public void updateRoots(Object[] roots)
  {
    Object[] r = roots == null ? new Object[0] : roots.clone();
    this.roots = r;
    Object[] kept = Arrays.stream(selection).filter(n -> Arrays.asList(r).contains(n)).toArray();
    selection = kept;
    manager.refreshCommands();
  }

  public Object[] getSelection() { return selection.clone(); }

  /** The person selects these learned nodes. */
  public void setSelection(Object... nodes)
  {
    selection = nodes == null ? new Object[0] : nodes.clone();
    manager.refreshCommands();
  }

////////////////////////////////////////////////////////////////
// Manager hooks
////////////////////////////////////////////////////////////////

  /** The types a node can be added as; the first is used. */
  public MgrTypeInfo[] toTypes(Object node) throws Exception { return null; }

  /** Fills an edit row (cells, default name) from a node. */
  public void toRow(Object node, MgrEditRow row) throws Exception {}

  /** True when comp is the component this node already stands for. */
  public boolean isExisting(Object node, BComponent comp) { return false; }

  /** True when node may be matched onto comp. */
  public boolean isMatchable(Object node, BComponent comp) { return false; }

  /** The existing row isExisting accepts for this node, or null. */
  public BComponent getExisting(Object node)
  {
    for (BComponent c : manager.getModel().getAllRows()) if (isExisting(node, c)) return c;
    return null;
  }

////////////////////////////////////////////////////////////////
// Job
////////////////////////////////////////////////////////////////

  public BJob getJob() { return job; }

  /** Binds the job that the ord resolves to. */
  public void setJob(BOrd ord) { setJob((BJob)ord.resolve().get()); }

  /** Binds a job: when it ends (at once if it has), jobComplete(job) is called. */
  public void setJob(final BJob job)
  {
    this.job = job;
    manager.refreshCommands();
    if (job == null) return;
    Thread t = new Thread("MgrLearn:" + job.getType().getTypeName())
    {
      public void run()
      {
        try
        {
          while (!job.join(200)) if (MgrLearn.this.job != job) return;
        }
        catch (InterruptedException e)
        {
          return;
        }
        if (MgrLearn.this.job != job) return;
        try
        {
          jobComplete(job);
        }
        catch (RuntimeException e)
        {
          e.printStackTrace();
        }
        finally
        {
          synchronized (MgrLearn.this)
          {
            completed = job;
            MgrLearn.this.notifyAll();
          }
        }
      }
    };
    t.setDaemon(true);
    t.start();
  }

  /** Called once the bound job has ended. */
  public void jobComplete(BJob job) { manager.refreshCommands(); }

  /** Waits until jobComplete has run for the bound job; true when it has. */
  public synchronized boolean waitForJob(long millis) throws InterruptedException
  {
    long end = System.currentTimeMillis() + millis;
    while ((job == null || completed != job) && System.currentTimeMillis() < end)
      wait(Math.max(1, end - System.currentTimeMillis()));
    return job != null && completed == job;
  }
}
