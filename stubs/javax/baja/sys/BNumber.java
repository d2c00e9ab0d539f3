package javax.baja.sys;

import javax.baja.data.BIDataValue;

/**
 * Stand-in for the host framework's numeric value base.
 */
public abstract class BNumber
  extends BSimple
  implements BIDataValue
{
  public abstract double getNumber();
}
