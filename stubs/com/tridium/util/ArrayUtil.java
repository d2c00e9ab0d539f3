package com.tridium.util;

/**
 * Stand-in for the host framework's array helpers.
 */
public final class ArrayUtil
{
  private ArrayUtil() {}

  /** A copy of the array, of the same element type, with one more element at its end. */
  public static Object[] addOne(Object[] a, Object o)
  {
    Object[] r = (Object[])java.lang.reflect.Array.newInstance(a.getClass().getComponentType(), a.length + 1);
    System.arraycopy(a, 0, r, 0, a.length);
    r[a.length] = o;
    return r;
  }
}
