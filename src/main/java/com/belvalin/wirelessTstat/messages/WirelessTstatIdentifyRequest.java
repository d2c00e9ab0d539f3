/*
 * Builds a request with no payload, tagged and framed with address 0, message type 3843 and the
 * current transaction sequence. toResponse parses the reply into a WirelessTstatIdentifyResponse
 * holding the firmware, address and chip revision fields.
 */
package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.util.ByteArrayUtil;

public final class WirelessTstatIdentifyRequest extends WirelessTstatMessage
{


  public final Message toResponse(ReceivedMessage rm)
  {
    // The cast requires a WirelessTstatReceivedMessage; the reply is read from its bytes up to its
    // length.
    WirelessTstatReceivedMessage wrm = (WirelessTstatReceivedMessage)rm;
    WirelessTstatIdentifyResponse response = new WirelessTstatIdentifyResponse(
        this);
    response.readResponse(wrm.getBytes(), wrm.getLength());

    return response;
  }

  public final String toDebugString()
  {
    if (getLog().isTraceOn())
    {
      StringBuffer sb = new StringBuffer();
      sb.append("\n   **** Ping request ****");
      sb.append("\n   ").append(toString());
      sb.append("\n   Tag = ").append(getTag());
      sb.append("\n   Response Expected = ").append(getResponseExpected());
      sb.append("\n   **********************");
      return sb.toString();
    }
    else
    {
      //hex byte array
      return ByteArrayUtil.toHexString(message());
    }
  }

  protected final byte[] message()
  {
    WirelessTstatOutputStream out = new WirelessTstatOutputStream();

    // Writes fixed leading bytes, type word 3843 matching the tag, command byte 0, address 0 and
    // the transaction sequence. The CRC follows directly because there is no payload.
    out.writeByte(64);
    out.writeByte(0x00);
    out.writeWord(3843);
    out.writeByte(0);
    out.writeByte(0);
    out.writeByte(getTransSeq());

    out.writeByte(out.getDataCrc());
    out.setMsgLength();

    return out.toByteArray();
  }

  public WirelessTstatIdentifyRequest()
  {
    // The tag uses the same address, type word and sequence as the frame built by message().
    TagObject tagobj = new TagObject(0,
                                     3843,
                                     getTransSeq());
    setTag(tagobj);
  }
}
