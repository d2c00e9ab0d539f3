package javax.baja.status;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's boolean status value: a boolean with its status.
 */
public class BStatusBoolean
  extends BStatusValue
{
  public static final Property value = newProperty(0, false, null);

  public BStatusBoolean() {}

  public BStatusBoolean(boolean v) { setValue(v); }

  public BStatusBoolean(boolean v, BStatus s)
  {
    setValue(v);
    setStatus(s);
  }

  public boolean getValue() { return getBoolean(value); }
  public void setValue(boolean v) { setBoolean(value, v, null); }
  public boolean getBoolean() { return getValue(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusBoolean.class);
}
