package javax.baja.sys;

/**
 * Stand-in for the host framework's Slot: a named member of a complex, frozen (declared by a
 * static field of the class) or dynamic (added to one instance).
 */
public abstract class Slot
{
  String name;
  int flags;
  BFacets facets;
  boolean frozen;

  Slot(int flags, BFacets facets, boolean frozen)
  {
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
    this.frozen = frozen;
  }

  public String getName() { return name; }
  public int getFlags() { return flags; }
  public BFacets getFacets() { return facets; }
  public boolean isFrozen() { return frozen; }
  public boolean isDynamic() { return !frozen; }
  public String getDefaultDisplayName(Context cx) { return Type.splitWords(name); }
  public String toString() { return name; }
}
