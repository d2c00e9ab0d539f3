package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's status value: a struct of a status and a value. Each subclass
 * declares its own "value" slot; copyFrom takes the status, and the value when both are of the
 * same kind.
 */
public abstract class BStatusValue
  extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  /** Copies the status, and the value when the given status value is of the same class. */
  public void copyFrom(BStatusValue from)
  {
    setStatus(from.getStatus());
    BValue v = from.get("value");
    if (from.getClass() == getClass() && v != null) set("value", v.newCopy());
  }

  /** The value, followed by the status when it is not ok. */
  public String toString(Context cx)
  {
    BValue v = get("value");
    String s = v == null ? "-" : v.toString(cx);
    return getStatus().isOk() ? s : s + " " + getStatus().toString(cx);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusValue.class);
}
