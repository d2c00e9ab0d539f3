package javax.baja.control;

import javax.baja.status.BStatusString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's read-only string point: a control point whose out is a
 * BStatusString.
 */
public class BStringPoint
  extends BControlPoint
{
  public static final Property out = newProperty(3, new BStatusString(), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringPoint.class);
}
