package javax.baja.sys;

/**
 * Stand-in for the host framework's unchecked exception.
 */
public class BajaRuntimeException
  extends RuntimeException
{
  public BajaRuntimeException() { super(); }
  public BajaRuntimeException(String msg) { super(msg); }
  public BajaRuntimeException(String msg, Throwable cause) { super(msg, cause); }
}
