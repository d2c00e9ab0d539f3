package javax.baja.sys;

/**
 * Stand-in for the host framework's root object: every value knows its Type and prints itself
 * through toString(Context).
 */
public abstract class BObject
{
  public abstract Type getType();

  public String toString(Context cx) { return getType().getTypeName(); }

  public String toString() { return toString(null); }

  public BIcon getIcon() { return BIcon.std("object.png"); }

}
