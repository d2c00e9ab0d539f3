package com.tridium.sys;

import javax.baja.sys.BModule;
import javax.baja.sys.Sys;

/**
 * Stand-in for the host's runtime environment: its host id and module manager.
 */
public final class Nre
{
  public static final ModuleManager moduleManager = new ModuleManager();

  private Nre() {}

  /** "Win-..." on Windows hosts, else "Linux-..." and so on, as the host names itself. */
  public static String getHostId()
  {
    String os = System.getProperty("os.name", "");
    return (os.startsWith("Windows") ? "Win" : os.replace(' ', '_')) + "-" + System.getProperty("os.arch", "");
  }

  /** Loads modules by name. */
  public static final class ModuleManager
  {
    public BModule loadModule(String name) { return Sys.getModuleForName(name); }
  }
}
