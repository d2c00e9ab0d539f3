package javax.baja.util;

/**
 * Stand-in for the host framework's handle on posted work.
 */
public interface IFuture
{
}
