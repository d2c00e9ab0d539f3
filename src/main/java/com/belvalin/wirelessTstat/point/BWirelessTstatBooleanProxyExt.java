/*
 * Links a Niagara boolean point to a wireless thermostat register. A write sends the point's true
 * or false as 1 or 0 in a write request through the network. A poll sends a read request and
 * stores the reply as the point's value. Both paths treat replies the same way: no reply fails the
 * operation and the device's ping, and an unsuccessful reply fails with the device's error text.
 * Any exception is logged and reported as a failure. receivedValue lets a value that arrives
 * outside a poll update the point directly.
 */
package com.belvalin.wirelessTstat.point;

import com.belvalin.wirelessTstat.BWirelessTstatDevice;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointReadRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointReadResponse;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointWriteRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatPointWriteResponse;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.control.BBooleanPoint;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWirelessTstatBooleanProxyExt
	extends BWirelessTstatProxyExt
{
///////////////////////////////////////////////////////////////
//  NiagaraType
///////////////////////////////////////////////////////////////
	public static final Type TYPE = Sys.loadType(BWirelessTstatBooleanProxyExt.class);
	@Override
	public Type getType() { return TYPE; }
	
	//Only boolean points may hold this extension
	public boolean isParentLegal(BComponent c)
	{
		return (c instanceof BBooleanPoint);
	}

	public void doWrite(BStatusValue value)
	{
		// A value with null status carries nothing to send, so the write ends here without calling
		// either writeOk or writeFail.
		if( value.getStatus().isNull() )
			return;
		
		// A point at INVALID_POINT_ADDRESS has no register to target, so no request is built.
		if(getAddress() == INVALID_POINT_ADDRESS )
			return;

		BWirelessTstatNetwork network = (BWirelessTstatNetwork)getNetwork();
		
		try
		{
			//WirelessTstatPointWriteRequest  represents the request that is sent to the termiunit
			// in order to write data to the device
			WirelessTstatPointWriteRequest  request =
				new	WirelessTstatPointWriteRequest (
					getDeviceAddress(), getAddress(), 
					// This conversion here allows the true and false values to be fixed integer numbers
					( ( ( BStatusBoolean )value ).getValue() ? 1 : 0 ) );

			// A null result here is treated below as a timeout, not as an error reply.
			WirelessTstatPointWriteResponse  response = (WirelessTstatPointWriteResponse )network.sendSync(request);
			
			if ( response == null)
			{
				// A missing reply fails both this write and the parent device's ping, so the
				// device status also shows the timeout.
				writeFail( WirelessTstatToolkit.getText( "device.error.writetimeout", new Object[] { request.toString() } ) );
				((BWirelessTstatDevice ) getDevice()).pingFail( WirelessTstatToolkit.getText( "device.error.writetimeout", new Object[] { request.toString() } ) );
			}
			else
			{
				if ( response.getSuccessfulResponse() )
				{
					// writeOk is given the value the point asked to write, not anything echoed
					// back by the device.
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
			// The exception is logged with its stack, but the point only sees the generic message
			// text.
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
		
		// Building the trace string is skipped unless tracing is on.
		if(network.getLog().isTraceOn())
			network.getLog().trace(this+".poll()");
		pollForData();
	}

	/**
	 * There is no address check here, so callers must make the check that poll does first.
	 */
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
					// The boolean comes from the response itself, not from the short-based test
					// used in receivedValue.
					readOk(new BStatusBoolean( response.getBooleanValue(), BStatus.ok ));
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
	
	public void receivedValue( int value )
	{
		boolean booleanValue = false;
		// Only the low 16 bits count, and they must be positive: 1 gives true, 0 gives false,
		// 65536 casts to 0 and gives false, and 32768 casts to -32768 and gives false.
		if ( ((short)value ) > 0 )
			booleanValue = true;
		
		readOk(new BStatusBoolean( booleanValue, BStatus.ok ));
	}
	
}
