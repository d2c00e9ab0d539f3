package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's control point: a component with an out value (a status value
 * declared by each kind of point as "out"), facets, a proxy extension and a status. The proxy
 * extension sets out as it reads; a writable point's set action sets out and asks a driver proxy
 * extension to write the value.
 */
public abstract class BControlPoint
  extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);
  public static final Property status = newProperty(3, BStatus.ok, null);

  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }
  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }
  public BStatus getStatus() { return (BStatus)get(status); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControlPoint.class);

  /** The out slot's value. */
  public BStatusValue getOutStatusValue() { return (BStatusValue)get("out"); }

  /**
   * Sets out to a copy of the given status value (its value only when it is of the out's kind, its
   * status always), and the point's status to the same status.
   */
  public void setOutStatusValue(BStatusValue v)
  {
    BStatusValue out = (BStatusValue)getOutStatusValue().newCopy();
    out.copyFrom(v);
    set("out", out);
    set(status, out.getStatus(), null);
  }

  public boolean isWritablePoint() { return false; }

  /** Subscribes the point, as a view showing it would: a driver proxy extension starts reading. */
  public void subscribe()
  {
    if (getProxyExt() instanceof BProxyExt) ((BProxyExt)getProxyExt()).subscribe();
  }

  public void unsubscribe()
  {
    if (getProxyExt() instanceof BProxyExt) ((BProxyExt)getProxyExt()).unsubscribe();
  }

  /**
   * What a writable's set action does: out takes the value, keeping the point's status, then a
   * driver proxy extension is asked to write it.
   */
  protected void write(BStatusValue v)
  {
    BStatusValue out = (BStatusValue)getOutStatusValue().newCopy();
    BStatus s = out.getStatus();
    out.copyFrom(v);
    out.setStatus(s);
    set("out", out);
    if (getProxyExt() instanceof BProxyExt) ((BProxyExt)getProxyExt()).postWrite((BStatusValue)v.newCopy());
  }
}
