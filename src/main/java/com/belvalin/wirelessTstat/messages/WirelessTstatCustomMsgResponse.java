/*
 * Handles the reply to a custom message request, which carries no data: the expected data size is
 * zero and the body is only traced. The reply keeps the request that created it, so the trace text
 * can show that request's tag beside the received bytes, the success flag and the status code.
 */
package com.belvalin.wirelessTstat.messages;

import javax.baja.util.ByteArrayUtil;

/**
 * Response to a custom message request.
 */
public final class WirelessTstatCustomMsgResponse
    extends WirelessTstatResponse
{

  private final
  WirelessTstatCustomMsgRequest request; //request that created this response

  public final String description()
  {
    return "Custom message response";
  }

  public final void readResponseBody(byte[] body, int len)
  {
    // The body is ignored; only the debug text is logged, and only when tracing is on.
    if (getLog().isTraceOn())
    {
      getLog().trace(toDebugString());
    }
  }

  public final int getExpectedDataSize()
  {
    // Zero payload bytes are expected for this reply.
    return WirelessTstatCustomMsgResponse.CUSTOM_MESSAGE_RESPONSE_PAYLOAD_SIZE;
  }

  /**
   * @see com.tridium.basicdriver.message.Message#toDebugString()
   */
  public String toDebugString()
  {
    // Trace mode includes the request's tag; otherwise the received bytes up to getLength() are
    // shown as hex.
    if (getLog().isTraceOn())
    {
      StringBuffer sb = new StringBuffer();
      sb.append("\n   **** Custom message response ****");
      sb.append("\n   ").append(ByteArrayUtil.toHexString(getData(), 0,
          getLength()));
      sb.append("\n   Tag = ").append(request.getTag());
      sb.append("\n   Successful Response: ").append(getSuccessfulResponse());
      sb.append("\n   Message status code: ").append(getMessageStatusCode());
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
  public WirelessTstatCustomMsgResponse(WirelessTstatCustomMsgRequest request)
  {
    // The request must be non-null for the trace text, which reads its tag.
    this.request = request;
  }

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////
  private static final int CUSTOM_MESSAGE_RESPONSE_PAYLOAD_SIZE = 0;
}
