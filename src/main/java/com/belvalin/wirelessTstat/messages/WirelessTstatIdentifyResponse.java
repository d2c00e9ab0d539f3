/*
 * Parses the reply to the identify request from a 13-byte body into firmware major and minor
 * numbers, a zigbee address, an IEEE address and a chip revision. Both constructors first reset
 * these to zero or to the address DEFAULT values, so the getters return those until
 * readResponseBody runs. The reply keeps the request that produced it for the trace text. For the
 * non-trace debug output, message() rebuilds a frame from the parsed header fields.
 */
package com.belvalin.wirelessTstat.messages;

import com.belvalin.wirelessTstat.datatypes.BWirelessTstatIEEEAddress;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatZigbeeAddress;

import javax.baja.util.ByteArrayUtil;

/**
 * Response to a comm module identify request.
 */
public final class WirelessTstatIdentifyResponse
    extends WirelessTstatResponse
{

  private final WirelessTstatIdentifyRequest request; //request that created this response

  public final String description()
  {
    return "FR Module Identify response";
  }

  /*
   * @see com.tridium.basicdriver.message.Response#readResponseBody(byte[], int)
   */
  public final void readResponseBody(byte[] body, int len)
  {
    // The reads are sequential, so their order is the body layout: 1 + 1 + 2 + 8 + 1 bytes,
    // matching the 13 from getExpectedDataSize with the address sizes noted beside those reads. On
    // a short body readByteNumber returns -1.
    WirelessTstatInputStream in = new WirelessTstatInputStream(body);
    // maj firmware number
    firmwareMajRevision = in.readByteNumber();
    // min firmware number
    firmwareMinRevision = in.readByteNumber();
    zigbeeAddress = BWirelessTstatZigbeeAddress.make(in.readByteArray(BWirelessTstatZigbeeAddress.ZIGBEE_ADDRESS_LENGTH)); // 2 byte address
    IEEEAddress = BWirelessTstatIEEEAddress.make(in.readByteArray(BWirelessTstatIEEEAddress.IEEE_ADDRESS_LENGTH)); // 8 bytes address
    chipRevision = in.readByteNumber(); //1byte  chip revision number

    // With tracing on, the parsed values are logged right after they are read.
    if (getLog().isTraceOn())
    {
      getLog().trace(toDebugString());
    }
  }

  public final int getExpectedDataSize()
  {
    // The 13 bytes are two firmware bytes, the two address fields and the chip revision byte.
    return WirelessTstatIdentifyResponse.MODULE_IDENTIFY_RESPONSE_PAYLOAD_SIZE;
  }

  public final int getModuleMinFirmwareNumber()
  {
    return firmwareMinRevision;
  }

  public final int getModuleMajFirmwareNumber()
  {
    return firmwareMajRevision;
  }

  public final BWirelessTstatIEEEAddress getIEEEAddress()
  {
    return IEEEAddress;
  }

  public final BWirelessTstatZigbeeAddress getZigbeeAddress()
  {
    return zigbeeAddress;
  }

  public final int getChipRevision()
  {
    return chipRevision;
  }

  /**
   * @see com.tridium.basicdriver.message.Message#toDebugString()
   */
  public String toDebugString()
  {
    // Trace mode shows the header fields and the parsed values; otherwise the frame from message()
    // is shown as hex.
    if (getLog().isTraceOn())
    {
      StringBuffer sb = new StringBuffer();
      sb.append("\n   **** Comm module identify response ****");
      sb.append("\n   ").append(ByteArrayUtil.toHexString(getData(), 0,
          getLength()));
      sb.append("\n   Tag = ").append(request.getTag());
      sb.append("\n   Successful Response: ").append(getSuccessfulResponse());
      sb.append("\n   Message status code: ").append(getMessageStatusCode());
      sb.append("\n   MsgLength = ").append(getMsgLength());
      sb.append("\n   Msg Type = 0x").append(Integer.toString(getMsgType()));
      sb.append("\n   Cmd Type = ").append(getCmdType());
      sb.append("\n   Device address = 0x").append(Integer.toHexString(
          getCommAddress()));
      sb.append("\n   Transaction sequence = 0x").append(Integer.toHexString(
          getTransSequence()));
      sb.append("\n   Maj rev number = ").append(firmwareMajRevision);
      sb.append("\n   Min rev number = ").append(firmwareMinRevision);
      sb.append("\n   Zigbee Network address = 0x").append(zigbeeAddress.
          toString());
      sb.append("\n   IEEE address = 0x").append(IEEEAddress.toString());
      sb.append("\n   Chip revision = 0x").append(Integer.toHexString(
          chipRevision));
      sb.append("\n   **********************");
      return sb.toString();
    }
    else
    {
      return ByteArrayUtil.toHexString(message());
    }
  }

  protected final byte[] message()
  {
    WirelessTstatOutputStream out = new WirelessTstatOutputStream();

    // The frame is built from this reply's header: fixed leading bytes, type word 3843, command
    // byte 1, the received device address and sequence, and one zero byte, followed by the CRC
    // byte and the length.
    out.writeByte(64);
    out.writeByte(0);
    out.writeWord(3843);
    out.writeByte(1);
    out.writeByte(getCommAddress());
    out.writeByte(getTransSequence());
    out.writeByte(0);
    out.writeByte(out.getDataCrc());
    out.setMsgLength();
    return out.toByteArray();
  }

  private final void reset()
  {
    // These defaults are what the getters return before any body is parsed.
    firmwareMinRevision = 0;
    firmwareMajRevision = 0;
    chipRevision = 0x00;
    IEEEAddress = BWirelessTstatIEEEAddress.DEFAULT;
    zigbeeAddress = BWirelessTstatZigbeeAddress.DEFAULT;
  }

  /**
   * Constructor for Response Object
   */
  public WirelessTstatIdentifyResponse(WirelessTstatIdentifyRequest request)
  {
    super();
    // Resets every field to a known default before the request is stored.
    reset();
    this.request = request;
  }

  public WirelessTstatIdentifyResponse()
  {
    super();
    reset();
    // The trace form of toDebugString reads the request's tag, so it needs a reply built with the
    // constructor that takes a request.
    this.request = null;
  }

  ////////////////////////////////////////////////////////////////
  //Constants
  ////////////////////////////////////////////////////////////////
  private static final int MODULE_IDENTIFY_RESPONSE_PAYLOAD_SIZE = 13;

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////
  private int firmwareMinRevision;
  /**
   * The parsed body values are set by readResponseBody and start at the defaults from reset.
   */
  private int firmwareMajRevision;
  private int chipRevision;
  private BWirelessTstatIEEEAddress IEEEAddress;
  private BWirelessTstatZigbeeAddress zigbeeAddress;
}
