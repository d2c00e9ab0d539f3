package javax.baja.sys;

/**
 * Stand-in for the host framework's Property slot: a name, flags, facets and a default value.
 */
public class Property
  extends Slot
{
  final BValue defaultValue;

  Property(int flags, BValue defaultValue, BFacets facets, boolean frozen)
  {
    super(flags, facets, frozen);
    this.defaultValue = defaultValue;
  }

  public Type getType() { return defaultValue == null ? null : defaultValue.getType(); }
}
