/*
 * Sends one value byte to a device address with a given message type and command type. The two
 * constructors take these either from a BWirelessTstatDeviceCustomMsg or as plain ints. Both tag
 * the request with the device address, the message type and the current transaction sequence.
 * message() writes the same fields into the frame, and toResponse builds a
 * WirelessTstatCustomMsgResponse linked back to this request.
 */
package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg;

import javax.baja.util.ByteArrayUtil;

public final class WirelessTstatCustomMsgRequest extends WirelessTstatMessage
{


  public final Message toResponse(ReceivedMessage rm)
  {
    // The cast requires a WirelessTstatReceivedMessage; the reply is parsed from its bytes up to
    // its length.
    WirelessTstatReceivedMessage wrm = (WirelessTstatReceivedMessage)rm;

    WirelessTstatCustomMsgResponse response = new
        WirelessTstatCustomMsgResponse(this);

    response.readResponse(wrm.getBytes(), wrm.getLength());

    return response;
  }

  /**
   * Builds the custom message request carrying a single value byte.
   * @return the request bytes
   */
  protected byte[] message()
  {
    WirelessTstatOutputStream out = new WirelessTstatOutputStream();

    out.writeByte(64);
    out.writeByte(0);
    // The type word and command byte come from the constructor, unlike the fixed values in the
    // other requests; the target address and the transaction sequence follow them.
    out.writeWord(msgType);
    out.writeByte(cmdType);

    out.writeByte(deviceAddress); //addressed or broadcasted device
    out.writeByte(getTransSeq());

    // The single value byte is the whole payload; the CRC byte and the length are added after it.
    out.writeByte(this.value);

    out.writeByte(out.getDataCrc());
    out.setMsgLength();
    return out.toByteArray();

  }

  /**
   * @see com.tridium.basicdriver.message.Message#toDebugString()
   */
  public String toDebugString()
  {
    if (getLog().isTraceOn())
    {
      StringBuffer sb = new StringBuffer();
      sb.append("\n   **** Custom message request ****");
      sb.append("\n   ").append(toString());
      sb.append("\n   Tag = ").append(getTag());
      sb.append("\n   Response Expected = ").append(getResponseExpected());
      sb.append("\n   device address = ").append(deviceAddress);
      // Adding 65536 and dropping the first digit pads the type to four hex digits. For example,
      // 3841 becomes 10f01 and is shown as 0f01. This holds only for types from 0 to 65535.
      sb.append("\n   Message Type = 0x").append(Integer.toHexString(msgType +
          65536).substring(1));
      sb.append("\n   Value = ").append(value);
      sb.append("\n   **********************");
      return sb.toString();
    }
    else
    {
      //hex byte array
      return ByteArrayUtil.toHexString(message());
    }
  }

  public WirelessTstatCustomMsgRequest(int deviceAddress,
                                       BWirelessTstatDeviceCustomMsg customMsg)
  {
    value = customMsg.getValue();
    msgType = customMsg.getMsgType();
    // The command type is sent as the ordinal of the custom message's command type enum.
    cmdType = customMsg.getCommandType().getOrdinal();
    this.deviceAddress = deviceAddress;

    TagObject tagobj = new TagObject(deviceAddress, msgType, getTransSeq());

    setTag(tagobj);
  }
  public WirelessTstatCustomMsgRequest(int deviceAddress,
                                       int msgType,
                                       int cmdType,
                                       int writeByte)
  {
    // Sets the same fields as the other constructor, taken directly as ints.
    this.value = writeByte;
    this.msgType = msgType;
    this.cmdType = cmdType;
    this.deviceAddress = deviceAddress;

    TagObject tagobj = new TagObject(deviceAddress, msgType, getTransSeq());
    setTag(tagobj);
  }

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////
  int value;
  /**
   * These package-private fields are read by message() and toDebugString; message() writes msgType
   * as a word and the others as single bytes.
   */
  int msgType;
  int cmdType;
  int deviceAddress;
}
