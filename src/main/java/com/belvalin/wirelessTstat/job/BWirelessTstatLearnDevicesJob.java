/*
 * Scans a range of device addresses by pinging each one in turn through the network, and records
 * every address that answers as an entry in the learnedDevices folder. The address range, response
 * wait and retry count are copied from the discovery config at construction and stay fixed for the
 * job. The no-argument constructor leaves the network null, so run then throws before any ping.
 * Progress and messages go to both the job log and the network log.
 */
package com.belvalin.wirelessTstat.job;

import com.belvalin.wirelessTstat.BWirelessTstatLearnDeviceEntry;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig;
import com.belvalin.wirelessTstat.messages.WirelessTstatPingRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatPingResponse;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.sys.ActionInvokeException;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.util.Lexicon;

/**
 * LearnDevicesJob class.
 */
public class BWirelessTstatLearnDevicesJob extends BSimpleJob {
	/////////////////////////////////////////////////////////////////
	// Properties
	/////////////////////////////////////////////////////////////////

	public static final Property learnedDevices = newProperty (7, new BFolder(), null);
	public BFolder getLearnedDevices () { return (BFolder)get(learnedDevices); }
	public void setLearnedDevices (BFolder v) { set(learnedDevices, v, null); }

	//////////////////////////////////////////////////////////////////////
	// Type
	///////////////////////////////////////////////////////////////////////

	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BWirelessTstatLearnDevicesJob.class);

	///////////////////////////////////////////////////////////////
	// Job Interface
	///////////////////////////////////////////////////////////////

	public BWirelessTstatNetwork getNetwork()
	{
		return network;
	}

	/**
	 * Names each entry by prefix and address; for example, address 12 becomes WirelessDevice_12.
	 * An existing entry with that name is kept, so a device that answers again is neither
	 * duplicated nor replaced.
	 */
	void addLearnedDevice(int addr, WirelessTstatPingResponse response) 
	{
		String name = LEARN_NAME_PREFIX + addr;
		if (getLearnedDevices().get(name)==null) {
			getLearnedDevices().add(name, new BWirelessTstatLearnDeviceEntry (response));
		}
	}	

	/**
	 * An ActionInvokeException from the superclass dispose is printed and swallowed, so dispose
	 * does not throw it.
	 */
	@Override
	public void dispose() {
		try
		{
			super.dispose();
		}
		catch (ActionInvokeException e)
		{
			e.printStackTrace();
		}
	}

	public void run(Context cx) throws Exception {
		progress(0);
		logMessage("Starting");

		// Progress 0 and the start message are already logged when this check fails.
		if (network == null)
		{
			throw new IllegalStateException(lex.getText("learnDeviceJob.networkNotFound"));
		}

		// A reversed range ends the job without reaching progress 100 or the Done message.
		if (lastAddress < firstAddress) return;

		// Both ends are inclusive, so a range of 5 to 5 pings exactly one address.
		for (int addr=firstAddress; addr < lastAddress + 1; addr++) {
			// Exit if job is stopped
			if (!isAlive()) return;

			try {
				// See if anything is at this address
				progress(100 * (addr - firstAddress + 1) / (lastAddress - firstAddress + 1));
				logMessage(lex.getText("learnDeviceJob.sendingPingReq", 
						new Object[]{BInteger.make(addr)}));
				WirelessTstatPingRequest req = new WirelessTstatPingRequest(addr);

				// Each ping waits up to waitResponseTime and uses the configured retries; no reply
				// or an unsuccessful reply skips the address silently.
				WirelessTstatPingResponse response = (WirelessTstatPingResponse)this.network.sendSync(req, this.waitResponseTime, this.retries);

				if (response == null || !(response.getSuccessfulResponse())) continue;

				logMessage(lex.getText("learnDeviceJob.deviceDiscovered", 
						new Object[]{BInteger.make(addr)}));
				addLearnedDevice(addr, response);

			} catch (Exception e) {
				// Errors are caught per address, so one failing ping is logged and the scan goes
				// on to the next address.
				WirelessTstatToolkit.error(lex.getText("learnDeviceJob.errorWhileDiscoveringDevices"),e);
			}
		}
		
		progress(100);
		logMessage("Done");	   
	}

	/**
	 * Writes a message regarding the progress of the wireless stat learn devices.
	 * Writes to both job log and network log.
	 * 
	 * @param s
	 *            the progress message.
	 */
	private final void logMessage(String s)
	{
		log().message(s);

		if (network != null)
		{
			// Raises the network log to MESSAGE for this one line and then restores the previous
			// severity, so progress shows even when that log is set quieter.
			int oldSeverity = network.getLog().getSeverity();
			network.getLog().setSeverity(Log.MESSAGE);
			network.getLog().message(
					"Wireless Stat Learn Devices: " + s);
			network.getLog().setSeverity(oldSeverity);
		}
	}

	/////////////////////////////////////////////////////////////////
	// Constructor(s)
	/////////////////////////////////////////////////////////////////
	public BWirelessTstatLearnDevicesJob()
	{
		// All values are zero or null; with a null network, run throws IllegalStateException.
		network      = null;
		firstAddress = 0;
		lastAddress  = 0;
		waitResponseTime = BRelTime.make(0L);
		retries      = 0;
	}

	public BWirelessTstatLearnDevicesJob (BWirelessTstatNetwork network, BWirelessTstatDeviceDiscoveryConfig config) {
		this.network = network;
		// The config is read only here, so later edits to it do not affect a job that is already
		// created.
		this.firstAddress = config.getDeviceLowLimit();
		this.lastAddress = config.getDeviceHighLimit();
		this.waitResponseTime = config.getWaitResponseTime();
		this.retries = config.getRetries();
	}	

	/////////////////////////////////////////////////////////////////
	// Attributes
	/////////////////////////////////////////////////////////////////

	private final BWirelessTstatNetwork network;

	private final int firstAddress;

	private final int lastAddress;

	private final BRelTime waitResponseTime;

	private final int retries;
	
	////////////////////////////////////////////////////////////////
	// Constants
	/////////////////////////////////////////////////////////////////

	private static final Lexicon lex = Lexicon.make(BWirelessTstatNetwork.class);

	private static final BIcon icon = BIcon.std("find.png");
	public BIcon getIcon() { return icon; }

	//////////////////////////////////////////////////////////////
	// Utilities
	//////////////////////////////////////////////////////////////
	private static final String LEARN_NAME_PREFIX = "WirelessDevice_";
}
