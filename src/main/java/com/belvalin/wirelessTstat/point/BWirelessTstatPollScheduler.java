/*
 * Extends the basic driver poll scheduler with its own properties: polling starts enabled, and the
 * fast, normal and slow rates default to 15, 60 and 120 minutes. A new scheduler uses these values
 * until they are edited.
 */
package com.belvalin.wirelessTstat.point;

import com.tridium.basicdriver.util.BBasicPollScheduler;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Poll scheduler for the wireless thermostat driver.
 */

public class BWirelessTstatPollScheduler 
  extends BBasicPollScheduler 
{

        
  /**
   * Each of these properties passes 0 as its slot flags, so none of them has special flags set.
   */
  public static final Property pollEnabled = newProperty(0, true, null);
  public static final Property fastRate = newProperty(0, BRelTime.makeMinutes(15), null);
  public static final Property normalRate = newProperty(0, BRelTime.makeMinutes(60), null);
  public static final Property slowRate = newProperty(0, BRelTime.makeMinutes(120), null);


//region Type
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWirelessTstatPollScheduler.class);  
//endregion

}
