package javax.baja.sys;

/**
 * Stand-in for the host framework's enumeration value: an ordinal with a tag.
 */
public abstract class BEnum
  extends BSimple
{
  public abstract int getOrdinal();
  public abstract String getTag();
  public abstract BEnumRange getRange();
}
