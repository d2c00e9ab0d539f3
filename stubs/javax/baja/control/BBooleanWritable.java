package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's writable boolean point: its set action takes a new value for
 * out and has the point's proxy extension write it.
 */
public class BBooleanWritable
  extends BBooleanPoint
{
  public static final Action set = newAction(0, BBoolean.FALSE, null);

  public void set(BBoolean v) { invoke(set, v, null); }

  public void doSet(BBoolean v) { write(new BStatusBoolean(v.getBoolean(), BStatus.ok)); }

  public boolean isWritablePoint() { return true; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
}
