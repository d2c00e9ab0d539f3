/*
 * Decodes the reply to a read-network-config request into panId and channel. The base class
 * readResponse checks the length byte, CRC, status and payload size. Only when all of these pass
 * does it call readResponseBody here, which reads a two-byte word and then one byte. The
 * originating request is kept only so that its tag can be printed in debug output.
 */
package com.belvalin.wirelessTstat.messages;

import javax.baja.util.ByteArrayUtil;

public final class WirelessTstatReadNetworkConfigResponse extends WirelessTstatResponse {
  /**
   * The payload must be exactly three bytes, a word for panId plus a byte for channel. That means
   * a length byte of 10 when there is no status byte, or 11 when there is one.
   */
  private static final int READ_NETWORK_CONFIG_RESPONSE_PAYLOAD_SIZE = 3;

  private final WirelessTstatReadNetworkConfigRequest request;

  private int channel, panId;

  public final String description() {
    return "Read network config response";
  }

  public final void readResponseBody( final byte[] payload, final int payloadSize ) {
    // Reads from getPayload() instead of the payload argument; readResponse passes the same array,
    // so both hold the same bytes.
    WirelessTstatInputStream in = new WirelessTstatInputStream( getPayload() );

    panId = in.readWordNumber();
    channel = in.readByteNumber();

    if ( getLog().isTraceOn() ) {
      getLog().trace( toDebugString() );
    }
  }

  public final String toDebugString() {
    String rv;
    if ( getLog().isTraceOn() ) {
      final StringBuffer b = new StringBuffer();
      b.append( "\n   **** Read network config response ****" );
      b.append( "\n   " );
      b.append( ByteArrayUtil.toHexString( getData(), 0, getLength() ) );
      b.append( "\n   Tag = " ).append( request.getTag() );
      b.append( "\n   Successful Response: " ).append( getSuccessfulResponse() );
      b.append( "\n   Message status code: " ).append( getMessageStatusCode() );
      b.append( "\n   Channel: " ).append( getChannel() );
      b.append( "\n   PanId: " ).append( getPanId() );
      b.append( "\n   **********************" );

      rv = b.toString();
    }
    else {
      rv = ByteArrayUtil.toHexString( getData(), 0, getLength() );
    }

    return rv;
  }

  /**
   * @return the channel
   */
  public final int getChannel() {
    return channel;
  }

  /**
   * @return the panId
   */
  public final int getPanId() {
    return panId;
  }

  public final int getExpectedDataSize() {
    return READ_NETWORK_CONFIG_RESPONSE_PAYLOAD_SIZE;
  }

  public WirelessTstatReadNetworkConfigResponse( final WirelessTstatReadNetworkConfigRequest request ) {
    super();
    this.request = request;
  }
}
