package com.belvalin.wirelessTstat.datatypes;

import javax.baja.status.BStatus;
import javax.baja.sys.BInterface;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Implemented by a parent object that owns the wireless port configuration
 * and is notified when its children change.
 */
public interface BIZigbeeHelperParent
    extends BInterface
{

    /**
     * Type handle for the interface, so framework code can find and test implementers of this
     * parent contract through the type system instead of by Java class.
     */
    public static final Type TYPE = Sys.loadType(BIZigbeeHelperParent.class);

    /**
     * Returns the serial port configuration status
     * 
     * @return the serial port configuration status
     */
    public BStatus getSerialPortConfigStatus();

    /**
     * Reopen the wireless port.
     */
    public void reopenWirelessPort();

    /**
     * 
     * Notify when a property has changed
     * 
     * @param property
     * @param context
     */
    public void changed( Property property, Context context );

}
