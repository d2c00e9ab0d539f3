/*
 * Builds a request frame that carries a pan id and a channel. The constructor stores both values
 * and tags the request with address 0, message type 3841 and the current transaction sequence.
 * message() writes the same type and sequence into the frame, followed by the pan id and channel.
 * toResponse wraps the reply in a WirelessTstatConfigureNetworkResponse that keeps a link back to
 * this request.
 */
package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.util.ByteArrayUtil;

public final class WirelessTstatConfigureNetworkRequest extends WirelessTstatMessage
{


  public final Message toResponse(ReceivedMessage rm)
  {
    // The cast requires the driver to hand back a WirelessTstatReceivedMessage; the response reads
    // the received bytes up to the received length.
    WirelessTstatReceivedMessage wrm = (WirelessTstatReceivedMessage)rm;

    WirelessTstatConfigureNetworkResponse response = new
        WirelessTstatConfigureNetworkResponse(this);

    response.readResponse(wrm.getBytes(), wrm.getLength());

    return response;
  }

  /**
   * Builds the configure network request carrying the pan id and channel.
   * @return the request bytes
   */
  protected byte[] message()
  {
    WirelessTstatOutputStream out = new WirelessTstatOutputStream();

    // Writes fixed leading bytes, the 3841 type word also used in the tag and command byte 2, then
    // device address 0 and the transaction sequence.
    out.writeByte(64);
    out.writeByte(0);
    out.writeWord(3841);
    out.writeByte(2);

    out.writeByte(0);
    out.writeByte(getTransSeq());

    // The pan id goes out as a word and the channel as one byte; the CRC byte and the length are
    // added only after these are written.
    out.writeWord(this.panId);
    out.writeByte(this.channel);

    out.writeByte(out.getDataCrc());
    out.setMsgLength();
    return out.toByteArray();

  }

  /**
   * @see com.tridium.basicdriver.message.Message#toDebugString()
   */
  public String toDebugString()
  {
    // Trace mode lists the fields; otherwise the frame is rebuilt by message() and shown as hex.
    if (getLog().isTraceOn())
    {
      StringBuffer sb = new StringBuffer();
      sb.append("\n   **** Configure network request ****");
      sb.append("\n   ").append(toString());
      sb.append("\n   PanId: ").append(panId);
      sb.append("\n   Channel: ").append(channel);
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

  public int getChannel()
  {
    return channel;
  }
  public int getPanId()
  {
    return panId;
  }


  public WirelessTstatConfigureNetworkRequest(int channel, int panId)
  {
    this.channel = channel;
    this.panId = panId;
    TagObject tagobj = new TagObject(0,
                                     3841,
                                     getTransSeq());
    setTag(tagobj);
  }

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////
  private int channel;
  private int panId;

}
