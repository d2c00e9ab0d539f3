/*
 * Handles the reply to a configure network request, which carries no data: the expected data size
 * is zero and readResponseBody only traces. The reply keeps the request that produced it, so the
 * trace text can show that request's tag, channel and pan id beside the raw received bytes, the
 * success flag and the status code.
 */
package com.belvalin.wirelessTstat.messages;

import javax.baja.util.ByteArrayUtil;

/**
 * Response to a configure network request.
 */
public final class WirelessTstatConfigureNetworkResponse
    extends WirelessTstatResponse
{

  private final
  WirelessTstatConfigureNetworkRequest request; //request that created this response

  public final String description()
  {
    return "Configure network response";
  }

  public final void readResponseBody(byte[] body, int len)
  {
    // The body is not parsed; with tracing on, only the debug text is logged.
    if (getLog().isTraceOn())
    {
      getLog().trace(toDebugString());
    }
  }

  public final int getExpectedDataSize()
  {
    // Zero payload bytes are expected for this reply.
    return WirelessTstatConfigureNetworkResponse.
        CONFIGURE_NETWORK_RESPONSE_PAYLOAD_SIZE;
  }

  /**
   * @see com.tridium.basicdriver.message.Message#toDebugString()
   */
  public String toDebugString()
  {
    // Trace mode adds the request's values; otherwise only the received bytes up to getLength()
    // are shown as hex.
    if (getLog().isTraceOn())
    {
      StringBuffer sb = new StringBuffer();
      sb.append("\n   **** Configure network response ****");
      sb.append("\n   ").append(ByteArrayUtil.toHexString(getData(), 0, getLength()));
      sb.append("\n   Tag = ").append(request.getTag());
      sb.append("\n   Successful Response: ").append(getSuccessfulResponse());
      sb.append("\n   Message status code: ").append(getMessageStatusCode());
      sb.append("\n   Channel: ").append(request.getChannel());
      sb.append("\n   PanId: ").append(request.getPanId());
      sb.append("\n   **********************");
      return sb.toString();
    }
    else
    {
      return ByteArrayUtil.toHexString(getData(), 0, getLength());
    }
  }

  /**
   * Constructor for Response Object
   */
  public WirelessTstatConfigureNetworkResponse(WirelessTstatConfigureNetworkRequest request)
  {
    // The request must be non-null for toDebugString in trace mode, which reads its tag, channel
    // and pan id.
    this.request = request;
  }

  ////////////////////////////////////////////////////////////////
  //Constants
  ////////////////////////////////////////////////////////////////
  private static final int CONFIGURE_NETWORK_RESPONSE_PAYLOAD_SIZE = 0;
}
