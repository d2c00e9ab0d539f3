package com.tridium.basicdriver.util;

/**
 * Stand-in for the host framework's driver communication error.
 */
public class BasicException
  extends RuntimeException
{
  public BasicException(String msg) { super(msg); }
}
