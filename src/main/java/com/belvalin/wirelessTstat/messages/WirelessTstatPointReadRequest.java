/*
 * Builds the frame that asks one device for the word value at a point address, and turns the reply
 * into a WirelessTstatPointReadResponse bound to this request. The tag carries the comm address,
 * the point address in the message-type slot, and the transaction sequence. TagObject.equals
 * compares only address and sequence.
 */
package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;

import javax.baja.util.ByteArrayUtil;

/**
 * WirelessTstatPointReadRequest.
 */
public final class WirelessTstatPointReadRequest extends WirelessTstatMessage
  implements WirelessTstatConst
{
	/**
	 * Return a destination specific message response object.
	 * @param message       The received message
	 * @return Message		The response message
	 */
	public final Message toResponse(ReceivedMessage message)
	{
		// The cast expects the stack to deliver a WirelessTstatReceivedMessage.
		WirelessTstatReceivedMessage receivedMessage = (WirelessTstatReceivedMessage)message;
		WirelessTstatPointReadResponse response = new WirelessTstatPointReadResponse(this);

		// populate response
		response.readResponse(
			receivedMessage.getBytes(),
			receivedMessage.getLength());

		return response;
	}

	public final String toDebugString()
	{
		if (getLog().isTraceOn())
		{
			StringBuffer s = new StringBuffer();
			s.append("\n   **** Point read request ****");
			s.append("\n   ").append(toString());
            s.append("\n   Comm address = ").append(commAddress);
            s.append("\n   Point address = ").append(Integer.toHexString(pointAddress));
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

	protected final byte[] message()
	{
		WirelessTstatOutputStream stream = new WirelessTstatOutputStream();

		/*
		 * TstatPointRead := 0x40 | length | point address (word) | 0x00 |
		 * comm address | transaction sequence | CRC byte
		 */ 
		
		stream.writeByte(0x40);
		stream.writeByte(0x00);
		stream.writeWord(pointAddress);
		// 0x00 is the read code here. WirelessTstatPointWriteRequest puts 0x02 in this position
		// and appends a value word before the CRC.
		stream.writeByte(0x00);
		stream.writeByte(commAddress);
		stream.writeByte(getTransSeq());
		// For point 0x0123, address 0x05 and sequence 0x12, the CRC is 0x01+0x23+0x00+0x05+0x12 =
		// 0x3B. The length byte then becomes 6, giving 40 06 01 23 00 05 12 3B.
		stream.writeByte(stream.getDataCrc());
		stream.setMsgLength();
		return stream.toByteArray();
	}

  /**
	 * Creator method.
	 */
	public WirelessTstatPointReadRequest(int commAddress, int pointAddress)
	{
		super();
        this.commAddress = commAddress;
		this.pointAddress = pointAddress;
		setTag(new TagObject(commAddress, pointAddress, getTransSeq()));
	}

	private int pointAddress;
	private int commAddress;
}
