package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's base of a control point's proxy extension: the component in a
 * point's proxyExt slot that ties the point to where its value comes from.
 */
public abstract class BAbstractProxyExt
  extends BComponent
{
  /** The control point holding this extension, or null. */
  public BControlPoint getParentPoint()
  {
    return getParent() instanceof BControlPoint ? (BControlPoint)getParent() : null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
}
