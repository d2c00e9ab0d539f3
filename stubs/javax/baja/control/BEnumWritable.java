package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's writable enum point: its set action takes a new value for out
 * and has the point's proxy extension write it.
 */
public class BEnumWritable
  extends BEnumPoint
{
  public static final Action set = newAction(0, BDynamicEnum.DEFAULT, null);

  public void set(BEnum v) { invoke(set, v, null); }

  public void doSet(BEnum v) { write(new BStatusEnum(v, BStatus.ok)); }

  public boolean isWritablePoint() { return true; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
}
