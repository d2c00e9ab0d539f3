package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BDouble;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's writable numeric point: its set action takes a new value for
 * out and has the point's proxy extension write it.
 */
public class BNumericWritable
  extends BNumericPoint
{
  public static final Action set = newAction(0, BDouble.make(0), null);

  public void set(BDouble v) { invoke(set, v, null); }

  public void doSet(BDouble v) { write(new BStatusNumeric(v.getDouble(), BStatus.ok)); }

  public boolean isWritablePoint() { return true; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
}
