package javax.baja.sys;

/**
 * Stand-in for the host framework's marker of interfaces that carry a Type.
 */
public interface BInterface
{
  Type getType();
}
