package javax.baja.driver.ping;

import javax.baja.util.IFuture;

/**
 * Stand-in for the host framework's interface of what a ping monitor pings.
 */
public interface BIPingable
{
  IFuture postPing();
}
