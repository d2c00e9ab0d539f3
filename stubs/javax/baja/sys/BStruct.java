package javax.baja.sys;

/**
 * Stand-in for the host framework's BStruct: a complex value of properties only; a set on it is
 * reported to the component that holds it.
 */
public abstract class BStruct
  extends BComplex
{
}
