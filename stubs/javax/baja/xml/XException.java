package javax.baja.xml;

/**
 * Stand-in for the host framework's XML error.
 */
public class XException
  extends RuntimeException
{
  public XException(String msg, Throwable cause) { super(msg, cause); }
}
