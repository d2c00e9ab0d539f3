package com.belvalin.wirelessTstat.point;

import com.belvalin.wirelessTstat.BWirelessTstatDevice;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointReadRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointReadResponse;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointWriteRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointWriteResponse;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.control.BEnumPoint;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Proxy extension linking an enum point to one device address. Values pass through the scale
 * factor in both directions, so the ordinal on the wire can differ from the ordinal the point
 * shows.
 */
public class BWirelessTstatEnumProxyExt
	extends BWirelessTstatProxyExt
{
///////////////////////////////////////////////////////////////
//  NiagaraType
///////////////////////////////////////////////////////////////
	public static final Type TYPE = Sys.loadType(BWirelessTstatEnumProxyExt.class);
	@Override
	public Type getType() { return TYPE; }
	
	//Only enum points may hold this extension
	public boolean isParentLegal(BComponent c)
	{
		return (c instanceof BEnumPoint);
	}
	
	public void doWrite(BStatusValue value)
	{
		// A value with null status is not sent, and no write result is recorded.
		if( value.getStatus().isNull() )
			return;
		
		if(getAddress() == INVALID_POINT_ADDRESS )
			return;
		BWirelessTstatNetwork network = (BWirelessTstatNetwork)getNetwork();

		try
		{
			BStatusEnum serialValue = new BStatusEnum();
	        
	        // The ordinal that is sent comes from the converted serialValue, not from the value
	        // passed in.
	        getScaleFactor().convertProxyToSerial(value, serialValue);

			//WirelessTstatPointWriteRequest  represents the request that is sent to the termiunit
			// in order to write data to the device
			// serialValue is  submitted here to allow possible scaling of this inbound value
			WirelessTstatPointWriteRequest  request =
				new	WirelessTstatPointWriteRequest (
					getDeviceAddress(), getAddress(), serialValue.getValue().getOrdinal());

			WirelessTstatPointWriteResponse  response = (WirelessTstatPointWriteResponse )network.sendSync(request);
			
			// A null response means no reply came. In that case both the write and the device ping
			// fail. An error reply fails only the write.
			if ( response == null)
			{
				writeFail( WirelessTstatToolkit.getText( "device.error.writetimeout", new Object[] { request.toString() } ) );
				//No reply at all: report the device as failing its ping
				((BWirelessTstatDevice ) getDevice()).pingFail( WirelessTstatToolkit.getText( "device.error.writetimeout", new Object[] { request.toString() } ) );
			}
			else
			{
				if ( response.getSuccessfulResponse() )
				{
					writeOk(value);
				}
				else
				{
					writeFail( response.getErrorString());
				}
			}
		}
		catch(Exception e)
		{
			WirelessTstatToolkit.error( WirelessTstatToolkit.getText( "unexpdctedError.writingData" ) , e );
			writeFail( WirelessTstatToolkit.getText( "unexpdctedError.writingData" ));
		}
	}

	//Read operation
	public void poll()
	{			
		if(getAddress() == INVALID_POINT_ADDRESS )
			return;
		
		BWirelessTstatNetwork network = (BWirelessTstatNetwork)getNetwork();
		
		if(network.getLog().isTraceOn())
			network.getLog().trace(this+".poll()");
		pollForData();
	}

	protected void pollForData()
	{
		BWirelessTstatNetwork network = (BWirelessTstatNetwork)getNetwork();
				
		try
		{
			//WirelessTstatPointReadRequest  represents the request that is sent to the termiunit
			// in order to read data from the device
			WirelessTstatPointReadRequest  request =
				new	WirelessTstatPointReadRequest (getDeviceAddress(), getAddress());
	
			WirelessTstatPointReadResponse  response = (WirelessTstatPointReadResponse )network.sendSync(request);
			
			if ( response == null)
			{
				readFail( WirelessTstatToolkit.getText( "device.error.readtimeout", new Object[] { request.toString() } ) );
				//No reply at all: report the device as failing its ping
				((BWirelessTstatDevice ) getDevice()).pingFail( WirelessTstatToolkit.getText( "device.error.readtimeout", new Object[] { request.toString() } ) );
			}
			else
			{
				if ( response.getSuccessfulResponse() )
				{
					BStatusEnum proxyValue = new BStatusEnum();
		            //Scaled the value if needed
					getScaleFactor().convertSerialToProxy(this, new BStatusEnum(BDynamicEnum.make( (int) response.getValue() ), BStatus.ok), proxyValue);
					//Return the value to the station
					readOk(proxyValue);
				}
				else
				{
					readFail( response.getErrorString());						
				}
			}
		}
		catch(Exception e)
		{
			WirelessTstatToolkit.error( WirelessTstatToolkit.getText( "unexpdctedError.readingData" ) , e );
			readFail( WirelessTstatToolkit.getText( "unexpdctedError.readingData" ));
		}
	}
	
	/**
	 * Values pushed from the device use the same serial-to-proxy conversion as a poll.
	 */
	public void receivedValue( int value )
	{
		try
		{
			BStatusEnum proxyValue = new BStatusEnum();
            // The full int is used as the ordinal, with no 16-bit narrowing as in the boolean
            // extension.
            getScaleFactor().convertSerialToProxy(this, new BStatusEnum(BDynamicEnum.make(value ), BStatus.ok),proxyValue);
			readOk(proxyValue);
		}
		catch (Exception e)
		{
			// A failure here is only printed. The point's value and status are left as they were,
			// and no readFail is recorded.
			e.printStackTrace();
		}
	}
	
}
