package javax.baja.sys;

/**
 * Stand-in for the host framework's BValue: anything that can sit in a property slot.
 */
public abstract class BValue
  extends BObject
{
  /** Simple values are immutable and answer themselves; complexes answer a deep copy. */
  public BValue newCopy(boolean exact) { return this; }

  public BValue newCopy() { return newCopy(false); }
}
