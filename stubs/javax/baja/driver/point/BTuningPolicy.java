package javax.baja.driver.point;

import java.util.HashMap;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's tuning policy: the write times and write triggers that a proxy
 * extension names through its tuningPolicyName. It holds them; the stand-in host applies none of
 * them. Slot flags can be changed per instance.
 */
public class BTuningPolicy
  extends BComponent
{
  public static final Property minWriteTime = newProperty(0, BRelTime.make(0), null);
  public static final Property maxWriteTime = newProperty(0, BRelTime.make(0), null);
  public static final Property writeOnStart = newProperty(0, false, null);
  public static final Property writeOnUp = newProperty(0, false, null);
  public static final Property writeOnEnabled = newProperty(0, false, null);
  public static final Property staleTime = newProperty(0, BRelTime.make(0), null);

  private final Map<String, Integer> flags = new HashMap<String, Integer>();

  public BTuningPolicy() {}

  public BTuningPolicy(BRelTime minWriteTime, BRelTime maxWriteTime, boolean writeOnStart,
    boolean writeOnUp, boolean writeOnEnabled, BRelTime staleTime)
  {
    set(BTuningPolicy.minWriteTime, minWriteTime, null);
    set(BTuningPolicy.maxWriteTime, maxWriteTime, null);
    setBoolean(BTuningPolicy.writeOnStart, writeOnStart, null);
    setBoolean(BTuningPolicy.writeOnUp, writeOnUp, null);
    setBoolean(BTuningPolicy.writeOnEnabled, writeOnEnabled, null);
    set(BTuningPolicy.staleTime, staleTime, null);
  }

  /** Sets the flags of a slot on this instance only. */
  public void setFlags(Slot slot, int f)
  {
    synchronized (flags) { flags.put(slot.getName(), f); }
  }

  /** The flags of a slot on this instance. */
  public int getFlags(Slot slot)
  {
    synchronized (flags)
    {
      Integer f = flags.get(slot.getName());
      return f != null ? f : slot.getFlags();
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTuningPolicy.class);
}
