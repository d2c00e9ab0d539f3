package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's writable string point: its set action takes a new value for
 * out and has the point's proxy extension write it.
 */
public class BStringWritable
  extends BStringPoint
{
  public static final Action set = newAction(0, BString.make(""), null);

  public void set(BString v) { invoke(set, v, null); }

  public void doSet(BString v) { write(new BStatusString(v.getString(), BStatus.ok)); }

  public boolean isWritablePoint() { return true; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringWritable.class);
}
