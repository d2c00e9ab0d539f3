package com.belvalin.wirelessTstat.comm;

import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.basicdriver.util.BBasicUnsolicitedReceive;
import com.belvalin.wirelessTstat.BWirelessTstatDevice;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.messages.WirelessTstatReceivedMessage;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BWirelessTstatUnsolicitedReceive receives unsolicited messages from Wireless Tstat models.
 *
 */
public class BWirelessTstatUnsolicitedReceive
    extends BBasicUnsolicitedReceive
    implements WirelessTstatConst
{
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWirelessTstatUnsolicitedReceive.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


    ////////////////////////////////////////////////////////////////
    // Package Methods
    ////////////////////////////////////////////////////////////////

    BWirelessTstatNetwork getNetwork()
    {
        // Assumes this handler sits directly under the network; any other parent throws
        // ClassCastException.
        return (BWirelessTstatNetwork)getParent();
    }

    ////////////////////////////////////////////////////////////////
    // Protected Methods
    //////////////////////////////////////////////////////////////// 

    protected void processUnsolicitedMessage( ReceivedMessage msg )
    {
        // The receiver marks every command type except 1 and 3 as unsolicited, so those arrive
        // here. Of them, only types 0 and 2 go further.
        WirelessTstatReceivedMessage thermostatMsg = 
            (WirelessTstatReceivedMessage)msg;

        // Only command types 2 and 0 are handled here
        if ((thermostatMsg.getCmdType() != 2)
            && (thermostatMsg.getCmdType() != 0))
                return;

        // Does the unsolicited message contains a valid response ?
        if (!thermostatMsg.isValidResponse()) return;

        // The message is valid
        processUnsolicitedResponse(thermostatMsg);
    }

    ////////////////////////////////////////////////////////////////
    // Public Methods
    ////////////////////////////////////////////////////////////////

    public void processUnsolicitedResponse( WirelessTstatReceivedMessage msg )
    {
        // Process any unsolicited response.
        // give it to the specific device
        int commAddr = msg.getCommAddress();
        // A device whose comm address matches takes the message. A message from an address with no
        // matching device goes to the network instead.
        BWirelessTstatDevice device = getNetwork().lookupDevice(commAddr);
        if (device != null)
        {
            device.processUnsolicitedResponse(msg);
            return;
        }
        else
        {
            // Let the network handle it
            getNetwork().processUnsolicitedResponse(msg);
        }
    }

    ////////////////////////////////////////////////////////////////
    // Object
    ////////////////////////////////////////////////////////////////

    public String toString( Context cx )
    {
        return "Unsolicited Wireless Message Handler";
    }
    
}
