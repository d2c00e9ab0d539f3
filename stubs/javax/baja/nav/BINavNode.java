package javax.baja.nav;

/**
 * Stand-in for the host framework's navigation tree node.
 */
public interface BINavNode
{
  BINavNode[] getNavChildren();
}
