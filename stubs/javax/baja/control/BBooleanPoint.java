package javax.baja.control;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's read-only boolean point: a control point whose out is a
 * BStatusBoolean.
 */
public class BBooleanPoint
  extends BControlPoint
{
  public static final Property out = newProperty(3, new BStatusBoolean(), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanPoint.class);
}
