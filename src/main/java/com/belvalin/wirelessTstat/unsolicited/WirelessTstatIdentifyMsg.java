/*
 * Parses a raw device identify frame into firmware numbers, a Zigbee address, an IEEE address and
 * a chip revision, and can build a short reply for it. The constructor hands the bytes to the base
 * class, sets every field to 0 or to the address types' DEFAULT, then parses the payload through
 * readResponseBody, marks that no response is expected and uses the default tag. The payload is
 * read strictly in wire order, so the fields depend on each earlier read consuming exactly its
 * width. message() writes a reply only when the command type is 2 and traces it through the
 * toolkit; getters expose the parsed fields unchanged.
 */
package com.belvalin.wirelessTstat.unsolicited;

import com.tridium.basicdriver.message.Message;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatIEEEAddress;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatZigbeeAddress;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.messages.WirelessTstatInputStream;
import com.belvalin.wirelessTstat.messages.WirelessTstatOutputStream;
import com.belvalin.wirelessTstat.messages.WirelessTstatReceivedMessage;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.util.ByteArrayUtil;

public class WirelessTstatIdentifyMsg extends WirelessTstatReceivedMessage implements WirelessTstatConst
{
  
  public String toString()
  {
    return "Identify msg for comm address " + getCommAddress();
  }

  public String toDebugString()
  {
    // Calls message(), so each debug print builds the reply again.
    return "Identify msg for comm address " + getCommAddress() +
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
      // Message word 0 identifies this frame kind in the reply.
      outputStream.writeWord(0);                               // Identify msg      
      outputStream.writeByte(0x03);                            // hop count = 3  
      outputStream.writeByte(getCommAddress());                // comm address as payload data
      outputStream.writeByte(getTransSequence());              // transaction sequence
      outputStream.writeByte(0x00);                            // response = 0; no response expected
      // The CRC byte is requested only after every field before it, and setMsgLength runs last on
      // the finished frame.
      outputStream.writeByte(outputStream.getDataCrc());       // crc
      outputStream.setMsgLength();

      // Traced through the toolkit rather than through the message's own log.
      WirelessTstatToolkit.trace("Sending device identify response to unsolicited message: " + ByteArrayUtil.toHexString(outputStream.toByteArray()));

    }
    
    return outputStream.toByteArray();
  }

  public String description()
  {
    return "Device identify message";
  }

  public int getExpectedDataSize()
  {
    return IDENTIFY_PAYLOAD_SIZE;
  }
  
  public void readResponseBody(byte[] messagePayload, int payloadSize)
  {
    super.readResponseBody(messagePayload, payloadSize);
    // The base class handles the payload first; this stream then reads from its first byte in the
    // order below.
    WirelessTstatInputStream inputStream = new WirelessTstatInputStream(messagePayload);

    // parse the message data
    firmwareNumber      = inputStream.readByteNumber();
    // Read order is fixed: byte, byte, word, Zigbee address bytes, IEEE address bytes, byte;
    // changing a width or the order shifts every later field.
    firmwareVersion      = inputStream.readByteNumber();
    zbFirmwareNumber      = inputStream.readWordNumber();
    // Reads exactly ZIGBEE_ADDRESS_LENGTH bytes and wraps them with
    // BWirelessTstatZigbeeAddress.make.
    zigbeeAddress      = BWirelessTstatZigbeeAddress.make(inputStream.readByteArray(BWirelessTstatZigbeeAddress.ZIGBEE_ADDRESS_LENGTH));
    // The IEEE address follows the Zigbee address directly and takes IEEE_ADDRESS_LENGTH bytes.
    IEEEAddress      = BWirelessTstatIEEEAddress.make(inputStream.readByteArray(BWirelessTstatIEEEAddress.IEEE_ADDRESS_LENGTH));
    // The last field read, after both address arrays.
    chipRevision      = inputStream.readByteNumber();

    inputStream = null;
  }

  ////////////////////////////////////////////////////////////////
  // Accessors
  ////////////////////////////////////////////////////////////////

  public int getThermostatFirmwareNumber() { return firmwareNumber; }
  public int getThermostatFirmwareVersion() { return firmwareVersion; }
  public int getZbFirmwareNumber() { return zbFirmwareNumber; }
  public int getChipRevision() { return chipRevision; }
  public BWirelessTstatIEEEAddress getIEEEAddress() { return IEEEAddress; }
  public BWirelessTstatZigbeeAddress getZigbeeAddress() { return zigbeeAddress; }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private int     firmwareNumber;
  private int     firmwareVersion;
  private int     zbFirmwareNumber;
  private int     chipRevision;
  private BWirelessTstatIEEEAddress     IEEEAddress;
  private BWirelessTstatZigbeeAddress     zigbeeAddress;

  /**
   * Defaults are set before parsing, so a getter returns 0 or an address DEFAULT only if parsing
   * leaves that field unchanged.
   */
  public WirelessTstatIdentifyMsg(byte[] data, int length) {
    super(data, length);
    
    // init
    this.firmwareNumber      = 0;
    this.firmwareVersion      = 0;
    this.zbFirmwareNumber      = 0;
    this.chipRevision      = 0;
    this.IEEEAddress      = BWirelessTstatIEEEAddress.DEFAULT;
    this.zigbeeAddress      = BWirelessTstatZigbeeAddress.DEFAULT;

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
  private static final int IDENTIFY_PAYLOAD_SIZE = 15;
}
