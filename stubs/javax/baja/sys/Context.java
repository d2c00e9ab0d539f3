package javax.baja.sys;

/**
 * Stand-in for the host framework's Context: an opaque marker handed along with sets and action
 * invocations. {@link #decoding} marks values being loaded from storage.
 */
public interface Context
{
  Context decoding = new Context() { public String toString() { return "decoding"; } };
}
