/*
 * Holds what a thermostat returns to a ping: thermostat and Zigbee firmware numbers, network and
 * IEEE addresses, and chip revision. WirelessTstatPingRequest.toResponse creates it bound to the
 * request and feeds it the received bytes. readResponseBody then fills the fields, and the getters
 * expose them. Until parsing runs, initFields leaves zeros and the DEFAULT addresses, so the
 * getters and the trace dump never meet null addresses. message() rebuilds a reply frame from the
 * header values, and the non-trace debug string prints that frame.
 */
package com.belvalin.wirelessTstat.messages;

import com.belvalin.wirelessTstat.datatypes.BWirelessTstatIEEEAddress;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatZigbeeAddress;

import javax.baja.util.ByteArrayUtil;

/**
 * WirelessTstatPingResponse.
 */
public final class WirelessTstatPingResponse extends WirelessTstatResponse
{
  /**
	 * Return a string description of this object.
	 * @return String
	 */
	public final String description()
	{
		return  "Ping response";
	}

	/**
	 * Read the  response body to the request message.
	 * @param message The data to read
	 * @param length Length of the data
	 */
	public final void readResponseBody(byte[] message, int length)
	{
		// Fields are read strictly in order from the start of the given array, so this sequence
		// must match the device payload layout. The order is four single bytes, then the Zigbee
		// and IEEE addresses, then the chip revision, against the 15 bytes announced by
		// getExpectedDataSize.
		WirelessTstatInputStream payload = new WirelessTstatInputStream(message);
		
		this.firmwareNumber	=	payload.readByteNumber();
		this.firmwareVersion =	payload.readByteNumber();
		this.zbFirmwareMajNumber =	payload.readByteNumber();
		this.zbFirmwareMinNumber =	payload.readByteNumber();
		this.zigbeeAddress =		BWirelessTstatZigbeeAddress.make(payload.readByteArray(BWirelessTstatZigbeeAddress.ZIGBEE_ADDRESS_LENGTH));
		this.IEEEAddress =			BWirelessTstatIEEEAddress.make(payload.readByteArray(BWirelessTstatIEEEAddress.IEEE_ADDRESS_LENGTH));
		this.chipRevision =		payload.readByteNumber();
			

		// The dump is built only when trace is on, because otherwise toDebugString returns just a
		// hex frame.
		if (getLog().isTraceOn())
		{
			getLog().trace(toDebugString());
		}
	}
  
	/**
	 * Return the number of bytes this response expects in its payload.
	 * @return The expected number of bytes.
	 */
	public final int getExpectedDataSize()
	{
		return PING_RESPONSE_PAYLOAD_SIZE;
	}

	public final int getThermostatFirmwareNumber()
	{
		return firmwareNumber;
	}
	
	public final int getFirmwareVersion()
	{
		return firmwareVersion;
		
	}
	public final BWirelessTstatIEEEAddress getIEEEAddress()
	{
		return IEEEAddress;
	}
	public final BWirelessTstatZigbeeAddress getZigbeeAddress()
	{
		return zigbeeAddress;
	}
	
	public final int getZbFirmwareMajNumber()
	{
		return zbFirmwareMajNumber;
	}
	
	public final  int getZbFirmwareMinNumber()
	{
		return zbFirmwareMinNumber;
		
	}
	public final int getChipRevision()
	{
		return chipRevision;
	}

	public final String toDebugString()
	{
		if (getLog().isTraceOn())
		{
			StringBuffer s = new StringBuffer();
			s.append("\n   **** Ping response ****");
			s.append("\n   ").append(ByteArrayUtil.toHexString(this.getData(), 0,
				this.getLength()));
			s.append("\n   Tag = ").append(request.getTag());
			s.append("\n   Successful Response: ").append(getSuccessfulResponse());
			s.append("\n   Message status code: ").append(getMessageStatusCode());
			s.append("\n   MsgLength = ").append(getMsgLength());
			s.append("\n   Msg Type = 0x").append(Integer.toString(getMsgType()));
			s.append("\n   Cmd Type = ").append(getCmdType());
			s.append("\n   Device address = 0x").append(Integer.toHexString(getCommAddress()));
			s.append("\n   Transaction sequence = 0x").append(Integer.toHexString(getTransSequence()));
			
			
			// firmwareNumber is labelled as the model number here, while its getter calls it the
			// thermostat firmware number.
			s.append("\n   Model number = ").append(firmwareNumber);
            s.append("\n   Model firmware version = ").append(firmwareVersion);
            
            s.append("\n   Zigbee firmware maj number = ").append(zbFirmwareMajNumber);
            s.append("\n   Zigbee firmware min number = ").append(zbFirmwareMinNumber);
            s.append("\n   Network address = 0x").append(zigbeeAddress.toString());
            s.append("\n   IEEE address = 0x").append(IEEEAddress.toString());
            s.append("\n   Chip revision = 0x").append(Integer.toHexString(chipRevision));
			s.append("\n   **********************");
			return s.toString();
		}
		else
		{
			// Outside trace mode this prints the frame rebuilt by message(), not the bytes
			// actually received.
			return ByteArrayUtil.toHexString(message());
		}
	}

	protected final byte[] message()
	{
		WirelessTstatOutputStream stream = new WirelessTstatOutputStream();
    
		stream.writeByte(0x40);
		stream.writeByte(0x00);
		stream.writeWord(0x0000);
		stream.writeByte(0x03);
		
    stream.writeByte(getCommAddress());
    stream.writeByte(getTransSequence());
    stream.writeByte(0x0);
    
    // The CRC sums the bytes from offset 2 on. For address 0x05 and sequence 0x12 that is
    // 0x00+0x00+0x03+0x05+0x12+0x00 = 0x1A, and setMsgLength stores 7, giving 40 07 00 00 03 05 12
    // 00 1A.
    stream.writeByte(stream.getDataCrc());
    stream.setMsgLength();
		return stream.toByteArray();
	}
  /**
	 * Mutable objects initial values.
	 */
	private final void initFields()
	{
		 this.firmwareNumber = 0;
		 this.firmwareVersion = 0;
		 this.zbFirmwareMajNumber = 0;
		 this.zbFirmwareMinNumber = 0;
		 this.chipRevision = 0;
		 // The DEFAULT addresses keep the toString calls in the trace dump from failing when no
		 // body has been parsed.
		 this.IEEEAddress = BWirelessTstatIEEEAddress.DEFAULT;
		 this.zigbeeAddress = BWirelessTstatZigbeeAddress.DEFAULT;
	}
  public WirelessTstatPingResponse(WirelessTstatPingRequest request)
  {
    super();
    initFields();
    // The request is kept so the trace dump can show its tag.
    this.request = request;
  }

	public WirelessTstatPingResponse()
	{
		super();
		initFields();

		this.request = null;
	}

	private static final int PING_RESPONSE_PAYLOAD_SIZE = 15;
	
	private int firmwareNumber ;
	private int firmwareVersion;
	private int zbFirmwareMajNumber;
	private int zbFirmwareMinNumber;
	private int chipRevision ;
	private BWirelessTstatIEEEAddress    IEEEAddress;
	private BWirelessTstatZigbeeAddress  zigbeeAddress;
	
	// The ping request that this object is a response to.
	private final WirelessTstatPingRequest request;

  }
