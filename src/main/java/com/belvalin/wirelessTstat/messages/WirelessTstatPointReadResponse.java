package com.belvalin.wirelessTstat.messages;

import com.belvalin.wirelessTstat.enums.WirelessTstatConst;

import javax.baja.util.ByteArrayUtil;

/**
 * WirelessTstatPointReadResponse.
 */
public final class WirelessTstatPointReadResponse extends WirelessTstatResponse
  implements WirelessTstatConst
{
  /**
	 * Return a string description of this object.
	 * @return String
	 */
	public final String description()
	{
		return  "Point read response";
	}

	/**
	 * Read the response body in the message.
	 * @param message The data to read
	 * @param length Length of the data
	 */
	public final void readResponseBody(byte[] message, int length)
	{
		// parse the word value from the payload
		value = new WirelessTstatInputStream(getPayload()).readWordNumber();

		if (getLog().isTraceOn())
		{
			getLog().trace(toDebugString());
		}
	}

	public final boolean getBooleanValue()
	{
		boolean booleanValue = false;
		
		
	  // True only when the value read as a signed 16-bit number is positive. 0x8000 is -32768, so
	  // it gives false.
	  if(getShortValue() > 0)
	  {
	 	 booleanValue =	true;
	  }
		
		return booleanValue;
	}
	
	public final double getLongValue()
	{
		return value;
	}
	
	public final float getFloatValue()
	{
		// Widens the stored long to float.
		return value;
	}

	public final String getStringValue()
	{
		// Point reads have no string form, so this is always empty.
		return "";
	}


	public final String toDebugString()
	{
		if (getLog().isTraceOn())
		{
			StringBuffer s = new StringBuffer();
			s.append("\n   **** Point read response ****");
			s.append("\n   ").append(ByteArrayUtil.toHexString(this.getData(), 0,
				this.getLength()));
			s.append("\n   Tag = ").append(request.getTag());
			s.append("\n   Successful Response: ").append(getSuccessfulResponse());
			s.append("\n   Message status code: ").append(getMessageStatusCode());
			s.append("\n   Device address = ").append(Integer.toHexString(getCommAddress()));
			s.append("\n   Point address = ").append(Integer.toHexString(getMsgType()));
			s.append("\n   Point Value = ").append(value);
	    	s.append("\n   **********************");
			return s.toString();
		}
		else
		{
			return ByteArrayUtil.toHexString(getData(), 0, getLength());
		}
	}

	/**
	 * The original request for this response.
	 * @return The request.
	 */
	public final WirelessTstatPointReadRequest getRequest()
	{
		return request;
	}

	/**
	 * Return the word value result.
	 * @return short
	 */
	public final long getValue()
	{
        // Masks to 16 bits and then casts to short, so the result is sign-extended: 0xFFFF returns
        // -1.
        long newValue = 0xFFFF & value;
        return (short)newValue;
	}
	private final short getShortValue()
	{
        // Keeps the low 16 bits as a signed value.
        return (short)value;
	}

	/**
	 * Return the number of bytes this response expects in its payload.
	 * @return The expected number of bytes.
	 */
	public final int getExpectedDataSize()
	{
		return POINT_READ_RESPONSE_PAYLOAD_SIZE;
	}

	/**
	 * Creator method.
	 */
	public WirelessTstatPointReadResponse(WirelessTstatPointReadRequest request)
	{
		super();
		this.request = request;
	}

	// The point read request that this object is a response to.
	private final WirelessTstatPointReadRequest request;

	// The value of the point.
    private long value;

	// Defines the number of bytes this response expects to get.
	private static final int POINT_READ_RESPONSE_PAYLOAD_SIZE = 2;
}
