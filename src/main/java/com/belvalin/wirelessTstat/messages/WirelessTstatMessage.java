package com.belvalin.wirelessTstat.messages;

import com.tridium.basicdriver.message.Message;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.utils.GenUtils;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import java.io.OutputStream;

import javax.baja.log.Log;
import javax.baja.util.ByteArrayUtil;

/**
 * Base class for wireless thermostat messages. Messages are created by the
 * driver and sent by the stack.
 * 
 */
public abstract class WirelessTstatMessage extends Message implements WirelessTstatConst
{
	/**
	 * All messages share one log, taken once from the network when the class loads.
	 */
	static Log log = BWirelessTstatNetwork.get().getLog();
	public void write(OutputStream ostream)
	{
		try 
		{
			// A failed write is reported and swallowed, so the caller never sees the exception.
			ostream.write(message());
		} 
		catch (Exception e) 
		{
			WirelessTstatToolkit.error("Error writing to output stream", e); //$NON-NLS-1$
		}
	}
	public String toString()
	{
		// Drops the first byte (the 0x40 start byte) and prints the rest in upper-case hex after
		// "@". message() is built twice, once for the bytes and once for the length.
		return "@" + ByteArrayUtil.toHexString(message(), 1,
			message().length - 1).toUpperCase();
	}
	public int getTransSeq()
	{
		return transSeq;
	}
	protected abstract byte[] message();
	
	/**
	 * TagObject holds the comm address, message type and transaction sequence
	 * number in an immutable object for tagging outgoing messages.  The
	 * driver listener pattern matches incoming messages to outgoing messages.
	 */
	public static class TagObject
	{
		private int address;
		private int transSequence;
		private int msgType;
		public boolean equals(Object anObject)
		{
			if (!(anObject instanceof TagObject))
			{
				return false;
			}
			else
			{
				boolean equals = false;
				
				// the message type is not part of the comparison
				if ((this.address == ((TagObject) anObject).address) && (this.transSequence == ((TagObject) anObject).transSequence) &&
				(this.transSequence == ((TagObject) anObject).transSequence))
				{
					equals = true;
				}
				
				return equals;
			}
		}
		public int hashCode()
		{

			// Packs the three fields into separate bytes. For example, address 0x05, msgType
			// 0x0F01 and sequence 0x2A give 0x0F01052A.
			return (this.msgType << 16) + (this.address << 8) + (this.transSequence << 0);
		}
		
		public String toString()
		{


			StringBuffer s = new StringBuffer();
			s.append("[");
			s.append("0x");
			// Adding 256 and dropping the leading digit pads to two hex digits: 0x5 gives "105",
			// which becomes "05". This holds for values 0..255; msgType uses 65536 for four
			// digits.
			s.append(Integer.toHexString(256 + address).substring(1));
			s.append(",");
			s.append("0x");
			s.append(Integer.toHexString(65536 + msgType).substring(1));
			s.append(",");
			s.append("0x");
			s.append(Integer.toHexString(256 + transSequence).substring(1));
			s.append("]");
			return s.toString();
		}
		
		/**
		 * Mutable objects initial values.
		 */
		private final void initFields()
		{
			address = 0x0;
			transSequence = 0;
			msgType = 0;
		}
		public TagObject(int address, int msgType, int transSequence)
		{
			super();
			initFields();
			this.address = address;
			this.transSequence = transSequence;
			this.msgType = msgType;
		}
	}
	
	/**
	 * 
	 * @return the network log
	 */
	public Log getLog()
	{
		return log;		
	}
	
	/**
	 * Mutable objects initial values.
	 */
	private final void initFields()
	{
		transSeq = 0;
	}
	
	public WirelessTstatMessage()
	{
		super();
		initFields();
		// The sequence is fixed at construction, so subclass constructors can read it through
		// getTransSeq() to build their tags.
		transSeq = GenUtils.makeTransSeq();
	}
	private int transSeq;
}
