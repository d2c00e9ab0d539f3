/*
 * Parses a raw frame carrying one point value and can build a short reply for it. The constructor
 * hands the bytes to the base class, reads a single word from the payload into pointValue through
 * readResponseBody, marks that no response is expected and uses the default tag. The base class's
 * message type is treated as the point address both in the debug text and as the message word of
 * the reply. message() builds that reply only when the command type is 2; toDebugString gives a
 * multi-line summary when tracing is on and otherwise the hex reply frame.
 */
package com.belvalin.wirelessTstat.unsolicited;

import com.tridium.basicdriver.message.Message;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.messages.WirelessTstatInputStream;
import com.belvalin.wirelessTstat.messages.WirelessTstatOutputStream;
import com.belvalin.wirelessTstat.messages.WirelessTstatReceivedMessage;

import javax.baja.util.ByteArrayUtil;

public class WirelessTstatPointWriteMsg extends WirelessTstatReceivedMessage implements WirelessTstatConst {

  ////////////////////////////////////////////////////////////////
  // Accessors
  ////////////////////////////////////////////////////////////////

  /**
   * String version of the unsolicited message for debugging purposes
   */
  public String toDebugString() {
    // The detailed summary is built only when trace logging is on, so it costs nothing when trace
    // is off.
    if (getLog().isTraceOn()) {
      StringBuffer buff = new StringBuffer();
      buff.append("\n   **** Unsolicited point update received ****");
      buff.append("\n   ");
      buff.append(toString());
      buff.append("\n   From comm address = " + getCommAddress());
      // Printed in hex, so a message type of 26 shows as "0x1a".
      buff.append("\n   Point address = 0x" + Integer.toHexString(getMsgType()));
      buff.append("\n   Point value: " + pointValue);
      buff.append("\n   Tag = " + getTag());
      buff.append("\n   Response Expected = " + getResponseExpected());
      buff.append("\n   **********************");
      return buff.toString();
    }
    // Without trace this falls back to message(), which is empty unless the command type is 2.
    return ByteArrayUtil.toHexString(message());
  }

  protected byte[] message() {
    WirelessTstatOutputStream outputStream = new WirelessTstatOutputStream();
    // For any other command type nothing is written to the stream before it is returned.
    if (getCmdType() == 2) {
      outputStream.writeByte(64); // start of message
      outputStream.writeByte(0x00); // networkNumber = 0
      // Echoes the received message type, unlike the other frame kinds here, which write a fixed
      // word.
      outputStream.writeWord(getMsgType()); // Unsolicited point write
      outputStream.writeByte(0x03); // hop count = 3
      outputStream.writeByte(getCommAddress()); // comm address as payload data
      outputStream.writeByte(getTransSequence()); // transaction sequence
      outputStream.writeByte(0x00); // response = 0; no response expected
      // The CRC byte is requested after all earlier fields, and setMsgLength runs last on the
      // finished frame.
      outputStream.writeByte(outputStream.getDataCrc()); // crc
      outputStream.setMsgLength();
      this.getLog().trace("Receiving point update from unsolicited message: " + ByteArrayUtil.toHexString(outputStream.toByteArray()));
    }
    return outputStream.toByteArray();
  }

  public String description() {
    return "Point write message";
  }

  public int getExpectedDataSize() {
    return POINT_WRITE_PAYLOAD_SIZE;
  }

  public void readResponseBody(byte[] messagePayload, int payloadSize) {
    super.readResponseBody(messagePayload, payloadSize);
    // A fresh stream starts at the first payload byte, so pointValue is the first word of the
    // payload.
    WirelessTstatInputStream inputStream = new WirelessTstatInputStream(messagePayload);

    // parse the message data
    pointValue = inputStream.readWordNumber();

    inputStream = null;
  }

  ////////////////////////////////////////////////////////////////
  // Accessors
  ////////////////////////////////////////////////////////////////

  public int getPointValue() {
    return pointValue;
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private int pointValue;

  /**
   * pointValue is zeroed before parsing, so only the parsed word replaces it.
   */
  public WirelessTstatPointWriteMsg(byte[] data, int length) {
    super(data, length);

    // init
    this.pointValue = 0;

    // initialize callback with the raw response data
    readResponseBody(getPayload(), getPayloadSize());

    // no reply expected
    setResponseExpected(false);

    // use the default tag
    setTag(Message.DEFAULT_TAG);
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  /** The data size needed by this message */
  private static final int POINT_WRITE_PAYLOAD_SIZE = 2;
}
