package com.belvalin.wirelessTstat.utils;

import com.tridium.basicdriver.util.BBasicCoalescingWorker;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Coalescing worker for the wireless thermostat driver. It declares its own maxQueueSize property
 * with a default of 1024 and no flags.
 */
public class BWirelessTstatBasicCoalescingWorker
  extends BBasicCoalescingWorker
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "maxQueueSize"
////////////////////////////////////////////////////////////////
  
  /*
   Property maxQueueSize of type int is simple property.
   The default value of this property is 1024.
  */
  public static final Property maxQueueSize = newProperty(0, 1024, null);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE;
 static Class loadClass(String className, boolean initialize)
  {
    try
    {
      Class c = Class.forName(className);
      if (!initialize) c = c.getComponentType();
      return c;
    }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  /**
   * The class object for this class
   */
  static Class classBWirelessTstatBasicCoalescingWorker;

  /**
   * Resolves the Class object once through its array type and caches it, then registers TYPE with
   * the runtime.
   */
  static
  {
    Class c = classBWirelessTstatBasicCoalescingWorker;
    if (c == null)
    {
      c = loadClass("[Lcom.belvalin.wirelessTstat.utils.BWirelessTstatBasicCoalescingWorker;", false);
      classBWirelessTstatBasicCoalescingWorker = c;
    }
    TYPE = Sys.loadType(c);
  }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
