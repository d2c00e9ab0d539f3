package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.ReceivedMessage;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.utils.GenUtils;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.log.Log;
import javax.baja.sys.BInteger;
import javax.baja.util.ByteArrayUtil;

/**
 * Base class of typed responses. readResponse parses the frame, and subclasses supply the expected
 * payload size, the body parsing and the description. readResponseBody runs only when every check
 * passes.
 */
public abstract class WirelessTstatResponse
  extends ReceivedMessage
  implements WirelessTstatConst
{ 
  private int     msgLength;
  
  private int     msgType;  
  private int     cmdType;
  private int     commAddress;
  private int     transSequence;  
  private int     linkQuality;
  private int     readCrc;

  private boolean isValide;
  int length;
  
  private byte[] data;

  static Log log = BWirelessTstatNetwork.get().getLog();
  private byte[] responseData;
  private int responseDataSize;
  private int messageStatusCode;
  
  /**
   * Rebuilds the Message object from the response data.
   * 
   * @param data The byte array to parse.
   * @param length The length of this byte array.
   */
  public void readResponse( final byte[] data, final int length )
  {
    this.data   = data;
    this.length = length;
    
    WirelessTstatInputStream in = new WirelessTstatInputStream( data );

    msgLength  = in.readByteNumber();

    // The length byte excludes itself: a 12-byte frame must start with 11.
    if ( msgLength != length - 1 )
    {
      WirelessTstatToolkit.error( description() + " has an invalid message size (Expected: " +
                         msgLength + " has: " + ( length - 1 ) + ')' );
      this.setSuccessfulResponse( false );
      this.setValidResponse( false );
      in = null;
      return;
    }

    // start parsing message
    msgType  = in.readWordNumber();
    cmdType  = in.readByteNumber();
    commAddress  = in.readByteNumber();
    transSequence  = in.readByteNumber();
    
    
    // Without a status byte, 7 fixed bytes follow the length byte (2 msgType + cmdType +
    // commAddress + transSequence + linkQuality + CRC). cmdType 1 and 3 add a status byte, so
    // msgLength 11 with cmdType 3 leaves 3 payload bytes.
    if ( cmdType == 1 || cmdType == 3 )
    {
        responseDataSize = getMsgLength() - 8;
        messageStatusCode = in.readByteNumber();
    }
    else
    {
        responseDataSize = getMsgLength() - 7;
        messageStatusCode = 0;
    }
        
    responseData      = in.readByteArray( responseDataSize );
    linkQuality      = in.readByteNumber();
    readCrc = in.readByteNumber();
    in        = null;

    // check for valid CRC
    final int payloadCRC = GenUtils.getPayloadCRC( data, 1, length - 2 );
    // A bad CRC returns before the status is looked at, so a corrupted frame is never reported as
    // a device error.
    if ( readCrc != payloadCRC )
    {
      WirelessTstatToolkit.error( description() + " has an invalid CRC (" + ByteArrayUtil.toHexString( data, 0, length ) + ')' );
      this.setSuccessfulResponse( false );
      this.setValidResponse( false );
      return;
    }

    // a device error status is a valid response, so the payload size is not checked
    if ( messageStatusCode != 0 )
    {
      this.setSuccessfulResponse( false );
      this.setValidResponse( true );
      return;
    }
    
    // Reached only with a good CRC and status 0. A payload of the wrong size is rejected here, so
    // subclasses can read their fixed fields directly.
    if ( getExpectedDataSize() != responseDataSize )
    {
      WirelessTstatToolkit.error( description() + " has an invalid size (" + ByteArrayUtil.toHexString( data, 0, length ) + ") Expected: " + msgLength + " Received: " + ( length - 1 ) );
      this.setSuccessfulResponse( false );
      this.setValidResponse( false );
      return;
    }

    // Passes the same array that getPayload() returns.
    readResponseBody( responseData, responseDataSize );
    this.setSuccessfulResponse( true );
    this.setValidResponse( true );
  }
  
  /**
   * This method needs to be overriden to read the value from the given byte array.
   * 
   * @param payload
   * @param payloadSize
   */
  public abstract void readResponseBody( final byte[] payload, final int payloadSize );
  
  /**
   * This method needs to be overriden to specify the expected size for the read/write value.
   * 
   * @return
   */
  public abstract int getExpectedDataSize();
  
  /**
   * This method needs to be overriden to provide a description for the message being processed.
   * 
   * @return
   */
  public abstract String description();
  
  /**
   * @return the msgLength
   */
  
  public int getMsgLength()
  {
    return msgLength;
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
   * @return the commAddress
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
   * @return the messageStatusCode
   */
  public int getMessageStatusCode()
  {
    return messageStatusCode;
  }

  /**
   * @return the payload
   */
  public byte[] getPayload()
  {
    return responseData;
  }

  /**
   * @return the linkQuality
   */
  public int getLinkQuality()
  {
    // Returns the table value, not the raw link quality byte.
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
   * @return the payload size
   */
  public int getPayloadSize()
  {
    return responseDataSize;
  }

  
  /**
   * @return the data
   */
  
  public byte[] getData()
  {
    return data;
  }

  /**
   * @return the length
   */
  
  public int getLength()
  {
    return length;
  }
  
  /**
   * Gets a description of the current message status error code (communication issues).
   * 
   * @return A description of the current error code.
   */
  public String getErrorString()
  {
    // 0 has fixed text, 1 to 9 use the keys code1 to code9, and any other code is formatted into
    // codeOthers.
    switch ( messageStatusCode )
    {
      case 0:
        return "No error";
        
      
      case 1:
        return WirelessTstatToolkit.getText( "wirelessTstatResponse.code1" );
 
      case 2:
        return WirelessTstatToolkit.getText( "wirelessTstatResponse.code2" );
        
      case 3:
        return WirelessTstatToolkit.getText( "wirelessTstatResponse.code3" );
        
      case 4:
        return WirelessTstatToolkit.getText( "wirelessTstatResponse.code4" );
        
      case 5:
        return WirelessTstatToolkit.getText( "wirelessTstatResponse.code5" );
        
      case 6:
        return WirelessTstatToolkit.getText( "wirelessTstatResponse.code6" );
        
      case 7:
        return WirelessTstatToolkit.getText( "wirelessTstatResponse.code7" );
        
      case 8:
        return WirelessTstatToolkit.getText( "wirelessTstatResponse.code8" );
        
      case 9:
        return WirelessTstatToolkit.getText( "wirelessTstatResponse.code9" );
                        
      default:
        return WirelessTstatToolkit.getText( "wirelessTstatResponse.codeOthers", new Object[] { BInteger.make( messageStatusCode ) } );
    }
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
   * @return if this response was made successfully.
   */
  public boolean isValidResponse()
  {
    // Also true for a device error status; use getSuccessfulResponse or getMessageStatusCode to
    // tell the two apart.
    return isValide;
  }
  
  /**
   * @param isValidResponse if this response was made successfully.
   */
  public void setValidResponse( final boolean isValidResponse )
  {
    this.isValide = isValidResponse;
  }
  
  /**
   * @return the log
   */
  public Log getLog()
  {
    return log;
  }
  
  /**
   * Responses start invalid until readResponse marks them otherwise.
   */
  private final void initFields()
  {
    isValide = false;
  }
  
  public WirelessTstatResponse()
  {
    super();
    
    initFields();
  }
  
}
