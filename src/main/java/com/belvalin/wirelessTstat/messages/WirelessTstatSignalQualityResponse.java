/*
 * Decodes the reply to a signal quality request. Once the base readResponse has accepted the frame
 * and a two-byte payload, readResponseBody stores one word as trss. Both trss and the link quality
 * byte go through the shared lookUpValues table when read. When tracing is on, toDebugString
 * prints both values next to the header fields.
 */
package com.belvalin.wirelessTstat.messages;

import com.belvalin.wirelessTstat.enums.WirelessTstatConst;

import javax.baja.util.ByteArrayUtil;

public final class WirelessTstatSignalQualityResponse
  extends WirelessTstatResponse
  implements WirelessTstatConst
{
  /**
   * Two payload bytes means a length byte of 9 without a status byte, or 10 with one. Any other
   * size marks the response invalid.
   */
  private static final int SIGNAL_QUALITY_RESPONSE_PAYLOAD_SIZE = 2;

  private final WirelessTstatSignalQualityRequest request;

  private int trss;

  public final String description()
  {
    return "Point read response";
  }

  public final void readResponseBody( final byte[] payload, final int payloadSize )
  {
    WirelessTstatInputStream in = new WirelessTstatInputStream( getPayload() );

    trss = in.readWordNumber();

    in = null;

    if ( getLog().isTraceOn() )
    {
      getLog().trace( toDebugString() );
    }
    
    
  }

  public final String toDebugString()
  {
    String rv;
    if ( getLog().isTraceOn() )
    {
      final StringBuffer b = new StringBuffer();
      b.append( "\n   **** Point read response ****" );
      b.append( "\n   " );
      b.append( ByteArrayUtil.toHexString( getData(), 0, getLength() ) );
      b.append( "\n   Tag = " ).append( request.getTag() );
      b.append( "\n   Successful Response: " ).append( getSuccessfulResponse() );
      b.append( "\n   Message status code: " ).append( getMessageStatusCode() );
      b.append( "\n   Device address = " ).append( Integer.toHexString( getCommAddress() ) );
      b.append( "\n   Point address = " ).append( Integer.toHexString( getMsgType() ) );
      b.append( "\n   TRSS value = 0x" ).append( Integer.toHexString( getTrss() ) );
      b.append( "\n   CRSS value = 0x" ).append( Integer.toHexString( getLinkQuality() ) );
      b.append( "\n   **********************" );

      rv = b.toString();
    }
    else
    {
      rv = ByteArrayUtil.toHexString( getData(), 0, getLength() );
    }

    return rv;
  }

  /**
   * @return the originating request
   */
  public final WirelessTstatSignalQualityRequest getRequest()
  {
    return request;
  }

  /**
   * @return the trss
   */
  public final int getTrss() 
  {
    // lookupTable clamps its index to the table's last position. Any raw word at or past the end
    // of the table therefore returns the final entry instead of throwing.
    return lookupTable( trss );
  }

  public final int getExpectedDataSize() 
  {
    return SIGNAL_QUALITY_RESPONSE_PAYLOAD_SIZE;
  }

  public WirelessTstatSignalQualityResponse( final WirelessTstatSignalQualityRequest request )
  {
    super();

    initFields();

    this.request = request;
  }

  private final void initFields()
  {
    // Until a valid frame has been parsed, trss stays 0, so getTrss returns the table's first
    // entry.
    trss = 0;
  }
}
