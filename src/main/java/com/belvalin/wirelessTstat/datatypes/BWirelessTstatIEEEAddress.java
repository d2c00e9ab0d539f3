/*
 * Wraps an eight-byte IEEE address as a Baja simple value that can be compared, hashed, printed as
 * space-separated hex, and stored either as raw bytes or as text. Every instance comes through the
 * private constructor, which rejects arrays of any other length, so the other methods can index
 * bytes without checking. encode and decode carry the raw bytes. encodeToString and
 * decodeFromString carry text, with the static getBytes parsing hex into a fixed-length array.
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

public final class BWirelessTstatIEEEAddress extends BSimple
{
    private BWirelessTstatIEEEAddress( final byte[] ieeeAddress )
    {
        // A null array fails here with a NullPointerException instead of reaching the length
        // check.
        if( ieeeAddress.length != IEEE_ADDRESS_LENGTH )
        {
            throw new IllegalArgumentException( WirelessTstatToolkit.getText( "ieeeAddress.invalidAddressEntered" ) );
        }

        this.ieeeAddress = ieeeAddress;

    }

    public static final BWirelessTstatIEEEAddress make( final byte[] v )
    {
        return new BWirelessTstatIEEEAddress( v );
    }

    public final byte[] getByteArray()
    {
        return ieeeAddress;
    }

    public final int hashCode()
    {
        // Only bytes 1 to 4 feed the hash, packed high to low; for example, bytes 1 to 4 of 01 02
        // 03 04 give 0x04030201. Equal addresses hold equal bytes, so they always hash alike.
        return ( ieeeAddress[4] << 24 ) + ( ieeeAddress[3] << 16 ) + ( ieeeAddress[2] << 8 ) + ( ieeeAddress[1] );
    }

    public final boolean isZero()
    {
        for( int i = 0; i < ieeeAddress.length; i++ )
        {
            if( ieeeAddress[i] != 0 )
            {
                return false;
            }
        }

        return true;
    }

    public final boolean equals( final Object that )
    {
        if( !( that instanceof BWirelessTstatIEEEAddress ) )
        {
            return false;
        }

        final BWirelessTstatIEEEAddress x = (BWirelessTstatIEEEAddress) that;

        // The constructor makes both arrays eight bytes long, so looping over the other array's
        // length covers every byte of this one.
        for( int i = 0; i < x.ieeeAddress.length; i++ )
        {
            if( ieeeAddress[i] != x.ieeeAddress[i] )
                return false;
        }

        return true;
    }

    public final String toString( final Context context )
    {
        final StringBuffer str = new StringBuffer();

        for( int i = 0; i < ieeeAddress.length; i++ )
        {
            if( i != 0 )
                str.append( ' ' );
            // A byte below 16 gets a leading zero, so each byte prints as exactly two lowercase
            // hex digits; bytes 0A and FF print as "0a ff".
            if( ( ieeeAddress[i] & 0xff ) < 16 )
                str.append( '0' );

            str.append( Integer.toString( ieeeAddress[i] & 0xff, 16 ) );
        }

        return str.toString();
    }

    // ////////////////////////////////////////////////////////////////
    // Encoding
    // ////////////////////////////////////////////////////////////////

    public final void encode( final DataOutput out )
        throws IOException
    {
        out.write( ieeeAddress );
    }

    public final BObject decode( final DataInput in )
        throws IOException
    {
        final byte[] ieeeAddress = new byte[IEEE_ADDRESS_LENGTH];
        // readFully waits for all eight bytes and throws EOFException if the stream ends first, so
        // the constructor's length check then passes.
        in.readFully( ieeeAddress, 0, IEEE_ADDRESS_LENGTH );
        return new BWirelessTstatIEEEAddress( ieeeAddress );
    }

    public final String encodeToString()
        throws IOException
    {
        return toString();
    }

    public final BObject decodeFromString( final String str )
        throws IOException
    {
        // The spaces that toString(Context) writes are among the delimiters getBytes splits on, so
        // that form parses back to the same bytes. A token that is not hex throws
        // NumberFormatException.
        return new BWirelessTstatIEEEAddress( getBytes( str, IEEE_ADDRESS_LENGTH ) );
    }

    public static final byte[] getBytes( final String str, final int fixedLen )
    {
        final StringTokenizer st = new StringTokenizer( str, ":,. ;\\/" );
        final int len = st.countTokens();
        byte[] temp;

        // special case handling for a single token
        // this handles non-delimited strings with two digits per byte
        if( len == 1 )
        {
            final int nibbles = str.length();
            // A negative fixedLen sizes the result from the text, one byte per two characters,
            // rounded up. Otherwise the result has exactly fixedLen bytes: missing ones stay zero
            // and extra characters are ignored. For example, "abc" with -1 gives {0xab, 0x0c}, and
            // "0a1b" with 8 gives 0a 1b followed by six zeros.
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

    public static final int IEEE_ADDRESS_LENGTH = 8;
    /**
     * This must stay declared before DEFAULT, since static fields initialize in order and
     * DEFAULT's constructor would otherwise receive null.
     */
    private static final byte[] defaultId = new byte[IEEE_ADDRESS_LENGTH];
    public static final BWirelessTstatIEEEAddress DEFAULT = new BWirelessTstatIEEEAddress( defaultId );
    private byte[] ieeeAddress;

    public static final Type TYPE = Sys.loadType( BWirelessTstatIEEEAddress.class );

    private static Class ieeeAddressClass;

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
