/*
 * Declares a Baja worker type derived from BBasicWorker that adds an int property, maxQueueSize,
 * with a default of 1024. When the class loads, the static block resolves the class object through
 * loadClass and registers it with Sys.loadType, and getType returns the result.
 */
package com.belvalin.wirelessTstat.utils;

import com.tridium.basicdriver.util.BBasicWorker;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWirelessTstatBasicWorker
  extends BBasicWorker
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//maxQueueSize
  public static final Property maxQueueSize = newProperty(0, 1024, null);
  
  public Type getType()
  {
    return TYPE;
  }
  
  public static final Type TYPE;
  
  static Class loadClass(String className, boolean initialize)
  {
    try
    {
      Class c = Class.forName(className);
      if (!initialize)
        c = c.getComponentType();
      return c;
    }
    catch (ClassNotFoundException e)
    {
      String message = e.getMessage();
      throw new NoClassDefFoundError(message);
    }
  }

  static Class classBWirelessTstatBasicWorker;

  static {
    Class c = classBWirelessTstatBasicWorker;
    if (c == null) {
      // Loading the array type by name and then taking its component type yields this class
      // itself.
      c = loadClass("[Lcom.belvalin.wirelessTstat.utils.BWirelessTstatBasicWorker;", false);
      classBWirelessTstatBasicWorker = c;
    }
    TYPE = Sys.loadType(c);
  }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
