package com.belvalin.wirelessTstat;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BWirelessTstatDeviceFolder is a container that contains Wireless Thermostat
 * proxy objects, i.e. BWirelessTstatDevices. BWirelessTstatDeviceFolder
 * manages BWirelessTstatDevices as a group.
 */
public class BWirelessTstatDeviceFolder extends BDeviceFolder
{

	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BWirelessTstatDeviceFolder.class);

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	/**
	 * Checks whether the given component may be the parent of this folder.
	 *
	 * @param component the prospective parent component.
	 * @return true if the parent is a BWirelessTstatNetwork, a BWirelessTstatDeviceFolder or is not
	 *   itself parented, otherwise false.
	 */
	public boolean isParentLegal(BComponent component)
	{
		// A network may hold this folder directly, and a device folder may hold another.
		if (component instanceof BWirelessTstatNetwork)
			return true;
		if (component instanceof BWirelessTstatDeviceFolder)
			return true;

		// A parent that is not itself held in a property of another component is also accepted;
		// any other parented component is refused.
		if (component.getPropertyInParent() == null)
			return true;
		else
			return false;
	}

	/**
	 * Get the Wireless Network for this BWirelessTstatDeviceFolder.
	 *
	 */
	public final BWirelessTstatNetwork getWirelessTstatNetwork()
	{
		// Throws ClassCastException if the enclosing network is not a BWirelessTstatNetwork.
		return (BWirelessTstatNetwork)getNetwork();
	}

}
