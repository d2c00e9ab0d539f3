package com.belvalin.wirelessTstat.datatypes;

import com.belvalin.wirelessTstat.BWirelessTstatDevice;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.xml.XWirelessTstatFile;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BIcon;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BWirelessTstatDeviceModelInfo class holds information about the model
 * and the firmware of the device
 */
public class BWirelessTstatDeviceModelInfo
    extends BStruct
{

//region Property "modelName"

    /**
     * Slot for the <code>modelName</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#getModelName
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#setModelName
     */
    public static final Property modelName = newProperty(257,
        BEnumRange.make(new int[]{99}, new String[]{"Unknown"}).get(99),
        null);

    /**
     * Get the <code>modelName</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#modelName
     */
    public BDynamicEnum getModelName() {
      // The cast to BDynamicEnum matches both the slot default and what the constructor stores.
      return (BDynamicEnum)get(modelName);
    }

    /**
     * Set the <code>modelName</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#modelName
     */
    public void setModelName(BDynamicEnum v) {
      set(modelName, v, null);
    }

//endregion Property "modelName"

//region Property "firmwareNumber"

    /**
     * Slot for the <code>firmwareNumber</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#getFirmwareNumber
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#setFirmwareNumber
     */
    public static final Property firmwareNumber = newProperty(257, 0, null);

    /**
     * Get the <code>firmwareNumber</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#firmwareNumber
     */
    public int getFirmwareNumber() {
      return getInt(firmwareNumber);
    }

    /**
     * Set the <code>firmwareNumber</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#firmwareNumber
     */
    public void setFirmwareNumber(int v) {
      // The firmware number is stored as a plain int with no facets, so any int value is accepted.
      setInt(firmwareNumber, v, null);
    }

//endregion Property "firmwareNumber"

//region Property "firmwareVersion"

    /**
     * Slot for the <code>firmwareVersion</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#getFirmwareVersion
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#setFirmwareVersion
     */
    public static final Property firmwareVersion = newProperty(321, 0, null);

    /**
     * Get the <code>firmwareVersion</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#firmwareVersion
     */
    public int getFirmwareVersion() {
      return getInt(firmwareVersion);
    }

    /**
     * Set the <code>firmwareVersion</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo#firmwareVersion
     */
    public void setFirmwareVersion(int v) {
      setInt(firmwareVersion, v, null);
    }

//endregion Property "firmwareVersion"

//region Type

    /**
     * Return the TYPE instance for this object.
     * 
     * @return a Type object representing the type of this object
     */
    public Type getType() {
      return TYPE;
    }

//endregion Type

//region Network

    /**
     * Get the network of the parent device.
     */
    public final BWirelessTstatNetwork getWirelessTstatNetwork() {
      // Requires the parent to be a BWirelessTstatDevice. An unparented instance such as DEFAULT
      // throws NullPointerException, and any other parent type throws ClassCastException.
      return ((BWirelessTstatDevice)getParent()).getWirelessTstatNetwork();
    }

//endregion Network

//region Return the toString as Device Model Information
    /**
     * Return the toString as Device Model Information
     * 
     * @return a String object
     */
    public String toString(Context context) {
      // This is a fixed label that never includes the model name or firmware values.
      return "Device Model Information";
    }

//endregion

//region Return the Icon for this object
    /**
     * Return the Icon for this object.
     * 
     * @return the BIcon of this object
     */
    public BIcon getIcon() {
      return icon;
    }

//endregion Icon

//region Fields

    public static final Type TYPE = Sys.loadType(BWirelessTstatDeviceModelInfo.class);

    /**
     * Uses a standard framework icon instead of a module path, so this class needs no moduleName
     * field.
     */
    private static final BIcon icon = BIcon.std("deviceData.png");

    /**
     * Built during class initialization, so getModelEnumRange runs when this class first loads. An
     * exception there fails class loading.
     */
    public static final BWirelessTstatDeviceModelInfo DEFAULT = new BWirelessTstatDeviceModelInfo();

//endregion Fields

//region Constructor(s)

    public BWirelessTstatDeviceModelInfo() {
      // Every instance, DEFAULT included, replaces the single-entry Unknown slot default with the
      // value from XWirelessTstatFile.getModelEnumRange().
      setModelName(XWirelessTstatFile.getModelEnumRange());
    }// end constructor

//endregion

}// end class
