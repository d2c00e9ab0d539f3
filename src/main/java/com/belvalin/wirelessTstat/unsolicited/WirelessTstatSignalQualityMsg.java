/*
 * Parses a raw signal quality frame and can build a short reply for it. The constructor hands the
 * bytes to the base class, reads one word from the payload into trss through readResponseBody,
 * marks that no response is expected and uses the default tag. getTrss passes the raw word through
 * lookupTable, so callers never see the stored value directly; the debug summary prints that
 * looked-up value beside getLinkQuality from the base class. message() builds a reply only when
 * the command type is 2, with a fixed message word, and traces it through the message's own log.
 */
package com.belvalin.wirelessTstat.unsolicited;

import com.tridium.basicdriver.message.Message;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.messages.WirelessTstatInputStream;
import com.belvalin.wirelessTstat.messages.WirelessTstatOutputStream;
import com.belvalin.wirelessTstat.messages.WirelessTstatReceivedMessage;

import javax.baja.util.ByteArrayUtil;

public class WirelessTstatSignalQualityMsg extends WirelessTstatReceivedMessage implements WirelessTstatConst {

    public String toString() {
        return "Signal quality msg for comm address " + getCommAddress();
    }

    ////////////////////////////////////////////////////////////////
    // Accessors
    ////////////////////////////////////////////////////////////////

    protected byte[] message() {
        WirelessTstatOutputStream outputStream = new WirelessTstatOutputStream();

        // For any other command type nothing is written to the stream before it is returned.
        if (getCmdType() == 2) {
            outputStream.writeByte(64); // start of message
            outputStream.writeByte(0x00); // networkNumber = 0
            // Fixed message word identifying this frame kind in the reply.
            outputStream.writeWord(4212); // Signal quality msg
            outputStream.writeByte(0x03); // hop count = 3
            outputStream.writeByte(getCommAddress()); // comm address as payload data
            outputStream.writeByte(getTransSequence()); // transaction sequence
            outputStream.writeByte(0x00); // response = 0; no response expected
            // The CRC byte is requested after all earlier fields, and setMsgLength runs last on
            // the finished frame.
            outputStream.writeByte(outputStream.getDataCrc()); // crc
            outputStream.setMsgLength();

            // Traced through the message's own log, so calling toDebugString without trace still
            // builds the reply but does not print it here.
            this.getLog().trace(
                    "Sending signal quality response to unsolicited message: " + ByteArrayUtil.toHexString(outputStream.toByteArray()));
        }

        return outputStream.toByteArray();
    }

    public String description() {
        return "Signal Quality message";
    }

    public int getExpectedDataSize() {
        return SIGNAL_QUALITY_PAYLOAD_SIZE;
    }

    /**
     * String version of the unsolicited message for debugging purposes
     */
    public String toDebugString() {
        // The multi-line summary is built only when trace logging is on.
        if (getLog().isTraceOn()) {
            StringBuffer buff = new StringBuffer();
            buff.append("\n   **** Unsolicited signal quality message received ****");
            buff.append("\n   ");
            buff.append(toString());
            buff.append("\n   From comm address = " + getCommAddress());
            buff.append("\n   Point address = 0x" + Integer.toHexString(getMsgType()));
            // Shows the value after lookupTable, in hex, not the raw word read from the payload.
            buff.append("\n   TRSS value = 0x" + Integer.toHexString(getTrss()));
            // The value labelled CRSS comes from getLinkQuality in the base class, not from this
            // class's payload read.
            buff.append("\n   CRSS value = 0x" + Integer.toHexString(getLinkQuality()));
            buff.append("\n   Tag = " + getTag());
            buff.append("\n   Response Expected = " + getResponseExpected());
            buff.append("\n   **********************");
            return buff.toString();
        }
        // Without trace this falls back to the hex reply frame, which is empty unless the command
        // type is 2.
        return ByteArrayUtil.toHexString(message());
    }

    public void readResponseBody(byte[] messagePayload, int payloadSize) {
        super.readResponseBody(messagePayload, payloadSize);
        // A fresh stream starts at the first payload byte, so trss is the first word of the
        // payload.
        WirelessTstatInputStream inputStream = new WirelessTstatInputStream(messagePayload);

        // parse the message data
        trss = inputStream.readWordNumber();

        inputStream = null;
    }

    ////////////////////////////////////////////////////////////////
    // Accessors
    ////////////////////////////////////////////////////////////////

    public int getTrss() {
        // The raw word is mapped through lookupTable on every call; the stored trss is never
        // returned as is.
        return lookupTable((trss));
    }

    ////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////

    private int trss;

    /**
     * trss is zeroed before parsing, so only the parsed word replaces it.
     */
    public WirelessTstatSignalQualityMsg(byte[] data, int length) {
        super(data, length);

        // init trss
        this.trss = 0;

        // initialize callback with the raw response data
        readResponseBody(getPayload(), getPayloadSize());

        // no reply expected
        setResponseExpected(false);

        // use the default tag
        setTag(Message.DEFAULT_TAG);
    }

    ////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////

    /** The data size needed by this message */
    private static final int SIGNAL_QUALITY_PAYLOAD_SIZE = 2;

    public static int POLLED_ONLY = 0;
    public static int COV_COMMPRESSES_DUMP = 1;
    public static int COV_SINGLE_NO_DUMP = 2;

}
