package javax.baja.workbench.mgr;

import java.util.HashMap;
import java.util.Map;

import javax.baja.sys.BObject;

/**
 * Stand-in for the host framework's state of a manager kept between visits of its target: when
 * the view leaves a target (another value is loaded, or close()), saveForOrd runs on a new state
 * from makeState(); when a manager of the same class loads that target again, restoreForOrd runs.
 * States are kept in a static map keyed by the manager's class and target.
 */
public class MgrState
{
  private static final Map<Key, MgrState> states = new HashMap<Key, MgrState>();

  private boolean learnMode;

  public MgrState() {}

  protected void saveForOrd(BAbstractManager m) { learnMode = m.getLearn().isLearnMode(); }

  protected void restoreForOrd(BAbstractManager m) { m.getLearn().setLearnMode(learnMode); }

  static void save(BAbstractManager m, BObject target)
  {
    MgrState s = m.makeState();
    if (s == null) return;
    s.saveForOrd(m);
    synchronized (states) { states.put(new Key(m.getClass(), target), s); }
  }

  static void restore(BAbstractManager m, BObject target)
  {
    MgrState s;
    synchronized (states) { s = states.get(new Key(m.getClass(), target)); }
    if (s != null) s.restoreForOrd(m);
  }

  /** A manager class and the identity of its target. */
  private static final class Key
  {
    final Class<?> cls;
    final BObject target;

    Key(Class<?> cls, BObject target)
    {
      this.cls = cls;
      this.target = target;
    }

    public int hashCode() { return cls.hashCode() * 31 + System.identityHashCode(target); }

    public boolean equals(Object o) { return o instanceof Key && ((Key)o).cls == cls && ((Key)o).target == target; }
  }
}
