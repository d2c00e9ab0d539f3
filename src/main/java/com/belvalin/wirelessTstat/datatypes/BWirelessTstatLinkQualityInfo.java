/*
 * Exposes two signal strength readings, CRSS and TRSS, as integer properties of a Baja component.
 * Both start at 0 and carry percent facets with one decimal place and a 0 to 100 range. The
 * component shows fixed text and a signal icon loaded from the module that holds
 * BWirelessTstatNetwork.
 */
package com.belvalin.wirelessTstat.datatypes;

import com.belvalin.wirelessTstat.BWirelessTstatNetwork;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.UnitDatabase;

public class BWirelessTstatLinkQualityInfo extends BComponent
{
    /* ****************************************************************
     * Properties
      ****************************************************************/

    public static final Property CRSS = newProperty( 67, 0,
                                                     BFacets.makeNumeric( UnitDatabase.getUnit( "percent" ), 1, 0, 100 ) );

    public int getCRSS()
    {
        // Reads the value stored under CRSS, which is 0 until something sets it.
        return getInt( CRSS );
    }

    public void setCRSS( int v )
    {
        setInt( CRSS, v, null );
    }

    public static final Property TRSS = newProperty( 67, 0,
                                                     BFacets.makeNumeric( UnitDatabase.getUnit( "percent" ), 1, 0, 100 ) );

    public int getTRSS()
    {
        return getInt( TRSS );
    }

    public void setTRSS( int v )
    {
        // This setter does no range check of its own; the 0 to 100 bounds exist as facet metadata
        // on the property.
        setInt( TRSS, v, null );

    }

    /* ****************************************************************
     * Fields
     ****************************************************************/
    public static final Type TYPE = Sys.loadType( BWirelessTstatLinkQualityInfo.class );
    public static final BWirelessTstatLinkQualityInfo DEFAULT = new BWirelessTstatLinkQualityInfo();
    /**
     * This is declared before icon because icon builds its path from it, and static fields
     * initialize in declaration order.
     */
    private final static String moduleName = Sys.getModuleForClass( BWirelessTstatNetwork.class ).getModuleName();
    private final static BIcon icon = BIcon.make( "module://" + moduleName + "/com/belvalin/wirelessTstat/ui/icons/signal.png" );

    /* ****************************************************************
     * Methods
     ****************************************************************/

    public Type getType()
    {
        return TYPE;
    }

    public String toString( final Context cx )
    {
        // The context is ignored, so every instance shows this same label.
        return "Wireless Signal Transmission Quality";
    }

    public BIcon getIcon()
    {
        return icon;
    }

    /* ****************************************************************
     * Class Loading
     ****************************************************************/

    static Class linkQualityInfoClass;

    static Class loadClass( final String name, final boolean isScalar )
    {
        // With isScalar false, the named class is treated as an array and its element type is
        // returned. A missing class becomes a NoClassDefFoundError.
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
}
