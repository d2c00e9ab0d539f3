package com.belvalin.wirelessTstat.comm;

import com.tridium.basicdriver.comm.CommTransmitter;

import java.io.OutputStream;

/**
 * Serial transmitter for the Wireless Thermostat network.
 *
 */
public class WirelessTstatCommTransmitter
    extends CommTransmitter
{

    /**
     * Pause briefly before the message bytes are written.
     */
    public void writeBytesStart( OutputStream os )
        throws Exception
    {
        // Every message write is preceded by a 10 ms pause that blocks the writing thread.
        Thread.sleep( 10 );
    }

}
