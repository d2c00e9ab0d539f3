package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

/**
 * Stand-in for the host framework's error of an ord with no target.
 */
public class UnresolvedException
  extends BajaRuntimeException
{
  public UnresolvedException(String ord) { super(ord); }
}
