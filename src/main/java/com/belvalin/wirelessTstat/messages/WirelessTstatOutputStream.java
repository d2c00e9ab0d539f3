package com.belvalin.wirelessTstat.messages;

import java.io.ByteArrayOutputStream;

/**
 * A byte buffer with helpers for building frames: big-endian words, a length byte at index 1 and
 * an 8-bit additive checksum.
 */
public class WirelessTstatOutputStream extends ByteArrayOutputStream
{
	/**
	* Write a byte less than 0xff in to the output stream as hex ascii.
	*/
	public void writeByteAsAscii(int b)
	{
		try
		{
			// Writes each nibble as one lower-case hex digit, so 0xA5 gives "a5". Bits above the
			// low byte are ignored.
			this.write(Integer.toHexString((b & 0xf0) >> 4).getBytes());
			this.write(Integer.toHexString(b & 0xf).getBytes());
		}
		catch (Exception e)
		{
			System.out.println("Catch exception in writeWordAsAscii");
		}
	}  
	
	/**
	 * Write an unsigned word in to the output stream as hex ascii.
	 */
	public void writeWordAsAscii(int w)
	{
		try
		{
			// Writes four hex digits, so 0x0F01 gives "0f01". Bits above 16 are dropped.
			this.write(Integer.toHexString((w & 0xf000) >> 12).getBytes());
			this.write(Integer.toHexString((w & 0xf00) >> 8).getBytes());
			this.write(Integer.toHexString((w & 0xf0) >> 4).getBytes());
			this.write(Integer.toHexString(w & 0xf).getBytes());
		}
		catch (Exception e)
		{
			System.out.println("Catch exception in writeByteAsAscii");
		}
	}
	
	public void writeDoubleAsAscii(double d)
	{
		// The cast truncates any fraction, so 12.9 is written as "000c".
		this.writeWordAsAscii((int)d);
	}
	/**
	 * Write an unsigned word in to the output stream.
	 */
	public void writeWord(int w)
	{
		try
		{
			// Writes the high byte first, so 0x1234 gives 0x12 then 0x34.
			this.write((w & 0xff00) >> 8);
			this.write(w & 0xff);
		}
		catch (Exception e)
		{
			System.out.println("Catch exception in writeWord");
			e.printStackTrace();
		}
	}
	
	/**
	 * Write a byte from an int
	 */
	public void writeByte(int b)
	{
		try
		{
			this.write(b & 0xff);
		}
		catch (Exception e)
		{
			System.out.println("Catch exception in writeByte");
			e.printStackTrace();
		}
	}
	
	public void setMsgLength()
	{
		// Needs at least two bytes written. Call it after the CRC byte so the count includes it: 8
		// bytes written give length 6.
		buf[1] = (byte)(size() - 2);
	}
	public int getDataCrc()
	{
		// Skips the start byte and the length byte. The length byte is still 0 when request
		// builders take the checksum.
		return getDataCrc(2, size()-2);
	}
	//return CRC from startOffset to the end of the written data
	public int getDataCrc(int startOffset)
	{
		return getDataCrc(startOffset, size()-startOffset);
	}
	
	public int getDataCrc(int startOffset, int dataLength)
	{
		  int calcCrc = 0;
		  if (buf == null) 
		  {
			  return -1;
		  }
		  if (buf.length == 0) 
		  {
			  return -1;
		  }
		  if (((startOffset < 0) || (dataLength < 0)) || (startOffset >= buf.length)) 
		  {
			  throw new IllegalArgumentException();
		  }
		  if ((startOffset + dataLength) > buf.length) 
		  {
			  throw new IllegalArgumentException();
		  }
		  if (dataLength == 0) 
		  {
			  return -1;
		  }
		  // A plain byte sum kept to 8 bits. For example, 0x80 + 0x81 = 0x101, which becomes 0x01.
		  for (int i = startOffset; i < (startOffset + dataLength); i++)
		  {
			  calcCrc = calcCrc + buf[i];
		  }
		  calcCrc = calcCrc & 0xff;
		  return calcCrc;
	}
	
	/**
	 * Creates a new byte array output stream. The buffer capacity is initially 32 bytes,
	 * though its size increases if necessary.
	 */
	public WirelessTstatOutputStream()
	{
		super();
	}
	
	/**
	 * Creates a new byte array output stream, with a buffer capacity of the specified size, 
	 * in bytes.
	 *
	 * @param   size   the initial size.
	 * @exception  IllegalArgumentException if size is negative.
	 */
	public WirelessTstatOutputStream(int size)
	{
		super(size);
	}
}
