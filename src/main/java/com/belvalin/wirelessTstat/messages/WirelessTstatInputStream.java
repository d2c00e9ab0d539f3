package com.belvalin.wirelessTstat.messages;

import java.io.ByteArrayInputStream;

/**
 * ByteArrayInputStream that makes it easier to parse a <code>WirelessTstat</code>
 * response message.
 */

public class WirelessTstatInputStream extends ByteArrayInputStream {

    /**
     * Read a <code>WirelessTstat</code> ASCII hexadecimal digit from the message.
     * @return Digit, masked to four bits.
     */
    public int readAsciiHexDigit() {
        // Character.digit returns -1 for a non-hex character, and the mask turns that into 15. 'A'
        // gives 10.
        return (Character.digit((char)(read() & 0xff), 16)) & 0x0f;
    }

    /**
     * Read a <code>WirelessTstat</code> ASCII byte from the message.
     * @return The number.
     */
    public int readAsciiHexByte() {
        // High nibble first: "3F" gives 63.
        return (readAsciiHexDigit() << 4) | readAsciiHexDigit();
    }

    /**
     * Read a <code>WirelessTstat</code> ASCII word from the message.
     * @return The number.
     */
   public int readAsciiHexWord() {
        // Four digits, most significant first: "01A0" gives 416.
        int ret = readAsciiHexDigit();
        for(int i = 1;i < 4;i++)
           ret = (ret << 4) | readAsciiHexDigit();
        return ret;
   }

    /**
     * Read a <code>WirelessTstat</code> byte from the message.
     * @return The number, or -1 on end of input.
     */
    public int readByteNumber() {
        // 0 to 255, since ByteArrayInputStream returns unsigned bytes.
        return read(); // Returns an int
    }

    /**
     * Read a <code>WirelessTstat</code> word from the message.
     * @return The number, or -1 on end of input.
     */
    public int readWordNumber() {
        // Big-endian: 0x12, 0x34 gives 4660. If the stream runs out, the result is -1.
        return (read() << 8) | read();
    }

    /**
     * read a <code>WirelessTstat</code> array of bytes from the message.
     * @return The bytes read.
     */
    public byte[] readByteArray(int size) {
      // Past the end, each byte becomes (byte)-1, i.e. 0xFF; the array is always size long.
      byte[] array = new byte[size];
      for(int i=0; i<size; i++)
        array[i] = (byte)read();
      return array;
    }


    /**
     * Constructor.
     * @param data The <code>WirelessTstat</code> response message.
     */
    public WirelessTstatInputStream(byte[] data) {
        super(data);
    }

    /**
     * Constructor.
     * @param data The <code>WirelessTstat</code> response message.
     */
    public WirelessTstatInputStream(byte[] data, int offset, int len) {
        super(data, offset, len);
    }
}
