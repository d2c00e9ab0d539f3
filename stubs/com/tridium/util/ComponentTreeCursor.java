package com.tridium.util;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;

/**
 * Stand-in for the host framework's cursor over every component below a root, depth first.
 */
public class ComponentTreeCursor
{
  private final List<BComponent> all = new ArrayList<BComponent>();
  private int index = -1;

  public ComponentTreeCursor(BComponent root, Context cx) { collect(root); }

  private void collect(BComponent c)
  {
    for (BComponent child : c.getChildComponents())
    {
      all.add(child);
      collect(child);
    }
  }

  /** Moves to the next component of this class; false at the end. */
  public boolean next(Class<?> c)
  {
    while (++index < all.size()) if (c.isInstance(all.get(index))) return true;
    return false;
  }

  public Object get() { return all.get(index); }
}
