/*
 * Builds the ping frame for one device address and turns the matching reply into a
 * WirelessTstatPingResponse. The constructor tags the request with its address and transaction
 * sequence so the stack can pair the reply. message() assembles the bytes when they are needed,
 * and toResponse hands the received bytes to a new response bound to this request.
 */
package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.util.ByteArrayUtil;

/**
 * WirelessTstatPingRequest.
 */
public final class WirelessTstatPingRequest extends WirelessTstatMessage
{
  /**
	 * Return a destination specific message response object.
	 * @param message       The received message
	 * @return Message		The response message
	 */
  public final Message toResponse(ReceivedMessage message)
  {
		// The cast expects the stack to deliver a WirelessTstatReceivedMessage; any other type
		// throws ClassCastException.
		WirelessTstatReceivedMessage rcvMsg = (WirelessTstatReceivedMessage)message;
		WirelessTstatPingResponse response = new WirelessTstatPingResponse(this);

		// populate response
		response.readResponse(rcvMsg.getBytes(), rcvMsg.getLength());

    return response;
  }

	public final String toDebugString()
	{
		if (getLog().isTraceOn())
		{
			StringBuffer s = new StringBuffer();
			s.append("\n   **** Ping request ****");
			s.append("\n   ").append(toString());
            s.append("\n   Comm address = ").append(commAddress);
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

    stream.writeByte(0x40);
    stream.writeByte(0x00);
    stream.writeWord(0x0000);
    stream.writeByte(0x00);
    
    stream.writeByte(commAddress);
    stream.writeByte(getTransSeq());
    // The CRC is the low byte of the sum of every byte from offset 2 on, so the 0x40 and length
    // bytes are left out. For address 0x05 and sequence 0x12 it is 0x17, and setMsgLength then
    // stores 6, giving 40 06 00 00 00 05 12 17.
    stream.writeByte(stream.getDataCrc());
    stream.setMsgLength();
    return stream.toByteArray();
	}
  /**
	 * Creator method.
	 */
  public WirelessTstatPingRequest(int commAddress)
  {
    super();
    this.commAddress = commAddress;
    setTag(new TagObject(commAddress, 0x0000, getTransSeq()));
  }

	private int commAddress;
}
