/*
 * Builds the signal quality query frame for one device address and turns the matching reply into a
 * WirelessTstatSignalQualityResponse. The constructor tags the request with the address, msgType
 * 0x1074 and the transaction sequence. message() serializes the frame, and toResponse re-parses
 * the received raw bytes through the response's readResponse.
 */
package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;

import javax.baja.util.ByteArrayUtil;

public final class WirelessTstatSignalQualityRequest
  extends WirelessTstatMessage
  implements WirelessTstatConst
{
  private int commAddress;

  /**
   * @param commAddress the device address to read from
   */
  public WirelessTstatSignalQualityRequest( int commAddress )
  {

    super();

    this.commAddress = commAddress;
    // The tag carries the same msgType that message() writes into the frame, so the two values
    // have to be kept in step.
    setTag( new TagObject( commAddress, (0x1074) , getTransSeq() ) );
  }
  

  public final Message toResponse( final ReceivedMessage response )
  {
    // The cast expects the driver to pass a WirelessTstatReceivedMessage; any other
    // ReceivedMessage type throws ClassCastException.
    final WirelessTstatReceivedMessage rm = ( WirelessTstatReceivedMessage ) response;
    final WirelessTstatSignalQualityResponse tr = new WirelessTstatSignalQualityResponse( this );
    tr.readResponse( rm.getBytes(), rm.getLength() );       
    return tr;
  }

  public final String toDebugString()
  {
    String rv;
    if ( getLog().isTraceOn() )
    {
      final StringBuffer b = new StringBuffer();
      b.append( "\n   **** Signal Quality read request ****" );
      b.append( "\n   " );
      b.append( toString() );
      b.append( "\n   Comm address = " ).append( commAddress );
      b.append( "\n   Tag = " ).append( getTag() );
      b.append( "\n   Response Expected = " ).append( getResponseExpected() );
      b.append( "\n   **********************" );

      rv = b.toString();
    }
    else
    {
      rv = ByteArrayUtil.toHexString( message() );
    }

    return rv;
  }
  
  protected final byte[] message()
  {
    final WirelessTstatOutputStream out = new WirelessTstatOutputStream();
    out.writeByte( 0x40 );        // msgHeader
    out.writeByte( 0x00 );        // cmdType
    out.writeWord( 0x1074 );      // msgType
    out.writeByte( 0x00 );
    out.writeByte( commAddress );
    out.writeByte( getTransSeq() );   // transSequence
    // The CRC is computed from the bytes already written, so it has to come after every data byte
    // and before setMsgLength.
    out.writeByte( out.getDataCrc() );
    out.setMsgLength();

    return out.toByteArray();
  }
}
