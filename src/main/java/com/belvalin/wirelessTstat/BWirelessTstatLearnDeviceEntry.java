package com.belvalin.wirelessTstat;

import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatIEEEAddress;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatZigbeeAddress;
import com.belvalin.wirelessTstat.messages.WirelessTstatPingResponse;
import com.belvalin.wirelessTstat.unsolicited.WirelessTstatIdentifyMsg;
import com.belvalin.wirelessTstat.xml.XWirelessTstatFile;

import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Discovery record for one thermostat, built from a ping response or an identify message. It holds
 * a generated name, the model info and the address info.
 */
public class BWirelessTstatLearnDeviceEntry extends BComponent
{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// Property "deviceName"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>deviceName</code> property.
	 * @see #getDeviceName
	 * @see #setDeviceName
	 */
	public static final Property deviceName = newProperty(0, "", null);
	
	/**
	 * Get the <code>deviceName</code> property.
	 * @see #deviceName
	 */
	public String getDeviceName() { return getString(deviceName); }
	
	/**
	 * Set the <code>deviceName</code> property.
	 * @see #deviceName
	 */
	public void setDeviceName(String v) { setString(deviceName, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "modelInfo"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>modelInfo</code> property.
	 * @see #getModelInfo
	 * @see #setModelInfo
	 */
	public static final Property modelInfo = newProperty(1, BWirelessTstatDeviceModelInfo.DEFAULT, null);
	
	/**
	 * Get the <code>modelInfo</code> property.
	 * @see #modelInfo
	 */
	public BWirelessTstatDeviceModelInfo getModelInfo() { return (BWirelessTstatDeviceModelInfo)get(modelInfo); }
	
	/**
	 * Set the <code>modelInfo</code> property.
	 * @see #modelInfo
	 */
	public void setModelInfo(BWirelessTstatDeviceModelInfo v) { set(modelInfo, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "addressInfo"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>addressInfo</code> property.
	 * @see #getAddressInfo
	 * @see #setAddressInfo
	 */
	public static final Property addressInfo = newProperty(5, BWirelessTstatDeviceAddressInfo.DEFAULT, null);
	
	/**
	 * Get the <code>addressInfo</code> property.
	 * @see #addressInfo
	 */
	public BWirelessTstatDeviceAddressInfo getAddressInfo() { return (BWirelessTstatDeviceAddressInfo)get(addressInfo); }
	
	/**
	 * Set the <code>addressInfo</code> property.
	 * @see #addressInfo
	 */
	public void setAddressInfo(BWirelessTstatDeviceAddressInfo v) { set(addressInfo, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BWirelessTstatLearnDeviceEntry.class);
	
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	
	////////////////////////////////////////////////////////////////
	// Custom methods
	////////////////////////////////////////////////////////////////
	
	public BWirelessTstatLearnDeviceEntry()
	{
		
	}
	
	/**
	 * Builds an entry from a ping response. The name is the model's name, then '_', then the comm
	 * address. For example, comm address 12 gives a name ending in "_12".
	 */
	public BWirelessTstatLearnDeviceEntry( WirelessTstatPingResponse msg )
	{
		// The model range comes from the XML model file. The firmware number is used as the
		// ordinal within it to make the model name.
		BEnumRange deviceFamily = 
			XWirelessTstatFile.getModelEnumRange().getRange();

		// Assign the address info to the thermostat device record
		int commAddress = msg.getCommAddress();

		// device modelInfo 
		// =================
		getModelInfo().setModelName(
				BDynamicEnum.make(
						msg.getThermostatFirmwareNumber(),
						deviceFamily));
				
		// device addressInfo
		// ==================
		getAddressInfo().setAddress( msg.getCommAddress() );
		// These setters change the structs held in this entry's own properties, so nothing has to
		// be set back afterwards.
		getAddressInfo().setZigbeeAddress( msg.getZigbeeAddress() );
		getAddressInfo().setIEEEAddress( msg.getIEEEAddress() );

		// device Version Info
		// ===================
		getModelInfo().setFirmwareNumber(msg.getThermostatFirmwareNumber());
		// A ping response supplies the version through getFirmwareVersion.
		getModelInfo().setFirmwareVersion(msg.getFirmwareVersion());
		
		// final
		setDeviceName(deviceFamily.getTag(msg.getThermostatFirmwareNumber())+'_'+commAddress);
	}
	
	/**
	 * Same as the ping constructor, except that the version is taken from
	 * getThermostatFirmwareVersion.
	 */
	public BWirelessTstatLearnDeviceEntry( WirelessTstatIdentifyMsg msg )
	{
		BEnumRange deviceFamily = 
			XWirelessTstatFile.getModelEnumRange().getRange();

		// Assign the address info to the thermostat device record
		int commAddress = msg.getCommAddress();

		// device modelInfo 
		// =================
		getModelInfo().setModelName(
				BDynamicEnum.make(
						msg.getThermostatFirmwareNumber(),
						deviceFamily));
				
		// device addressInfo
		// ==================
		getAddressInfo().setAddress( msg.getCommAddress() );
		getAddressInfo().setZigbeeAddress( msg.getZigbeeAddress() );
		getAddressInfo().setIEEEAddress( msg.getIEEEAddress() );

		// device Version Info
		// ===================
		getModelInfo().setFirmwareNumber(msg.getThermostatFirmwareNumber());
		getModelInfo().setFirmwareVersion(msg.getThermostatFirmwareVersion());
		
		// final
		setDeviceName(deviceFamily.getTag(msg.getThermostatFirmwareNumber())+'_'+commAddress);

	}
	
	/**
	 * These readers return the current values of the addressInfo and modelInfo structs, including
	 * any later edits.
	 */
	public int getCommAddress()
	{
		return ((BWirelessTstatDeviceAddressInfo)get(addressInfo))
		.getAddress();
	}
	
	public int getFirmwareNumber()
	{
		return ((BWirelessTstatDeviceModelInfo)get(modelInfo))
		.getFirmwareNumber();
	}
	
	public int getFirmwareVersion()
	{
		return ((BWirelessTstatDeviceModelInfo)get(modelInfo))
		.getFirmwareVersion();
	}
	
	public BWirelessTstatIEEEAddress getIEEEAddress()
	{
		return ((BWirelessTstatDeviceAddressInfo)get(addressInfo))
		.getIEEEAddress();
	}
	
	public BWirelessTstatZigbeeAddress getZigbeeAddress()
	{
		return ((BWirelessTstatDeviceAddressInfo)get(addressInfo))
		.getZigbeeAddress();
	}
	
}
