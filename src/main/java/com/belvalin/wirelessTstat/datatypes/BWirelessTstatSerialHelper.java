/*
 * Holds the settings for one serial port as Baja properties: port name, baud rate, data bits, stop
 * bits, parity and flow control, each with a typed getter and setter. Defaults are COM1, 57600
 * baud, 8 data bits, 1 stop bit, no parity and no flow control.
 */
package com.belvalin.wirelessTstat.datatypes;

import javax.baja.serial.BBaudRate;
import javax.baja.serial.BSerialBaudRate;
import javax.baja.serial.BSerialDataBits;
import javax.baja.serial.BSerialFlowControlMode;
import javax.baja.serial.BSerialHelper;
import javax.baja.serial.BSerialParity;
import javax.baja.serial.BSerialStopBits;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWirelessTstatSerialHelper extends BSerialHelper
{
    /* ****************************************************************
     * Properties
      ****************************************************************/

    /**
     * Name of com port.
     */
    public static final Property portName = newProperty( 64, "COM1", null );

    public String getPortName()
    {
        // Returns the name as stored; nothing here checks that a port by that name exists.
        return this.getString( portName );
    }

    public void setPortName( final String port )
    {
        this.setString( BWirelessTstatSerialHelper.portName, port, null );
    }

    /**
     * Baud rate.
     */
    public static final Property baudRate = newProperty( 7, BSerialBaudRate.baud57600, null );

    public BBaudRate getBaudRate()
    {
        // The cast holds for values written through setBaudRate, which accepts only a BBaudRate.
        return (BBaudRate) this.get( baudRate );
    }

    public void setBaudRate( final BBaudRate br )
    {
        // Each setter passes a null context, so no extra information travels with the change.
        this.set( BWirelessTstatSerialHelper.baudRate, br, null );
    }

    /**
     * Number of data bits.
     */
    public static final Property dataBits = newProperty( 7, BSerialDataBits.dataBits8, null );

    public BSerialDataBits getDataBits()
    {
        // Each getter casts the stored value back to the type its setter takes, so writing a
        // property only through its matching setter keeps the cast valid.
        return (BSerialDataBits) this.get( BWirelessTstatSerialHelper.dataBits );
    }

    public void setDataBits( final BSerialDataBits db )
    {
        this.set( BWirelessTstatSerialHelper.dataBits, db, null );
    }

    /**
     * Number of stop bits.
     */
    public static final Property stopBits = newProperty( 7, BSerialStopBits.stopBit1, null );

    public BSerialStopBits getStopBits()
    {
        return (BSerialStopBits) this.get( BWirelessTstatSerialHelper.stopBits );
    }

    public void setStopBits( final BSerialStopBits sb )
    {
        this.set( BWirelessTstatSerialHelper.stopBits, sb, null );
    }

    /**
     * Parity.
     */
    public static final Property parity = newProperty( 7, BSerialParity.none, null );

    public BSerialParity getParity()
    {
        return (BSerialParity) this.get( BWirelessTstatSerialHelper.parity );
    }

    public void setParity( final BSerialParity s )
    {
        this.set( BWirelessTstatSerialHelper.parity, s, null );
    }

    /**
     * Flow control mode.
     */
    public static final Property flowControlMode = newProperty( 7, BSerialFlowControlMode.none, null );

    public BSerialFlowControlMode getFlowControlMode()
    {
        return (BSerialFlowControlMode) this.get( BWirelessTstatSerialHelper.flowControlMode );
    }

    public void setFlowControlMode( final BSerialFlowControlMode m )
    {
        this.set( BWirelessTstatSerialHelper.flowControlMode, m, null );
    }

    /**
     * Get the type.
     */
    @Override
    public Type getType()
    {
        // TYPE is the Baja type registered for this class when it loads.
        return TYPE;
    }

    /**
     * Text representation.
     */
    @Override
    public String toString( final Context cx )
    {
        // The context is ignored, so this label is the same wherever the component is shown.
        return "Serial port configuration";
    }

    public static final Type TYPE = Sys.loadType( BWirelessTstatSerialHelper.class );

    private static Class serialHelperClass;

    // Helper to load class at initialization;
    static Class loadClass( final String name, final boolean isScalar )
    {
        // With isScalar false, the named class is read as an array class and its element type is
        // returned. A missing class is rethrown as NoClassDefFoundError.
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
