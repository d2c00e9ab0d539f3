/*
 * Parses a raw heartbeat frame and can build a short reply for it. The constructor hands the bytes
 * to the base class, then parses the payload through readResponseBody, which keeps the first
 * payload byte as addedStatus, and marks that no response is expected and uses the default tag.
 * message() builds the reply only when the command type is 2, echoing the base comm address and
 * transaction sequence, and traces the frame through the message's own log. The text forms report
 * the base class's comm address, and toDebugString appends the reply frame as hex.
 */
package com.belvalin.wirelessTstat.unsolicited;

import com.tridium.basicdriver.message.Message;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.messages.WirelessTstatInputStream;
import com.belvalin.wirelessTstat.messages.WirelessTstatOutputStream;
import com.belvalin.wirelessTstat.messages.WirelessTstatReceivedMessage;

import javax.baja.util.ByteArrayUtil;

public class WirelessTstatHeartBeatMsg extends WirelessTstatReceivedMessage implements WirelessTstatConst
{
  
  public String toString()
  {
    return "Heartbeat msg for comm address " + getCommAddress();
  }

  public String toDebugString()
  {
    // Calls message(), so each debug print builds the reply again and may trace it.
    return "Heartbeat msg for comm address " + getCommAddress() +
           ": " + ByteArrayUtil.toHexString(message());
  }

  ////////////////////////////////////////////////////////////////
  // Accessors
  ////////////////////////////////////////////////////////////////
   
  protected byte[] message()
  {
    WirelessTstatOutputStream outputStream = new WirelessTstatOutputStream();
    
    // For any other command type nothing is written to the stream before it is returned.
    if (getCmdType() == 2)
    {
      outputStream.writeByte(64);                              // start of message
      outputStream.writeByte(0x00);                            // networkNumber = 0
      // Fixed message word 1 identifies this frame kind in the reply.
      outputStream.writeWord(1);                               // Heartbeat msg      
      outputStream.writeByte(0x03);                            // hop count = 3  
      outputStream.writeByte(getCommAddress());                // comm address as payload data
      outputStream.writeByte(getTransSequence());              // transaction sequence
      outputStream.writeByte(0x00);                            // response = 0; no response expected
      // The CRC byte comes only after all earlier fields, and setMsgLength runs last on the
      // finished frame.
      outputStream.writeByte(outputStream.getDataCrc());       // crc
      outputStream.setMsgLength();

      // Traced through this message's own log rather than through the toolkit.
      this.getLog().trace("Sending heartbeat response to unsolicited message: " + ByteArrayUtil.toHexString(outputStream.toByteArray()));
    }
    
    return outputStream.toByteArray();
  }

  public String description()
  {
    return "Device identify message";
  }

  public int getExpectedDataSize()
  {
    return HEART_BEAT_PAYLOAD_SIZE;
  }
  
  public void readResponseBody(byte[] messagePayload, int payloadSize)
  {
    // The base class reads the payload first; the new stream then reads addedStatus from its first
    // byte.
    super.readResponseBody(messagePayload, payloadSize);
    WirelessTstatInputStream inputStream = new WirelessTstatInputStream(messagePayload);

    // parse the message data
    addedStatus      = inputStream.readByteNumber();

    inputStream = null;
  }

  ////////////////////////////////////////////////////////////////
  // Accessors
  ////////////////////////////////////////////////////////////////

  public int getAddedStatus() { return addedStatus; }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private int     addedStatus;

  /**
   * addedStatus is zeroed before parsing, so only a parsed byte replaces it.
   */
  public WirelessTstatHeartBeatMsg(byte[] data, int length) {
    super(data, length);
    
    // init fields
    this.addedStatus = 0;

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
  private static final int HEART_BEAT_PAYLOAD_SIZE = 1;
}
