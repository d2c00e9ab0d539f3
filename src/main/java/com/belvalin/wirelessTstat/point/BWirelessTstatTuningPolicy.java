package com.belvalin.wirelessTstat.point;

import javax.baja.driver.point.BTuningPolicy;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BWirelessTstatTuningPolicy is a software object that is utilized to control the command execution policy and error handling for the point.
 */
public class BWirelessTstatTuningPolicy
    extends BTuningPolicy
{
    public Type getType()
    {
        return TYPE;
    }
    
    
    public String toString( Context cx )
    {
        // Display text is fixed and ignores the context.
        return "Tuning Policies";
    }
    
    public boolean isParentLegal( BComponent parent )
    {
        // Policies may only live inside this driver's tuning policy map.
        return parent instanceof BWirelessTstatTuningPolicyMap;
    }
    
    
    /*+ ------------------------------------------------------------
        BEGIN DEFAULT PROPERTIES
        ------------------------------------------------------------+*/
    
    //
    // Overriden Properties
    //
    
    //
    // minWriteTime
    //
    
    /*+ The minWriteTime property holds the minimum time between writes.+*/
    public static final Property minWriteTime = newProperty( 0, BRelTime.make( 15000 ), BFacets.make( BFacets.MIN, BRelTime.make( 10000 ) ) );
    
    //
    // maxWriteTime
    //
    
    /*+ The maxWriteTime property holds the maximum time between writes.+*/
    public static final Property maxWriteTime = newProperty( 0, BRelTime.make( 0 ), BFacets.make( BFacets.MIN, BRelTime.make( 0 ) ) );
    
    //
    // writeOnStart
    //
    
    /*+ The writeOnStart causes write on subscription start.+*/
    public static final Property writeOnStart = newProperty( 0, true, null );

    //
    // writeOnUp
    //
    
    /*+ The writeOnUp causes write on network/Device connection up.+*/
    public static final Property writeOnUp = newProperty( 0, true, null );

    //
    // writeOnEnabled
    //
    
    /*+ The writeOnEnabled causes write on subscription enable.+*/
    public static final Property writeOnEnabled = newProperty( 0, true, null );

    //
    // staleTime
    //

    /*+ The staleTime property holds the time before a cov subscription+
     * is treated as stale.+*/
    public static final Property staleTime = newProperty( 0, BRelTime.make( 0 ), BFacets.make( BFacets.MIN, BRelTime.make( 0 ) ) );
    
    
    /*+ ------------------------------------------------------------
        END DEFAULT PROPERTIES
        ------------------------------------------------------------+*/

//region 1 Static Properties

//-------------------------------------------------------------------------
// Type
//-------------------------------------------------------------------------
public static final Type TYPE = Sys.loadType(BWirelessTstatTuningPolicy.class);

//endregion 1 Static Properties

public BWirelessTstatTuningPolicy() {}
/**
 * Used by BWirelessTstatTuningPolicyMap to build its standard policies. Values passed here replace
 * this class's property defaults, which are a 15 s minWriteTime (10 s floor), 0 maxWriteTime, all
 * three write triggers on and 0 staleTime.
 */
public BWirelessTstatTuningPolicy(BRelTime minWriteTime, BRelTime maxWriteTime, boolean writeOnStart, boolean writeOnUp, boolean writeOnEnabled, BRelTime staleTime) {
    super(minWriteTime, maxWriteTime, writeOnStart, writeOnUp, writeOnEnabled, staleTime);
}
}
