package javax.baja.driver.ui.device;

import java.util.ArrayList;
import java.util.List;

import javax.baja.driver.BDevice;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * Stand-in for the host framework's column of a device's extensions: a prototype device names
 * the kinds of extension (the classes of its child components); a row's value is its child
 * components of those kinds, shown by name.
 */
public class DeviceExtsColumn
  extends MgrColumn
{
  private final BDevice prototype;
  private List<Class<?>> kinds;

  public DeviceExtsColumn(BDevice prototype)
  {
    super("Exts", 0);
    this.prototype = prototype;
  }

  /** The row's extensions, as a BComponent[]. */
  public Object get(Object row)
  {
    if (!(row instanceof BComponent)) return null;
    List<BComponent> exts = new ArrayList<BComponent>();
    for (BComponent c : ((BComponent)row).getChildComponents())
      if (kinds().contains(c.getClass())) exts.add(c);
    return exts.toArray(new BComponent[exts.size()]);
  }

  public String toDisplayString(Object row, Object value, Context cx)
  {
    StringBuilder b = new StringBuilder();
    if (value instanceof BComponent[])
      for (BComponent c : (BComponent[])value) b.append(b.length() > 0 ? ", " : "").append(c.getDisplayName(cx));
    return b.toString();
  }

  private synchronized List<Class<?>> kinds()
  {
    if (kinds == null)
    {
      kinds = new ArrayList<Class<?>>();
      for (BComponent c : prototype.getChildComponents()) kinds.add(c.getClass());
    }
    return kinds;
  }
}
