/*
 * Handles the reply to a start-network request, which carries no payload. The base class
 * readResponse does all the validation, and readResponseBody only writes a trace line. The
 * originating request is kept solely for printing its tag in debug output.
 */
package com.belvalin.wirelessTstat.messages;

import javax.baja.util.ByteArrayUtil;

public final class WirelessTstatStartNetworkResponse
  extends WirelessTstatResponse 
{
  /**
   * With zero payload bytes, a valid reply has a length byte of 7, or 8 when the command type adds
   * a status byte.
   */
  private static final int START_NETWORK_RESPONSE_PAYLOAD_SIZE = 0;

  private final WirelessTstatStartNetworkRequest request;

  public final String description()
  {
    return "Start network response";
  }
  
  public final void readResponseBody( final byte[] payload, final int payloadSize )
  {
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
      b.append( "\n   **** Start network response ****" );
      b.append( "\n   " );
      b.append( ByteArrayUtil.toHexString( getData(), 0, getLength() ) );
      b.append( "\n   Tag = " ).append( request.getTag() );
      b.append( "\n   Successful Response: " ).append( getSuccessfulResponse() );
      b.append( "\n   Message status code: " ).append( getMessageStatusCode() );
      b.append( "\n   **********************" );

      rv = b.toString();
    }
    else
    {
      rv = ByteArrayUtil.toHexString( getData(), 0, getLength() );
    }

    return rv;
  }

  public final int getExpectedDataSize()
  {
    return START_NETWORK_RESPONSE_PAYLOAD_SIZE;
  }

  public WirelessTstatStartNetworkResponse( final WirelessTstatStartNetworkRequest request )
  {
    super();

    this.request = request;
  }
}
