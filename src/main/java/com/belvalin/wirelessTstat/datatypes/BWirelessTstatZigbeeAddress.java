/*
 * Wraps a two-byte ZigBee address as a Baja simple value that can be compared, hashed, printed as
 * space-separated hex, and stored as raw bytes or as text. The private constructor rejects any
 * array whose length is not two, so the other methods index both bytes freely. encode and decode
 * carry the raw bytes. encodeToString and decodeFromString carry text, with the static getBytes
 * parsing hex into a fixed-length array.
 */
package com.belvalin.wirelessTstat.datatypes;

import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A two-byte ZigBee address, shown as space separated hex bytes.
 *
 */

public final class BWirelessTstatZigbeeAddress extends BSimple
{
    private BWirelessTstatZigbeeAddress( final byte[] zigbeeAddress )
    {
        // A null array fails at this length read with a NullPointerException.
        if( zigbeeAddress.length != ZIGBEE_ADDRESS_LENGTH )
        {
            throw new IllegalArgumentException( WirelessTstatToolkit.getText( "zigbeeAddress.invalidAddressEntered" ) );
        }

        // The caller's array is kept as is, and getByteArray returns this same array, so writes
        // through either reference change this address.
        this.zigbeeAddress = zigbeeAddress;

    }

    public static final BWirelessTstatZigbeeAddress make( final byte[] v )
    {
        return new BWirelessTstatZigbeeAddress( v );
    }

    public final byte[] getByteArray()
    {
        return zigbeeAddress;
    }

    public final int hashCode()
    {
        // Byte 1 is shifted into the high position and byte 0 is added; bytes 12 34 give 0x3412,
        // which is 13330. Equal addresses hold equal bytes, so they always hash alike.
        return ( zigbeeAddress[1] << 8 ) + zigbeeAddress[0];
    }

    public final boolean isZero()
    {
        // Checks every byte, so only an address with both bytes zero, such as DEFAULT, returns
        // true.
        for( int i = 0; i < zigbeeAddress.length; i++ )
        {
            if( zigbeeAddress[i] != 0 )
            {
                return false;
            }
        }

        return true;
    }

    public final boolean equals( final Object that )
    {
        if( !( that instanceof BWirelessTstatZigbeeAddress ) )
        {
            return false;
        }

        final BWirelessTstatZigbeeAddress x = (BWirelessTstatZigbeeAddress) that;

        // Both arrays are two bytes long by the constructor rule, so this loop covers every byte
        // of each.
        for( int i = 0; i < x.zigbeeAddress.length; i++ )
        {
            if( zigbeeAddress[i] != x.zigbeeAddress[i] )
                return false;
        }

        return true;
    }

    public final String toString( final Context context )
    {
        final StringBuffer str = new StringBuffer();

        for( int i = 0; i < zigbeeAddress.length; i++ )
        {
            if( i != 0 )
                str.append( ' ' );
            // A leading zero keeps each byte at two lowercase hex digits; bytes 00 1F print as "00
            // 1f".
            if( ( zigbeeAddress[i] & 0xff ) < 16 )
                str.append( '0' );

            str.append( Integer.toString( zigbeeAddress[i] & 0xff, 16 ) );
        }

        return str.toString();
    }

    // ////////////////////////////////////////////////////////////////
    // Encoding
    // ////////////////////////////////////////////////////////////////

    public final void encode( final DataOutput out )
        throws IOException
    {
        out.write( zigbeeAddress );
    }

    public final BObject decode( final DataInput in )
        throws IOException
    {
        final byte[] zigbeeAddress = new byte[ZIGBEE_ADDRESS_LENGTH];
        // readFully waits for both bytes and throws EOFException if the stream ends early, so the
        // constructor's length check then passes.
        in.readFully( zigbeeAddress, 0, ZIGBEE_ADDRESS_LENGTH );
        return new BWirelessTstatZigbeeAddress( zigbeeAddress );
    }

    public final String encodeToString()
        throws IOException
    {
        return toString();
    }

    public final BObject decodeFromString( final String str )
        throws IOException
    {
        // The spaces written by toString(Context) are delimiters for getBytes, so that text parses
        // back to the same two bytes. Short text is padded with zeros, and a non-hex token throws
        // NumberFormatException.
        return new BWirelessTstatZigbeeAddress( getBytes( str, ZIGBEE_ADDRESS_LENGTH ) );
    }

    public static final byte[] getBytes( final String str, final int fixedLen )
    {
        // Colon, comma, period, space, semicolon, backslash and slash each separate bytes, so
        // "12:34" and "12 34" parse alike.
        final StringTokenizer st = new StringTokenizer( str, ":,. ;\\/" );
        final int len = st.countTokens();
        byte[] temp;

        // special case handling for a single token
        // this handles non-delimited strings with two digits per byte
        if( len == 1 )
        {
            final int nibbles = str.length();
            // A negative fixedLen takes one byte per two characters, rounded up; otherwise exactly
            // fixedLen bytes are produced. With 2, "1f2a" gives {0x1f, 0x2a}, "7" gives {0x07, 0},
            // and characters past the fourth are ignored.
            final int bytes = ( fixedLen < 0 ? ( nibbles + 1 ) / 2 : fixedLen );
            temp = new byte[bytes];
            for( int i = 0; i < bytes; i++ )
            {
                if( ( nibbles >= ( 2 * i ) + 2 ) )
                    temp[i] = (byte) Integer.parseInt( str.substring( 2 * i, 2 * i + 2 ).trim(), 16 );
                else if( nibbles == 2 * i + 1 )
                    temp[i] = (byte) Integer.parseInt( str.substring( 2 * i ).trim(), 16 );
                else
                    temp[i] = 0;
            }

            return temp;
        }

        // we have delimited tokens
        final int l = ( fixedLen < 0 ? len : fixedLen );
        temp = new byte[l];
        for( int i = 0; i < l; i++ )
        {
            if( st.hasMoreTokens() )
                temp[i] = (byte) Integer.parseInt( st.nextToken().trim(), 16 );
            else
                temp[i] = 0;
        }
        return temp;
    }

    // ////////////////////////////////////////////////////////////////
    // BObject
    // ////////////////////////////////////////////////////////////////

    public final Type getType()
    {
        return TYPE;
    }

    // ////////////////////////////////////////////////////////////////
    // Class
    // ////////////////////////////////////////////////////////////////

    public static final int ZIGBEE_ADDRESS_LENGTH = 2;
    /**
     * This must come before DEFAULT, since static fields initialize in order and DEFAULT would
     * otherwise be built from null.
     */
    private static final byte[] defaultId = new byte[ZIGBEE_ADDRESS_LENGTH];
    public static final BWirelessTstatZigbeeAddress DEFAULT = new BWirelessTstatZigbeeAddress( defaultId );
    private byte[] zigbeeAddress;

    public static final Type TYPE = Sys.loadType( BWirelessTstatZigbeeAddress.class );

    private static Class zigbeeAddressClass;

    /**
     * Helper to load class at initialization
     */
    static Class loadClass( final String name, final boolean isScalar )
    {
        // With isScalar false, the name is read as an array class and its element type is
        // returned. A missing class surfaces as NoClassDefFoundError.
        try
        {
            Class temp = Class.forName( name );
            return isScalar ? temp : temp.getComponentType();
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
