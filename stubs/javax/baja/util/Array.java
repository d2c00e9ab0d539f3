package javax.baja.util;

import java.util.ArrayList;

/**
 * Stand-in for the host framework's growable typed array.
 */
public class Array
{
  private final Class<?> type;
  private final ArrayList<Object> list = new ArrayList<Object>();

  public Array(Class<?> type) { this.type = type; }

  public void add(Object o) { list.add(o); }

  public boolean remove(Object o) { return list.remove(o); }

  public int size() { return list.size(); }

  /** The elements in an array of the element type. */
  public Object trim()
  {
    Object a = java.lang.reflect.Array.newInstance(type, list.size());
    for (int i = 0; i < list.size(); i++) java.lang.reflect.Array.set(a, i, list.get(i));
    return a;
  }
}
