/*
 * Builds the fixed start-network command frame and converts the reply into a
 * WirelessTstatStartNetworkResponse. The constructor tags the request with address 0, msgType
 * 0xF00 and the transaction sequence. message() writes the header, command type, msgType, address
 * 0x02, a zero byte, the sequence and then the CRC. toResponse hands the received bytes to the
 * response's readResponse.
 */
package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.util.ByteArrayUtil;

public final class WirelessTstatStartNetworkRequest
  extends WirelessTstatMessage
{
  public WirelessTstatStartNetworkRequest()
  {
    super();
    
    setTag( new TagObject( 0, (0xF00), getTransSeq() ) );
  }
  
  public final Message toResponse( final ReceivedMessage response )
  {
    // Only a WirelessTstatReceivedMessage is accepted, and the response re-parses its raw bytes
    // instead of reusing that object's parsed fields.
    final WirelessTstatReceivedMessage rm = ( WirelessTstatReceivedMessage ) response;
    final WirelessTstatStartNetworkResponse sr = new WirelessTstatStartNetworkResponse( this );
    sr.readResponse( rm.getBytes(), rm.getLength() );
    
    return sr;
  }

  protected final byte[] message()
  {
    final WirelessTstatOutputStream out = new WirelessTstatOutputStream();
    //------------------------------------------------------------------
    final int msgHeader = 0x40;
    final int cmdType = 0x00;
    final int msgType = 0xF00;
    final int commAddress = 0x02;
     //------------------------------------------------------------------    
    out.writeByte( msgHeader ); // msgHeader
    out.writeByte( cmdType );   // cmdType
    out.writeWord( msgType );   // msgType
    out.writeByte( commAddress );   //commAddress
    out.writeByte( 0x00 );
    out.writeByte( getTransSeq() );   // transSequence

    // The CRC is computed over the bytes already written, so it has to follow the sequence byte.
    out.writeByte( out.getDataCrc() );

    out.setMsgLength();

    return out.toByteArray();
  }
  
  public final String toDebugString()
  {
    String rv;
    if ( getLog().isTraceOn() )
    {
      final StringBuffer b = new StringBuffer();
      b.append( "\n   **** Start network request ****" );
      b.append( "\n   " );
      b.append( toString() );
      b.append( "\n   Tag = " ).append( getTag() );
      b.append( "\n   Response Expected = " ).append( getResponseExpected() );
      b.append( "\n   **********************" );
      rv = b.toString();
    }
    else
    {
      // With tracing off, the hex dump is built by calling message() again, which reads the
      // transaction sequence afresh.
      rv = ByteArrayUtil.toHexString( message() );
    }
    return rv;
  }
}
