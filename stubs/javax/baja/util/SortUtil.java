package javax.baja.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the host framework's sort helper: sorts keys and moves the values along with them.
 */
public final class SortUtil
{
  public static final boolean ASCENDING = true;
  public static final boolean DESCENDING = false;

  private SortUtil() {}

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static void sort(Object[] keys, Object[] values, boolean ascending)
  {
    Comparator c = Comparator.naturalOrder();
    sort(keys, values, ascending ? c : c.reversed());
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static void sort(Object[] keys, Object[] values, Comparator c)
  {
    Integer[] idx = new Integer[keys.length];
    for (int i = 0; i < idx.length; i++) idx[i] = i;
    final Object[] k = keys.clone();
    Arrays.sort(idx, (a, b) -> c.compare(k[a], k[b]));
    Object[] v = values.clone();
    for (int i = 0; i < idx.length; i++)
    {
      keys[i] = k[idx[i]];
      values[i] = v[idx[i]];
    }
  }
}
