package javax.baja.sys;

/**
 * Stand-in for the host's station: the root of a component tree. start() runs started() top-down
 * through every component in it (descendantsStarted() after the children); components added to a
 * running station start at once; stop() stops them.
 */
public class BStation
  extends BComponent
{
  final BComponentSpace space = new BComponentSpace();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);

  public void start() { startTree(); }

  public void stop() { stopTree(); }
}
