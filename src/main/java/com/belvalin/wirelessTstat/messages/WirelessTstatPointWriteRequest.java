package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.util.ByteArrayUtil;

/**
 * WirelessTstatPointWriteRequest.
 *
 */
public final class WirelessTstatPointWriteRequest extends WirelessTstatMessage
{
  /**
	 * Return a destination specific message response object.
	 * @param message       The received message
	 * @return Message		The response message
	 */
  public final Message toResponse(ReceivedMessage message)
  {
    WirelessTstatReceivedMessage receivedMessage = (WirelessTstatReceivedMessage)message;
    WirelessTstatPointWriteResponse response = new WirelessTstatPointWriteResponse(this);

		// populate response
		response.readResponse(
			receivedMessage.getBytes(),
			receivedMessage.getLength());

    return response;
  }

	/**
	 * 10 bytes in all, so the length byte is 8. The CRC sums the 7 bytes from the point address
	 * through the value.
	 */
	protected final byte[] message()
	{
		WirelessTstatOutputStream stream = new WirelessTstatOutputStream();

		/*
		 * TstatPointWrite := 0x40 | length | point address (word) | 0x02 |
		 * comm address | transaction sequence | value (word) | CRC byte
		 */ 
		
		stream.writeByte(0x40);
		stream.writeByte(0x00);
		stream.writeWord(pointAddress);
		stream.writeByte(0x02);
		stream.writeByte(commAddress);
		stream.writeByte(getTransSeq());
		// Only the low 16 bits of value are sent, high byte first. 70000 (0x11170) goes out as
		// 0x1170, and -1 goes out as 0xFFFF.
		stream.writeWord((int)value);
		stream.writeByte(stream.getDataCrc());
		stream.setMsgLength();
		return stream.toByteArray();
	}

	public final String toDebugString()
	{
		if (getLog().isTraceOn())
		{
			StringBuffer s = new StringBuffer();
			s.append("\n   **** Point write request ****");
			s.append("\n   ").append(toString());
            s.append("\n   Comm address = ").append(commAddress);
			s.append("\n   Point address = 0x").append(Integer.toHexString(pointAddress));
			// Prints the full long, not the 16 bits that are sent.
			s.append("\n   Point value: ").append(value);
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
	 * Return the requests value
	 *
	 * @return long
	 */
	public final long getValue()
	{
		return value;
	}

	/**
	 * Return the requests point address
	 *
	 * @return int
	 */
	public final int getPointAddress()
	{
		return pointAddress;
	}

	/**
	 * Return the requests comm address
	 *
	 * @return int
	 */
    public final int getCommAddress()
	{
		return commAddress;
	}

  /**
	 * Creator method.
	 */
  public WirelessTstatPointWriteRequest(int commAddress, int pointAddress, long value)
  {
    super();

    this.commAddress = commAddress;
    this.pointAddress = pointAddress;
    this.value = value;
	// Uses the same tag shape as the read request, with the point address in the msgType slot.
	setTag(new TagObject(commAddress, pointAddress, getTransSeq()));
  }

  private int commAddress;
  private int pointAddress;
	private long value;
}
