package com.belvalin.wirelessTstat.point;

import com.belvalin.wirelessTstat.BWirelessTstatDevice;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointReadRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointReadResponse;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointWriteRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointWriteResponse;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.control.BNumericPoint;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Proxy extension for numeric points of a wireless thermostat.
 */
public class BWirelessTstatNumericProxyExt
    extends BWirelessTstatProxyExt
{

    //region Type

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BWirelessTstatNumericProxyExt.class);

    //endregion Type
    
    //region Proxy Hooks

    ////////////////////////////////////////////////////////////////
    // Hooks
    ////////////////////////////////////////////////////////////////

    /**
     * This method verifies, that this extension can be parented by a BNumericPoint.
     */
    public boolean isParentLegal(BComponent parent)
    {
        // Only a BNumericPoint may hold this extension; any other parent, including another point
        // kind, is rejected.
        return (parent instanceof BNumericPoint);
    }

    /**
     * Method handling write to the device point.
     */
    public void doWrite(BStatusValue value)
    {
        //Skip null values
        if (value.getStatus().isNull()) return;

        //Check point address
        if (getAddress() == BWirelessTstatProxyExt.INVALID_POINT_ADDRESS) return;

        // The cast assumes the extension sits under a BWirelessTstatNetwork; any other network
        // makes it throw, and that happens before the try block.
        final BWirelessTstatNetwork network = ((BWirelessTstatNetwork) getNetwork());

        try
        {
            //Convert point value in engineering units to serial value
            BStatusNumeric statusWriteValue = new BStatusNumeric();
            // The scale factor turns the engineering value into the serial value, which is then
            // rounded to the nearest whole number, so 21.9 becomes 22.
            getScaleFactor().convertProxyToSerial(value, statusWriteValue);

            //Create point write request
            WirelessTstatPointWriteRequest writeRequest = new WirelessTstatPointWriteRequest(getDeviceAddress(), getAddress(), Math.round(statusWriteValue.getNumeric()));

            // A null reply is handled below as a timeout.
            WirelessTstatPointWriteResponse writeResponse = (WirelessTstatPointWriteResponse) network.sendSync(writeRequest);

            // On a timeout the write fails and the device is told of a ping failure, with the same
            // message in both places.
            if (writeResponse == null)
            {
                writeFail(WirelessTstatToolkit.getText("device.error.writetimeout", new Object[] { writeRequest.toString() }));
                ((BWirelessTstatDevice) getDevice()).pingFail(WirelessTstatToolkit.getText("device.error.writetimeout", new Object[] { writeRequest.toString() }));
            }
            else if (!writeResponse.getSuccessfulResponse())
                writeFail(writeResponse.getErrorString());
            else writeOk(value);

        }
        catch (Exception e)
        {
            // Any failure is logged and reported as a write failure; nothing is thrown to the
            // caller.
            WirelessTstatToolkit.error(WirelessTstatToolkit.getText("unexpdctedError.writingData"), e);
            writeFail(WirelessTstatToolkit.getText("unexpdctedError.writingData"));
        }
    }

    /**
     * Points with the invalid address are never polled. The trace text is only built when trace is
     * on.
     */
    public void poll()
    {
        //Check point address
        if (getAddress() == BWirelessTstatProxyExt.INVALID_POINT_ADDRESS) return;

        final BWirelessTstatNetwork network = ((BWirelessTstatNetwork) getNetwork());

        if (network.getLog().isTraceOn())
            network.getLog().trace(this + ".poll()");
        pollForData();
    }

    //endregion Proxy Hooks

    //region Point Get Method

    /**
     * Local method handling polling of an input points.
     * This method will call ping fail method on parent device
     * if the read request times out.
     */
    protected void pollForData()
    {

        final BWirelessTstatNetwork network = ((BWirelessTstatNetwork) getNetwork());

        try

        {
            //Create read request
            WirelessTstatPointReadRequest readRequest = new WirelessTstatPointReadRequest(getDeviceAddress(), getAddress());

            //Send sync request to the device
            WirelessTstatPointReadResponse readResponse = (WirelessTstatPointReadResponse) network.sendSync(readRequest);

            // A null reply counts as a read timeout. It fails the point and reports a ping failure
            // on the device.
            if (readResponse == null)
            {
                readFail(WirelessTstatToolkit.getText("device.error.readtimeout", new Object[] { readRequest.toString() }));
                ((BWirelessTstatDevice) getDevice()).pingFail(WirelessTstatToolkit.getText("device.error.readtimeout", new Object[] { readRequest.toString() }));
            }

            else if (!readResponse.getSuccessfulResponse())
                readFail(readResponse.getErrorString());
            else
            {
                final long longValue = readResponse.getValue();

                final BStatusNumeric sNewValue = new BStatusNumeric();
                // The raw reply always enters the conversion with ok status before the scale
                // factor turns it into engineering units.
                getScaleFactor().convertSerialToProxy(this, new BStatusNumeric(longValue, BStatus.ok), sNewValue);  //Convert result to eng unit
                readOk(sNewValue);


            }
        }

        catch (Exception e)
        {
            // A failed read is logged and turned into a read fault, so an error on one point does
            // not stop polling.
            WirelessTstatToolkit.error(WirelessTstatToolkit.getText("unexpdctedError.readingData"), e);
            readFail(WirelessTstatToolkit.getText("unexpdctedError.readingData"));
        }
    }

    /**
     * Handles a raw value received for this point; the low 16 bits
     * are taken as a signed value.
     */
    public void receivedValue(int received)
    {

        try
        {
            // Only the low 16 bits count, read as a signed value: 0x7FFF gives 32767, 0x8000 gives
            // -32768, 0xFFFF gives -1 and 0x1000A gives 10. The address is not checked here,
            // unlike in doWrite and poll.
            long val = ((short) (received & 0xFFFF));

            BStatusNumeric sNewValue = new BStatusNumeric();
            getScaleFactor().convertSerialToProxy(this, new BStatusNumeric(val, BStatus.ok), sNewValue);  //Convert result to eng unit

            readOk(sNewValue);

        }
        catch (Exception e)
        {
            WirelessTstatToolkit.error(WirelessTstatToolkit.getText("unexpdctedError.receivingData"), e);
            readFail(WirelessTstatToolkit.getText("unexpdctedError.receivingData"));
        }
    }
    //endregion Point Get Method
}
