package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's drop-down list: a list of items and the index of the one
 * selected (-1 for none).
 */
public class BListDropDown
  extends BWidget
{
  private final ItemList list = new ItemList();
  private volatile int selectedIndex = -1;

  public BListDropDown() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BListDropDown.class);

  public ItemList getList() { return list; }

  public void setSelectedIndex(int index) { selectedIndex = index; }

  /** The selected item, or null when none is. */
  public Object getSelectedItem()
  {
    int i = selectedIndex;
    return i < 0 || i >= list.getItemCount() ? null : list.getItem(i);
  }

  /** The items the drop-down offers. */
  public static final class ItemList
  {
    private final List<Object> items = new ArrayList<Object>();

    public synchronized void addItem(Object item) { items.add(item); }

    public synchronized int getItemCount() { return items.size(); }

    public synchronized Object getItem(int index) { return items.get(index); }
  }
}
