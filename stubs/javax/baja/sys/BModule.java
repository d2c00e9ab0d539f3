package javax.baja.sys;

/**
 * Stand-in for the host framework's BModule: a named module and the types it registers.
 */
public final class BModule
{
  private final String name;

  private BModule(String name) { this.name = name; }

  static BModule make(String name) { return new BModule(name); }

  public String getModuleName() { return name; }

  public Type getType(String typeName) { return Sys.getType(name + ":" + typeName); }

  public String toString() { return name; }
}
