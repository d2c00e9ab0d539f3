package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.ReceivedMessage;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.utils.GenUtils;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import java.io.OutputStream;

import javax.baja.log.Log;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.util.ByteArrayUtil;

/**
 * A raw frame as received, split into header fields by make(). Unlike WirelessTstatResponse, it
 * never checks the payload size against an expected size.
 */
public class WirelessTstatReceivedMessage
  extends ReceivedMessage
  implements WirelessTstatConst
{
  private int msgLength;
  
  
  private int     msgType;  
  private int     cmdType;
  private int     commAddress;
  private int     transSequence;
  private int messageStatusCode;
  private int  payloadSize;
  private byte[]  payload;
  private int     linkQuality;
  private int     readCrc;
  private byte[]  data;
  private int     length;
  private boolean isValide;
  
  /**
   * Set once when the class loads, from whatever network get() returns then, and shared by all
   * instances.
   */
  static Log log = BWirelessTstatNetwork.get().getLog();
  
  private final void initFields()
  {
    msgLength  = 0;
    msgType = 0;    
    cmdType = 0;
    commAddress = 0;
    transSequence = 0;
    payloadSize = 0;
    payload = new byte[0];
    linkQuality = 0;
    readCrc = 0;
    isValide = false;
  }

  /**
   * initFields runs first, so if make() rejects the length, the fields read as zeros and an empty
   * payload.
   */
  public WirelessTstatReceivedMessage( final byte[] data, final int length )
  {
    super();
    
    initFields();
    
    make( data, length );
    
    
  }
  
 
	/**
	 * Frame layout: length byte, 2-byte msgType, cmdType, commAddress, transSequence, a status
	 * byte for cmdType 1 or 3, payload, linkQuality, CRC. On a length mismatch, the later fields
	 * keep their earlier values.
	 */
	public void make( final byte[] data, final int length )
	  {
	     this.data   = data;
	     this.length = length;
	     
	     WirelessTstatInputStream in = new WirelessTstatInputStream( data );
	
	     msgLength  = in.readByteNumber();
	
	     // The length byte counts every byte after itself, so a 12-byte frame must start with 11.
	     if ( msgLength != length - 1 )
	     {
	        WirelessTstatToolkit.error( description() + " has an invalid size (" + ByteArrayUtil.toHexString( data, 0, length ) + ") Expected: " +
	                           msgLength + " Received: " + ( length - 1 ) );
	        this.setSuccessfulResponse( false );
	        this.setValidResponse( false );
	        in = null;
	        return;
	     }
	
	     msgType  = in.readWordNumber();
	     cmdType = in.readByteNumber();
	     commAddress = in.readByteNumber();
	     transSequence = in.readByteNumber();
	     
	     // command types 1 and 3 carry a message status byte before the payload
	     if ( cmdType == 1 || cmdType == 3 )
	     {
	         // 8 = msgType(2) + cmdType + commAddress + transSequence + status + linkQuality +
	         // CRC. For example, msgLength 10 leaves a 2-byte payload.
	         payloadSize = getMsgLength() - 8;
	         messageStatusCode = in.readByteNumber();
	     }
	     else
	     {
	        payloadSize   = getMsgLength() - 7;
	        messageStatusCode = 0;
	     }
	
	     
	     payload = in.readByteArray(payloadSize);
	     linkQuality = in.readByteNumber();
	     
	     readCrc = in.readByteNumber();
	
	     // The CRC is computed from index 1, so the length byte is not part of it.
	     final int payloadCRC = GenUtils.getPayloadCRC( data, 1, length - 2 );
	
	     if ( readCrc != payloadCRC )
	     {
	        WirelessTstatToolkit.error( description() + " has an invalid CRC (" + ByteArrayUtil.toHexString( data, 0, length ) + ')' );
	        setSuccessfulResponse( false );
	        setValidResponse( false );
	     }
	     else
	     {
	    	setSuccessfulResponse( true );
	        setValidResponse( true );
	     }
	  }

	 public void write( final OutputStream out )
	  {
	    // A BajaRuntimeException from a message() that is not overridden is caught here and only
	    // logged.
	    try
	    {
	      out.write( message() );
	    }
	    catch ( Exception e )
	    {
	      WirelessTstatToolkit.error( "Error writing to output stream", e );
	    }
	  }
	 
	 protected byte[] message()
	  {
	    throw new BajaRuntimeException( "message() needs to be overriden" );
	  }

  public boolean isValidResponse()
  {
    // valid only when parsed correctly and the device reported no error status
    return isValide && messageStatusCode == 0;
  }
  
  public void setValidResponse( final boolean isValidResponse )
  {
    this.isValide = isValidResponse;
  }
  
  public String description()
  {
    return "Unknown message";
  }

  public String toString()
  {
    return ByteArrayUtil.toHexString( data, 0, length );
  }  

  /**
   * @return the msgType
   */
  public int getMsgType()
  {
    return msgType;
  }
  
  

  /**
   * @return the cmdType
   */
  public int getCmdType()
  {
    return cmdType;
  }

  /**
   * @return the commAddresss
   */
  public int getCommAddress()
  {
    return commAddress;
  }

  /**
   * @return the transSequence
   */
  public int getTransSequence()
  {
    return transSequence;
  }

  /**
   * @return the payloadSize
   */
  public int getPayloadSize() 
  {
    return payloadSize;
  }

  /**
   * @return the payload
   */
  public byte[] getPayload()
  {
    return payload;
  }

  /**
   * @return the linkQuality
   */
  public int getLinkQuality()
  {
    // Returns the table value, not the raw byte; getReadCrc returns the raw byte.
    return lookupTable( linkQuality );
  }

  /**
   * @return the readCrc
   */
  public int getReadCrc()
  {
    return readCrc;
  }
  
  /**
   * @return the msgLength
   */
  public int getMsgLength()
  {
    return msgLength;
  }

  /**
   * @return the data
   */
  @Override
  public byte[] getBytes()
  {
    return data;
  }
  
  /**
   * @param data the data to set
   */
  @Override
  public void setBytes( final byte[] data )
  {
    // Setting the bytes or length does not parse again; the header fields still reflect the last
    // make().
    this.data = data;
  }
  
  /**
   * @return the length
   */
  @Override
  public int getLength()
  {
    return length;
  }
  
  /**
   * @param length the length to set
   */
  @Override
  public void setLength( final int length )
  {
    this.length = length;
  } 
  
  /**
   * @return the log
   */
  public Log getLog()
  {
    return log;
  }
  
  /**
   * Looks up the decimal equivalent of the given link quality hex value.
   * 
   * @param hexValue The hexadecimal value to lookup.
   * @return The decimal equivalent.
   */
  protected int lookupTable( final int hexValue )
  {
    // An index past the end of lookUpValues maps to its last entry.
    return lookUpValues[Math.min( lookUpValues.length - 1, hexValue )];
  }
  
  /**
   * This method needs to be overriden to read the value from the given byte array.
   * 
   * @param payload
   * @param payloadSize
   */
  public void readResponseBody( final byte[] payload, final int payloadSize )
  {
    // Only a size mismatch is handled; a match leaves the flags as make() set them.
    // getExpectedDataSize throws unless overridden.
    if ( getExpectedDataSize() != payloadSize )
    {
      this.setSuccessfulResponse( false );
      this.setValidResponse( false );
      return;
    }
  }
  
  /**
   * This method needs to be overriden to specify the expected size for the read/write value.
   * 
   * @return
   */
  public int getExpectedDataSize()
  {
    throw new BajaRuntimeException( "getExpectedDataSize() needs to be overriden" );
  }
  
  /**
   * @return the messageStatusCode
   */

  public int getMessageStatusCode() {
	  return  messageStatusCode;
  }

}
