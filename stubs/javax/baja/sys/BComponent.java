package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.baja.nav.BINavNode;

/**
 * Stand-in for the host framework's BComponent: a complex with a life cycle (started/stopped while
 * its station runs), change callbacks, actions invoked through do&lt;Name&gt; methods, and child
 * components found through its properties.
 */
public class BComponent
  extends BComplex
  implements BINavNode
{
  private volatile boolean running;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponent.class);

////////////////////////////////////////////////////////////////
// Callbacks
////////////////////////////////////////////////////////////////

  public void started() throws Exception {}
  public void descendantsStarted() throws Exception {}
  public void stopped() throws Exception {}
  public void changed(Property p, Context cx) {}
  public void added(Property p, Context cx) {}
  public boolean isParentLegal(BComponent parent) { return true; }

  public boolean isRunning() { return running; }

  /** True while the component sits in a station. */
  public boolean isMounted() { return getComponentSpace() != null; }

  public BComponentSpace getComponentSpace()
  {
    BComplex c = this;
    while (c.getParent() != null) c = c.getParent();
    return c instanceof BStation ? ((BStation)c).space : null;
  }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  /** Starts this component, then its child components, then reports descendantsStarted. */
  void startTree()
  {
    if (running) return;
    running = true;
    try { started(); }
    catch (Exception e) { e.printStackTrace(); }
    for (BComponent c : getChildren(BComponent.class)) c.startTree();
    try { descendantsStarted(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  void stopTree()
  {
    if (!running) return;
    for (BComponent c : getChildren(BComponent.class)) c.stopTree();
    running = false;
    try { stopped(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  void childAdded(Property p, BValue v, Context cx)
  {
    if (running && v instanceof BComponent) ((BComponent)v).startTree();
    added(p, cx);
  }

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> c)
  {
    List<T> list = new ArrayList<T>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (c.isInstance(v)) list.add((T)v);
    }
    return list.toArray((T[])java.lang.reflect.Array.newInstance(c, list.size()));
  }

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  /** The child components, without those of hidden slots (flag 4). */
  public BINavNode[] getNavChildren()
  {
    List<BINavNode> list = new ArrayList<BINavNode>();
    for (Property p : getPropertiesArray())
      if ((p.getFlags() & 4) == 0 && get(p) instanceof BComponent) list.add((BComponent)get(p));
    return list.toArray(new BINavNode[list.size()]);
  }

  /** Removes every dynamic slot. */
  public void removeAll()
  {
    for (Property p : getPropertiesArray()) if (p.isDynamic()) remove(p);
  }

  /** Makes sure the slots are there to read; in the stand-in they always are. */
  public void loadSlots() {}

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public BValue getActionParameterDefault(Action a)
  {
    return a.getParameterDefault() == null ? null : a.getParameterDefault().newCopy();
  }

  /** Calls do&lt;Name&gt;(), (Context), (arg) or (arg, Context) and answers what it returns. */
  public BValue invoke(Action a, BValue arg, Context cx)
  {
    String name = "do" + Character.toUpperCase(a.getName().charAt(0)) + a.getName().substring(1);
    if (arg == null && a.getParameterDefault() != null) arg = getActionParameterDefault(a);
    for (Class<?> c = getClass(); c != null; c = c.getSuperclass())
    {
      for (Method m : c.getDeclaredMethods())
      {
        if (!m.getName().equals(name)) continue;
        Class<?>[] t = m.getParameterTypes();
        Object[] args;
        if (t.length == 0) args = new Object[0];
        else if (t.length == 1 && t[0] == Context.class) args = new Object[] { cx };
        else if (t.length == 1 && (arg == null || t[0].isInstance(arg))) args = new Object[] { arg };
        else if (t.length == 2 && t[1] == Context.class && (arg == null || t[0].isInstance(arg))) args = new Object[] { arg, cx };
        else continue;
        try
        {
          m.setAccessible(true);
          Object r = m.invoke(this, args);
          return r instanceof BValue ? (BValue)r : null;
        }
        catch (InvocationTargetException e)
        {
          Throwable t2 = e.getCause();
          if (t2 instanceof RuntimeException) throw (RuntimeException)t2;
          throw new ActionInvokeException(t2);
        }
        catch (IllegalAccessException e)
        {
          throw new ActionInvokeException(e);
        }
      }
    }
    throw new BajaRuntimeException("No method " + name + " on " + getType());
  }
}
