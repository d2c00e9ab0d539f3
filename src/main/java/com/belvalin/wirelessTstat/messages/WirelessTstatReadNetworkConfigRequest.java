package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.util.ByteArrayUtil;

/**
 * WirelessTstatReadNetworkConfigRequest.
 *
 */
public final class WirelessTstatReadNetworkConfigRequest extends WirelessTstatMessage
{
  /**
	 * Return a destination specific message response object.
	 * @param message       The received message
	 * @return Message		The response message
	 */
	public final Message toResponse(ReceivedMessage message)
	{
		WirelessTstatReceivedMessage receivedMessage = (WirelessTstatReceivedMessage)message;
		// The response is tied to this request for its debug output.
		WirelessTstatReadNetworkConfigResponse response = new WirelessTstatReadNetworkConfigResponse(this);

		// populate response
		response.readResponse(
			receivedMessage.getBytes(),
			receivedMessage.getLength());

		return response;
	}

	protected final byte[] message()
	{
	    WirelessTstatOutputStream stream = new WirelessTstatOutputStream();

		/*
		 * TstatReadNetworkConfig := 0x40 | length | 0x0F01 | 0x00 | 0x00 | transaction sequence | CRC byte
		 */ 
		
		stream.writeByte(0x40);
		stream.writeByte(0x00);
		// A fixed word 0x0F01 sits where point requests put the point address. The comm address
		// byte is 0.
		stream.writeWord(0x0F01);
		stream.writeByte(0x00);
		stream.writeByte(0x0);
		stream.writeByte(getTransSeq());
		// Sequence 0x05 gives CRC 0x0F+0x01+0x05 = 0x15. The CRC must come before setMsgLength,
		// and the 8-byte frame gets length 6.
		stream.writeByte(stream.getDataCrc());
		stream.setMsgLength();
		return stream.toByteArray(); 
	}

	/**
	 * Return the string representation of this object.
	 * @return String
	 */
	public final String toDebugString()
	{
		if (getLog().isTraceOn())
		{
			StringBuffer s = new StringBuffer();
			s.append("\n   **** Read network config request ****");
			s.append("\n   ").append(this.toString());
      		s.append("\n   Tag = ").append(getTag());
			s.append("\n   Response Expected = ").append(getResponseExpected());
			s.append("\n   **********************");
			return s.toString();
		}
		else
		{
			return
        ByteArrayUtil.toHexString(message());
		}
	}

	/**
	 * Creator method.
	 */
	public WirelessTstatReadNetworkConfigRequest()
	{
		super();

	    // The tag's address 0 and type 0x0F01 match the bytes written in message().
	    setTag(new TagObject(0, 0x0F01, getTransSeq()));
    }
}
