package com.belvalin.wirelessTstat.comm;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.basicdriver.serial.SerialComm;
import com.tridium.basicdriver.util.BasicException;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;

import javax.baja.sys.BRelTime;

/**
 * Serial communication handler for the Wireless Thermostat network.
 *
 */
public class WirelessTstatComm
    extends SerialComm
{
    // private fields

    /** The number of successful reads. */
    private long successCount;

    /** The number of reads failing only the first time. */
    private long failedOnceCount;

    /** The number of reads failing twice in a row. */
    private long failedTwiceCount;

    /** The number of reads failing three times in a row. */
    private long failedThirdCount;

    /** The number of reads failing four times in a row. */
    private long failedFourthCount;

    /** The number of reads failing five or more times in a row. */
    private long failedOthersCount;

    /** The receiver used by this comm. */
    private WirelessTstatCommReceiver commReceiver;

    /**
     * Sends a request, making up to retry + 1 attempts. It returns the last response, which may be
     * null or unsuccessful, and a null request returns null. A BasicException is traced, never
     * thrown. A request with no response expected is sent once, without the inter-message delay.
     */
    public Message transmit( Message requestMessage,
                             BRelTime messageTimeout,
                             int retry )
    {
        // Reset the receive buffer in the receiver.
        commReceiver.resetReceiveBuffer();

        // Hang on to the reference to the last response.
        Message responseMessage = null;

        // Nothing to send for a null message
        if ( requestMessage == null )
        {
            return responseMessage;
        }

        if ( !requestMessage.getResponseExpected() )
        {
            transmitNoResponse( requestMessage );
            return responseMessage;
        }

        // Force a deFacto inter message delay
        performInterMessageDelay();
        // Verify if we request a response
        if ( !requestMessage.getResponseExpected() )
        {
            transmitNoResponse( requestMessage );
            return responseMessage;
        }

        BasicException exception = null;
        try
        {
            // Declared outside the loop so that its final value records how many attempts failed
            // before the loop ended.
            int index;

            // Try once plus the requested number of retries
            for ( index = 0; index < ( retry + 1 ); index++ )
            {
                // Send the serial message
                responseMessage = processTransmit( requestMessage, messageTimeout );

                // If we have successfully received the message.
                if ( ( responseMessage != null ) && responseMessage.getSuccessfulResponse() )
                {
                    break;
                }
            }

            // Increment the proper counter
            switch ( index )
            {
                // index counts the failed attempts before success. If every attempt fails, index
                // ends at retry + 1. For example, with retry 2 and three failures index is 3, so
                // failedThirdCount counts it. With retry 0 and one failure, failedOnceCount counts
                // it.
                case 0:
                {
                    successCount++;
                    break;
                }
                case 1:
                {
                    failedOnceCount++;
                    break;
                }
                case 2:
                {
                    failedTwiceCount++;
                    break;
                }
                case 3:
                {
                    failedThirdCount++;
                    break;
                }
                case 4:
                {
                    failedFourthCount++;
                    break;
                }
                default:
                {
                    failedOthersCount++;
                    break;
                }
            }
            // Only a non-null, unsuccessful last response becomes an exception. A null last
            // response is returned without one.
            if ( ( responseMessage != null ) && !( responseMessage.getSuccessfulResponse() ) )
            {
                // we have still an illegal response
                exception = new BasicException( "Unsuccessful response for request message sent." );
            }
        }
        catch ( BasicException ex )
        {
            // An exception from processTransmit ends the attempts at once, and none of the
            // counters is incremented.
            exception = ex;
        }

        // Something wrong happened
        if ( exception != null )
        {
            // We have reach a problem
            if ( exception instanceof BasicException )
            {
                // Trace this exception if required
                if ( getNetwork().getLog().isTraceOn() )
                {
                    // The exception is only logged; the caller sees just the returned response.
                    getNetwork().getLog().trace( "Comm sendRequest exception: ", exception );
                }
            }
            else
            {
                // Unhandled exception.
                throw exception;
            }
        }

        return responseMessage;
    }

    /**
     * Receive the message
     */
    public void receive( ReceivedMessage msg )
    {
        // Trap null message
        if ( msg == null )
        {
            // A null message is dropped and not counted as received.
            return;
        }

        // Increment the received message
        ( (BWirelessTstatNetwork)( this.getNetwork() ) ).incrementReceived();

        if ( this.getNetwork().getLog().isTraceOn() )
        {
            this.getNetwork().getLog().trace( "**** Received message: " + msg.toDebugString() );
        }

        // The message is unsolicited
        if ( msg.getUnsolicited() )
        {
            // Route to unsolicited receive
            routeToListeners( msg );
        }
        else if ( !( handleReceivedMessage( msg ) ) )
        {
            // A solicited message that no pending request claims still reaches the listeners.
            routeToListeners( msg );
        }
    }

    // return the successful transmit count
    public long getSuccessCount()
    {
        return successCount;
    }

    // return the failed (show) transmit count
    public long getFailedOnceCount()
    {
        return failedOnceCount;
    }

    // return the failed (show) transmit count
    public long getFailedTwiceCount()
    {
        return failedTwiceCount;
    }

    // return the failed (show) transmit count
    public long getFailedThirdCount()
    {
        return failedThirdCount;
    }

    // return the failed (show) transmit count
    public long getFailedFourthCount()
    {
        return failedFourthCount;
    }

    // return the failed (show) transmit count
    public long getFailedOthersCount()
    {
        return failedOthersCount;
    }

    // private methods
    private final void initFields()
    {
        // Every counter starts at zero.
        successCount = 0;
        failedOnceCount = 0;
        failedTwiceCount = 0;
        failedThirdCount = 0;
        failedFourthCount = 0;
        failedOthersCount = 0;
        commReceiver = null;
    }

    ////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////
    public WirelessTstatComm(
            BWirelessTstatNetwork network,
            WirelessTstatCommReceiver receiver )
    {
        super( network, receiver );
        // Must run before commReceiver is assigned, because initFields sets it to null.
        initFields();
        this.commReceiver = receiver;
    }

    public WirelessTstatComm(
            BWirelessTstatNetwork network,
            WirelessTstatCommReceiver receiver,
            WirelessTstatCommTransmitter transmitter )
    {
        super( network, receiver, transmitter );
        initFields();
        this.commReceiver = receiver;
    }

}
