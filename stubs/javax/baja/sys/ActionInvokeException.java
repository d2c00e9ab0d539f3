package javax.baja.sys;

/**
 * Stand-in for the host framework's wrapper of an exception thrown by an action.
 */
public class ActionInvokeException
  extends BajaRuntimeException
{
  public ActionInvokeException(Throwable cause) { super(cause.toString(), cause); }
}
