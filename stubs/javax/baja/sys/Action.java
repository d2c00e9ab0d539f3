package javax.baja.sys;

/**
 * Stand-in for the host framework's Action slot: invoking it calls the owner's do&lt;Name&gt;
 * method.
 */
public class Action
  extends Slot
{
  final BValue parameterDefault;

  Action(int flags, BValue parameterDefault, BFacets facets)
  {
    super(flags, facets, true);
    this.parameterDefault = parameterDefault;
  }

  public BValue getParameterDefault() { return parameterDefault; }

}
