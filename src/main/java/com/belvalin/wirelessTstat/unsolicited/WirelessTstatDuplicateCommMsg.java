/*
 * Parses a raw frame reporting a duplicate comm address and can build a short reply frame for it.
 * The constructor hands the bytes to the base class, parses the payload through readResponseBody,
 * which keeps the first payload byte as the duplicated address, then marks that no response is
 * expected and uses the default tag. message() writes a reply only when the command type is 2,
 * echoing the base class's comm address and transaction sequence. toString reports the parsed
 * duplicated address, while toDebugString reports the base comm address plus the hex reply frame.
 */
package com.belvalin.wirelessTstat.unsolicited;

import com.tridium.basicdriver.message.Message;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.messages.WirelessTstatInputStream;
import com.belvalin.wirelessTstat.messages.WirelessTstatOutputStream;
import com.belvalin.wirelessTstat.messages.WirelessTstatReceivedMessage;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.util.ByteArrayUtil;

public class WirelessTstatDuplicateCommMsg extends WirelessTstatReceivedMessage implements WirelessTstatConst
{
  
  public String toString()
  {
    return "Duplicate comm address msg for comm address " + getDuplicatedCommAddress();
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
      // Fixed message word for this frame kind.
      outputStream.writeWord(3842);                            // Duplicate comm address msg      
      outputStream.writeByte(0x03);                            // hop count = 3  
      // The payload is the base class's comm address, not the parsed duplicatedCommAddress.
      outputStream.writeByte(getCommAddress());                // comm address as payload data
      outputStream.writeByte(getTransSequence());              // transaction sequence
      outputStream.writeByte(0x00);                            // response = 0; no response expected
      // The CRC byte is requested only after every field before it is written, and setMsgLength
      // runs last, once the frame is complete; moving a field after these steps changes what they
      // cover.
      outputStream.writeByte(outputStream.getDataCrc());       // crc
      outputStream.setMsgLength();
      // Logged through the toolkit at error level, unlike the other frame kinds, which log their
      // reply at trace level.
      WirelessTstatToolkit.error("Sending duplicate comm address response" +
          " to unsolicited message: " + ByteArrayUtil.toHexString(outputStream.toByteArray()));

    }

    return outputStream.toByteArray();
  }

  public String description()
  {
    return "Duplicate comm address message";
  }

  public int getExpectedDataSize()
  {
    return DUPLICATE_COMM_ADDRESS_PAYLOAD_SIZE;
  }
  
  public String toDebugString()
  {
    // Calls message(), so each debug print builds a fresh reply frame and, for command type 2,
    // logs it again.
    return "Duplicate comm address msg for comm address " + getCommAddress() +
           ": " + ByteArrayUtil.toHexString(message());
  }

  public void readResponseBody(byte[] messagePayload, int payloadSize)
  {
    // The base class handles the payload first; a new stream then reads this class's field from
    // the start of the same payload.
    super.readResponseBody(messagePayload, payloadSize);
    WirelessTstatInputStream inputStream = new WirelessTstatInputStream(messagePayload);

    // parse the message data
    duplicatedCommAddress = inputStream.readByteNumber();

    inputStream = null;
  }

  ////////////////////////////////////////////////////////////////
  // Accessors
  ////////////////////////////////////////////////////////////////

  public int getDuplicatedCommAddress() { return duplicatedCommAddress; }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private int     duplicatedCommAddress;

  /**
   * The field is set to 0 before parsing, so the parsed byte is the value left afterwards.
   */
  public WirelessTstatDuplicateCommMsg(byte[] data, int length) {
    super(data, length);
    
    // init duplicatedCommAddress
    this.duplicatedCommAddress = 0;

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
  private static final int DUPLICATE_COMM_ADDRESS_PAYLOAD_SIZE = 15;
}
