package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's read-only numeric point: a control point whose out is a
 * BStatusNumeric.
 */
public class BNumericPoint
  extends BControlPoint
{
  public static final Property out = newProperty(3, new BStatusNumeric(), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericPoint.class);
}
