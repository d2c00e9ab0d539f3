package com.belvalin.wirelessTstat.messages;

import javax.baja.util.ByteArrayUtil;

/**
 * WirelessTstatPointWriteResponse.
 *
 */
public final class WirelessTstatPointWriteResponse extends WirelessTstatResponse
{
	/**
	 * Return a string description of this object.
	 * @return String
	 */
	public final String description()
	{
		return  "Point write response";
	}

	/**
	 * Read the response body in the message.
	 * @param data The data to read
	 * @param length Length of the data
	 */
  public final void readResponseBody(byte[] data, int length)
  {
		// There is no body to parse, since the expected payload is 0 bytes. Only the header fields
		// carry the result.
		if (getLog().isTraceOn())
		{
			getLog().trace(toDebugString());
		}
  }

	public final String toDebugString()
	{
		if (getLog().isTraceOn())
		{
			StringBuffer s = new StringBuffer();
			s.append("\n   **** point write response ****");
			s.append("\n   ").append(ByteArrayUtil.toHexString(
				this.getData(), 0, this.getLength()));
			s.append("\n   Tag = ").append(request.getTag());
			s.append("\n   Successful Response: ").append(getSuccessfulResponse());
			s.append("\n   Message status code: ").append(getMessageStatusCode());
			s.append("\n   Device address = 0x").append(Integer.toHexString(getCommAddress()));
			s.append("\n   Point address = 0x").append(Integer.toHexString(getMsgType()));
			// The response has no value of its own, so the value comes from the request.
			s.append("\n   Point value: ").append(request.getValue());
			s.append("\n   **********************");
			return s.toString();
		}
		else
		{
			return
					ByteArrayUtil.toHexString(this.getData(), 0, this.getLength());
		}
	}

	/**
	 * Return the number of bytes this response expects in its payload.
	 * @return The expected number of bytes.
	 */
  public final int getExpectedDataSize()
  {
    return POINT_WRITE_RESPONSE_PAYLOAD_SIZE;
  }

	/**
	 * Creator method.
	 */
	public WirelessTstatPointWriteResponse(WirelessTstatPointWriteRequest request)
	{
		super();
		// toDebugString reads the tag and value from this request when trace is on.
		this.request = request;
	}

	// The originating request that this response is a response to.
  private final WirelessTstatPointWriteRequest request;

	// Defines the number of bytes this response expects to get.
	private static final int POINT_WRITE_RESPONSE_PAYLOAD_SIZE = 0;
}
