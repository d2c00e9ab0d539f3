/*
 * Holds the Zigbee channel and PAN id for a wireless thermostat network, checks them, and reports
 * the outcome on its own status and on the parent network's status and fault cause. Any property
 * change goes through changed. It forwards the change to the helper parent. Then, when the
 * component is running and the serial port config is ok, it reruns computeStatus for channel or
 * PAN id edits and asks the parent to reopen the wireless port. The refresh action reads both
 * values from the network with a synchronous request and stores them, which feeds back into
 * changed, then marks the network ok or failed.
 */
package com.belvalin.wirelessTstat.datatypes;

import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.messages.WirelessTstatReadNetworkConfigRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatReadNetworkConfigResponse;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

public class BWirelessTstatZigbeeHelper extends BComponent {

	/**
	 * The default channel equals MIN_CHANNEL, so it passes isChannelValid, but computeStatus
	 * checks for it first and reports the helper and network down as unconfigured.
	 */
	public static final int ZIGBEE_CHANNEL_DEFAULT = 10;
	/**
	 * PAN id 0 is likewise inside the valid range, yet computeStatus treats it as unconfigured and
	 * reports down.
	 */
	public static final int ZIGBEE_PANID_DEFAULT = 0;

	///////////////////////////////////////////////////////////
	// Utility
	///////////////////////////////////////////////////////////

	private static final int MIN_CHANNEL = 10;
	private static final int MAX_CHANNEL = 26;
	private static final int MIN_PANID   = 0;
	/**
	 * Inclusive upper bound for the PAN id, used both in the property facets and in isPanIdValid.
	 */
	private static final int MAX_PANNID  = 500;

	////////////////////////////////////////////////////////////////
	// Status
	////////////////////////////////////////////////////////////////
	public static final Property status = newProperty(3, BStatus.down, null);

	public BStatus getStatus() {
		return (BStatus)get(status);
	}

	public void setStatus(BStatus v) {
		set(status, v, null);
	}

	/////////////////////////////
	// ZigbeePanid
	////////////////////////////////////////////////////////////////
	public static final Property zigbeePanId = newProperty(64, ZIGBEE_PANID_DEFAULT,
			BFacets.makeNumeric(BUnit.NULL, BInteger.make(MIN_PANID), BInteger.make(MAX_PANNID)));

	public int getZigbeePanId() {
		return getInt(zigbeePanId);
	}

	public void setZigbeePanId(int v) {
		setInt(zigbeePanId, v, null);
	}

	////////////////////////////////////////////////////////////////
	// Zigbee Channel
	////////////////////////////////////////////////////////////////
	public static final Property zigbeeChannel = newProperty(64, ZIGBEE_CHANNEL_DEFAULT,
			BFacets.makeNumeric(BUnit.NULL, BInteger.make(MIN_CHANNEL), BInteger.make(MAX_CHANNEL)));

	public int getZigbeeChannel() {
		return getInt(zigbeeChannel);
	}

	public void setZigbeeChannel(int v) {
		setInt(zigbeeChannel, v, null);
	}	

	////////////////////////////////////////////////////////////////
	// Actions
	////////////////////////////////////////////////////////////////

	public static final Action refreshNetworkConfig = newAction(16, null);
	public void refreshNetworkConfig() {
		invoke(refreshNetworkConfig, null, null);
	}


	//////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	@Override
	public Type getType() {
		return TYPE;
	}

	////////////////////////////////////////////////////////////////
	// Attributes
	////////////////////////////////////////////////////////////////

	public void setWirelessHelperParent(BIZigbeeHelperParent zigbeeParent) {
		host = zigbeeParent;
	}

	/**
	 * Returns the host given to setWirelessHelperParent when there is one; otherwise it casts the
	 * component parent, which isParentLegal limits to BIZigbeeHelperParent.
	 */
	public BIZigbeeHelperParent getWirelessHelperParent() {
		// use the explicitly set host, otherwise the parent component
		if (host != null)
			return host;
		else {
			return (BIZigbeeHelperParent)getParent();
		}
	}

	/**
	 * Only a BIZigbeeHelperParent may hold this helper, which keeps the cast in
	 * getWirelessHelperParent valid when no host is set.
	 */
	@Override  
	public boolean isParentLegal(BComponent component) {
		return (component instanceof BIZigbeeHelperParent);
	};


	///////////////////////////////////////////////////////////
	// Overrides
	///////////////////////////////////////////////////////////
	@Override
	public void changed(Property p, Context c) {
		// Every change, including status changes, reaches the helper parent before any other
		// check, so the parent is told even while this component is not running.
		if (getWirelessHelperParent() != null )
			getWirelessHelperParent().changed(p, c);

		if (!isRunning()) return;
		if (!getWirelessHelperParent().getSerialPortConfigStatus().isOk()) return;

		// Status changes stop here, so the setStatus calls inside computeStatus do not loop back
		// into another recompute or port reopen.
		if (status.equals(p)) return;
		// Channel and PAN id edits recompute status; other properties go to the superclass
		// instead; in both cases the wireless port is then reopened with the current values.
		if (zigbeeChannel.equals(p)) computeStatus();
		else if (zigbeePanId.equals(p)) computeStatus();
		else super.changed(p, c);

		getWirelessHelperParent().reopenWirelessPort();
	}

	/**
	 * Runs its checks in a fixed order, and the first one that applies decides the result. If the
	 * network is disabled or has a fatal fault, nothing changes. If the serial config is not ok,
	 * only this helper goes down. A default channel or PAN id sets both down with a message. An
	 * out-of-range value sets both to fault. Otherwise both become ok with an empty fault cause.
	 * Example: channel 15 with PAN id 0 passes the channel checks and stops at the PAN id default
	 * check with status down.
	 */
	public void computeStatus()
	{
		if(getWirelessTstatNetwork().isDisabled())
			return;

		if(getWirelessTstatNetwork().isFatalFault())
			return;

		if(!getWirelessTstatNetwork().getSerialPortConfig().getStatus().isOk())
		{
			setStatus(BStatus.down);
			return;
		}
		
		if(getZigbeeChannel() == ZIGBEE_CHANNEL_DEFAULT)
		{
			setStatus(BStatus.down);
			getWirelessTstatNetwork().setStatus(BStatus.down);
			getWirelessTstatNetwork().setFaultCause(WirelessTstatToolkit.getText("BWirelessTstatZigbeeHelper.zigbeeChannelIsDefaultMessage", new Object[]{BInteger.make(getZigbeeChannel())}));
			return;
		}
		
		if(getZigbeePanId() == ZIGBEE_PANID_DEFAULT)
		{
			setStatus(BStatus.down);
			getWirelessTstatNetwork().setStatus(BStatus.down);
			getWirelessTstatNetwork().setFaultCause(WirelessTstatToolkit.getText("BWirelessTstatZigbeeHelper.zigbeePanidIsDefaultMessage", new Object[]{BInteger.make(getZigbeePanId())}));
			return;
		}
		
		// Range checks come after the default checks; example: channel 27 is above MAX_CHANNEL 26,
		// so both statuses become fault.
		if(!this.isChannelValid())
		{
			setStatus(BStatus.fault);
			getWirelessTstatNetwork().setStatus(BStatus.fault);
			getWirelessTstatNetwork().setFaultCause(WirelessTstatToolkit.getText("BWirelessTstatZigbeeHelper.invalidChannel"));
			return;
		}
		
		if(!this.isPanIdValid())
		{
			setStatus(BStatus.fault);
			getWirelessTstatNetwork().setStatus(BStatus.fault);
			getWirelessTstatNetwork().setFaultCause(WirelessTstatToolkit.getText("BWirelessTstatZigbeeHelper.invalidPanid"));
			return;
		}
		
		setStatus(BStatus.ok);
		getWirelessTstatNetwork().setStatus(BStatus.ok);
		getWirelessTstatNetwork().setFaultCause("");
	}

	/**
	 * Inclusive range 10 to 26; a channel of 10 returns true here.
	 */
	public boolean isChannelValid()
	{
		boolean result = false;

		if(getZigbeeChannel() >= MIN_CHANNEL && getZigbeeChannel() <= MAX_CHANNEL) 
			result = true;

		return result;
	}

	/**
	 * Inclusive range 0 to MAX_PANNID, so 500 passes and 501 fails.
	 */
	public boolean isPanIdValid()
	{
		boolean result = false;
		if(getZigbeePanId() >= MIN_PANID && getZigbeePanId() <= MAX_PANNID) 
			result = true;

		return result;
	}

	///////////////////////////////////////////////////////////
	// Exposed
	///////////////////////////////////////////////////////////
	public String toString(Context cx) { return "Zigbee partameters configuration"; }

	/**
	 * Casts the component parent directly and does not consult host.
	 */
	public BWirelessTstatNetwork getWirelessTstatNetwork()
	{
		return (BWirelessTstatNetwork) this.getParent();
	}

	/**
	 * Refresh network config. Action for network refresh.
	 */
	public void doRefreshNetworkConfig()
	{
		// Nothing is sent and no status changes when there is no network or the network is not
		// running.
		BWirelessTstatNetwork network = getWirelessTstatNetwork();

		if (network == null)
		{
			return;
		}

		if (!network.isRunning())
		{
			return;
		}

		WirelessTstatReadNetworkConfigRequest request = new WirelessTstatReadNetworkConfigRequest();

		// Blocks until a reply arrives; a null result is handled as a timeout.
		WirelessTstatReadNetworkConfigResponse response = (WirelessTstatReadNetworkConfigResponse)getWirelessTstatNetwork().sendSync(request);

		// On a timeout or an unsuccessful reply, the channel and PAN id keep their previous
		// values, the network records a ping failure and fault cause, and this helper goes down.
		if (response == null)
		{
			getWirelessTstatNetwork().pingFail(WirelessTstatToolkit.getText("commCard.error.timeout"));
			getWirelessTstatNetwork().setFaultCause(WirelessTstatToolkit.getText("commCard.error.timeout"));
			setStatus(BStatus.down);
			return;
		}

		if (!response.getSuccessfulResponse())
		{
			getWirelessTstatNetwork().pingFail(response.getErrorString());
			getWirelessTstatNetwork().setFaultCause(response.getErrorString());
			setStatus(BStatus.down);
			return;
		}

		// Storing the values fires changed, which may run computeStatus and reopen the port before
		// the status and fault cause on the next lines are applied.
		setZigbeeChannel(response.getChannel());
		setZigbeePanId(response.getPanId());
		setStatus(BStatus.ok);
		getWirelessTstatNetwork().setFaultCause("");
		getWirelessTstatNetwork().pingOk();

		// After the refresh, the network's wireless parameters config recomputes its own status.
		getWirelessTstatNetwork().getWirelessParametersConfig().computeStatus();
	}

	///////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////
	public static final Type TYPE = Sys.loadType(BWirelessTstatZigbeeHelper.class);
	public static final BWirelessTstatZigbeeHelper DEFAULT = new BWirelessTstatZigbeeHelper();

	private static final BIcon icon = BIcon.std("commConfig.png");

	public BIcon getIcon() { return icon; }

	/**
	 * Optional explicit parent set through setWirelessHelperParent; while null, the component
	 * parent is used.
	 */
	private BIZigbeeHelperParent host;
}
