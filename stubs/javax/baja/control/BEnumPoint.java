package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's read-only enum point: a control point whose out is a
 * BStatusEnum.
 */
public class BEnumPoint
  extends BControlPoint
{
  public static final Property out = newProperty(3, new BStatusEnum(), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumPoint.class);
}
