package com.belvalin.wirelessTstat.datatypes;

import javax.baja.driver.BDevice;
import javax.baja.driver.ping.BIPingable;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BWirelessTstatPingMonitor is used to ping the network and its devices.
 * 
 */
public class BWirelessTstatPingMonitor extends BPingMonitor implements Runnable
{
    /* ****************************************************************
     * Fields
      ****************************************************************/
    public static final Property pingEnabled = newProperty( 0, true, null );
    /**
     * Default interval is 300 * 1000 ms, i.e. five minutes.
     */
    public static final Property pingFrequency = newProperty( 0, BRelTime.make( 300 * 1000L ), null );
    public static final Type TYPE = Sys.loadType( BWirelessTstatPingMonitor.class );

    public Type getType()
    {
        return TYPE;
    }

    /**
     * @return an array holding the network followed by all its devices, or only the network if the devices cannot be read.
     */
    public BIPingable[] getPingables()
    {
        BDevice[] devices = null;

        // Any failure while reading the devices falls back to pinging the network alone.
        try
        {
            devices = getNetwork().getDevices();
        }
        catch( final Exception e )
        {
            return new BIPingable[] { getNetwork() };
        }

        final BIPingable[] pingables = new BIPingable[devices.length + 1];

        // The network always sits at index 0, with devices after it in their original order; three
        // devices give an array of four.
        pingables[0] = getNetwork();
        System.arraycopy( devices, 0, pingables, 1, devices.length );

        return pingables;
    }

    // Helper to load class at initialization;
    static Class loadClass( final String name, final boolean isScalar )
    {
        // With isScalar false, returns the element type of an array class; a missing class becomes
        // NoClassDefFoundError.
        try
        {
            final Class temp = Class.forName( name );
            return isScalar ? temp : temp.getComponentType();
        }
        catch( final ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    private static Class pingMonitorClass;
}
