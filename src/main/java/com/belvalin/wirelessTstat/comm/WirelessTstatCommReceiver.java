package com.belvalin.wirelessTstat.comm;

import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.messages.WirelessTstatMessage;
import com.belvalin.wirelessTstat.messages.WirelessTstatReceivedMessage;

import javax.baja.io.ByteBuffer;

/**
 * WirelessTstatCommReceiver handles messages received from the
 * WirelessTstat serial driver.
 *
 */
public class WirelessTstatCommReceiver
    extends CommReceiver
    implements WirelessTstatConst
{
    ////////////////////////////////////////////////////////////////
    // Private Constants
    ////////////////////////////////////////////////////////////////

    // Receive namespace
    private static final int WAIT_FOR_FRAME_START = 1;
    private static final int READ_LENGTH          = 2;
    private static final int READ_MSGTYPE_HI      = 3;
    private static final int READ_MSGTYPE_LO      = 4;
    /**
     * On the wire, the two message-type bytes are followed by command type, then comm address,
     * then transaction sequence. That order does not match the numeric order of these constants.
     */
    private static final int READ_COMM            = 5;
    private static final int READ_CMD_TYPE        = 6;
    private static final int READ_TRANS_SEQ       = 7;
    private static final int READ_DATA            = 8;
    private static final int READ_CRC             = 9;
    private static final int READ_LINKQ = 10;

    /**
     * Frame delimiter. Bytes before it are discarded, and it is not itself stored in the buffer.
     */
    private static final char START_OF_MESSAGE_CHAR       = '<';

    // The received message
    private WirelessTstatReceivedMessage msg;


    ////////////////////////////////////////////////////////////////
    // Receive Methods
    ////////////////////////////////////////////////////////////////

    /**
     * Initialize receive state machine.
     */
    public void initReceiveState( Message current )
    {
        // Always sink any junk serial data.
        resetReceiveBuffer();
    }

    /**
     * Blocks until one whole frame is read: '<', length, message type high and low bytes, command
     * type, comm address, transaction sequence, data, link quality, CRC. Everything after '<' goes
     * into the message. Command types 1 and 3 are tagged with comm, message type and sequence so
     * they can be matched as solicited. Every other type is marked unsolicited with the default
     * tag.
     */
    protected ReceivedMessage receive() throws Exception
    {
        // Fields initialization
        boolean done       = false;
        int topReadState   = WAIT_FOR_FRAME_START;
        int count          = 0;
        boolean moreToRead = false;
        int b              = 0;

        // The length byte of this Wireless Thermostat message
        int len         = 0;
        int msgType_hi  = 0;
        int msgType_lo  = 0;
        int msgType_num = 0;
        int cmdType     = 0;
        int comm        = 0;
        int transSeq    = 0;
        ByteBuffer buff = new ByteBuffer();

        while ( !done )
        {
            try
            {
                // Read a byte from the Input stream
                b        = getInputStream().read();
                // Must be taken before the mask, since -1 masked becomes 255. When no byte was
                // read, the state is left unchanged and the read is tried again.
                moreToRead = (b != -1);
                b &= 0xFF;
            }
            catch ( Exception e )
            {
                // A read failure abandons any partly read frame.
                throw e;
            }

            // Was there data to read?
            if ( moreToRead )
            {

                // Switch on the current state.
                switch ( topReadState )
                {
                    // Looking for the start delimiter for record '<'
                    case WAIT_FOR_FRAME_START:
                    {
                        // Any byte other than the delimiter is skipped while waiting for a frame.
                        if ( b == START_OF_MESSAGE_CHAR )
                        {
                            topReadState = READ_LENGTH;
                            // start recording bytes
                            buff.reset();
                        }
                        break;
                    }
                    // Read the length
                    case READ_LENGTH:
                    {
                        // The data phase reads len - 7 bytes. For example, len 20 reads 13 data
                        // bytes before link quality. Because count is checked after the write, a
                        // len of 7 or less still reads one data byte.
                        len = b;
                        buff.write( (byte)b );
                        topReadState = READ_MSGTYPE_HI;
                        break;
                    }
                    // Read the high byte of the message type
                    case READ_MSGTYPE_HI:
                    {
                        msgType_hi = b;
                        buff.write( (byte)b );
                        topReadState = READ_MSGTYPE_LO;
                        break;
                    }
                    // Read the low byte of the message type
                    case READ_MSGTYPE_LO:
                    {
                        msgType_lo = b;
                        // Big-endian: high byte 0x01 and low byte 0x2A give 0x012A.
                        msgType_num = msgType_hi << 8 | msgType_lo;
                        buff.write( (byte)b );
                        topReadState = READ_CMD_TYPE;
                        break;
                    }
                    // Read the Communication Address
                    case READ_COMM:
                    {
                        comm = b;
                        buff.write( (byte)b );
                        topReadState = READ_TRANS_SEQ;
                        break;
                    }
                    // Read the Command Type
                    case READ_CMD_TYPE:
                    {
                        cmdType = b;
                        buff.write( (byte)b );
                        topReadState = READ_COMM;
                        break;
                    }
                    // Read the Transaction Sequence
                    case READ_TRANS_SEQ:
                    {
                        // A frame of length 14 skips the data phase.
                        transSeq = b;
                        buff.write( (byte)b );
                        // a frame of length 14 has no data section
                        if (len == 14)
                            topReadState = READ_LINKQ;
                        else
                            topReadState = READ_DATA;
                        break;
                    }
                    // Read the body of the message (up to the link quality byte)
                    case READ_DATA:
                    {
                        buff.write( (byte)b );
                        count++;
                        // We just read the last byte of the MSG frame
                        if ( count >= ( len - 7 ) )
                        {
                            topReadState = READ_LINKQ;
                        }
                        break;
                    }
                    // Write the Linkquality Byte
                    case READ_LINKQ:
                    {
                        // Link quality always precedes the CRC and is kept in the buffer.
                        buff.write( (byte)b );
                        topReadState = READ_CRC;
                        break;
                    }
                    // Read the CRC Byte
                    case READ_CRC:
                    {
                        buff.write( (byte)b );
                        // The frame is complete
                        topReadState = WAIT_FOR_FRAME_START;
                        // A frame is complete only after its CRC byte. State lives in local
                        // variables, so the next call starts again at WAIT_FOR_FRAME_START.
                        done         = true;
                        break;
                    }
                }
            }
        }

        // The Received Message is a Wireless Thermostat Message
        msg = new WirelessTstatReceivedMessage( buff.getBytes(), buff.getLength() );

        // Command types 1 and 3 are responses; anything else is
        // an unsolicited message from the Unit (Wireless Thermostat)
        if ( ( cmdType == 1 )
             || ( cmdType == 3 ) )
        {
            // Flag this message as solicited
            msg.setUnsolicited( false );

            // Store the Communication Address, message type and transaction sequence
            msg.setTag( new WirelessTstatMessage.TagObject( comm, msgType_num, transSeq ) );
        }
        else
        {
            // Flag this message as unsolicited
            msg.setUnsolicited( true );

            // Get the correct unsolicited message handler
            msg.setTag( Message.DEFAULT_TAG );
        }

        // Return the response message.
        return msg;
    }


    // Reset the receive state machine
    public synchronized void resetReceiveBuffer()
    {
        // Do nothing here.
    }
    
    // private methods
    private final void initFields()
    {
        // nill transient fields ...
        msg = null;
    }
    
    public WirelessTstatCommReceiver()
    {
        super();
        initFields();
    }


}
