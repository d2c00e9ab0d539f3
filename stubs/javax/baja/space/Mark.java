package javax.baja.space;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;

/**
 * Stand-in for the host framework's mark of components to move: moveTo puts each one into a
 * container under its new name.
 */
public class Mark
{
  private final BComponent[] comps;
  private final String[] names;

  public Mark(BComponent[] comps, String[] names)
  {
    this.comps = comps;
    this.names = names;
  }

  public void moveTo(BComponent container, Context cx)
  {
    for (int i = 0; i < comps.length; i++)
    {
      if (comps[i].getParent() != null) comps[i].getParent().remove(comps[i]);
      container.add(names[i], comps[i], 0, null, cx);
    }
  }
}
