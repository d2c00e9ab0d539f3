package com.belvalin.wirelessTstat.datatypes;

import com.belvalin.wirelessTstat.BWirelessTstatNetwork;

import javax.baja.sys.BIcon;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BWirelessTstatDeviceModuleInfo class specifies the information disply
 * about the device zigbee communication module's versions and other details
 */
public class BWirelessTstatDeviceModuleInfo
    extends BStruct
{

//region Property "zigbeeModuleMajorVersion"

    /**
     * zigbeeModuleMajorVersion - Refer to the major version of the device zigbee
     * communication module
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#getZigbeeModuleMajorVersion
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#setZigbeeModuleMajorVersion
     */
    public static final Property zigbeeModuleMajorVersion = newProperty(321, 0, null);

    /**
     * Get the <code>zigbeeModuleMajorVersion</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#zigbeeModuleMajorVersion
     */
    public int getZigbeeModuleMajorVersion() {
      return getInt(zigbeeModuleMajorVersion);
    }

    /**
     * Set the <code>zigbeeModuleMajorVersion</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#zigbeeModuleMajorVersion
     */
    public void setZigbeeModuleMajorVersion(int v) {
      // Stores the value unchanged. No facets limit the range, so negative or large ints are
      // accepted as written.
      setInt(zigbeeModuleMajorVersion, v, null);
    }

//endregion Property "zigbeeModuleMajorVersion"

//region Property "zigbeeModuleMinorVersion"

    /**
     * zigbeeModuleMinorVersion - Refer to the minor version of the device zigbee
     * communication module
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#getZigbeeModuleMinorVersion
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#setZigbeeModuleMinorVersion
     */
    public static final Property zigbeeModuleMinorVersion = newProperty(321, 0, null);

    /**
     * Get the <code>zigbeeModuleMinorVersion</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#zigbeeModuleMinorVersion
     */
    public int getZigbeeModuleMinorVersion() {
      return getInt(zigbeeModuleMinorVersion);
    }

    /**
     * Set the <code>zigbeeModuleMinorVersion</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#zigbeeModuleMinorVersion
     */
    public void setZigbeeModuleMinorVersion(int v) {
      // Same as the major version: the int is stored unchecked.
      setInt(zigbeeModuleMinorVersion, v, null);
    }

//endregion Property "zigbeeModuleMinorVersion"

//region Property "hardwareRevision"

    /**
     * hardwareRevision - hardware revision of the device zigbee communication
     * module
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#getHardwareRevision
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#setHardwareRevision
     */
    public static final Property hardwareRevision = newProperty(321, 0, null);

    /**
     * Get the <code>hardwareRevision</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#hardwareRevision
     */
    public int getHardwareRevision() {
      return getInt(hardwareRevision);
    }

    /**
     * Set the <code>hardwareRevision</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo#hardwareRevision
     */
    public void setHardwareRevision(int v) {
      // The revision is stored as a plain int with no facet bounds.
      setInt(hardwareRevision, v, null);
    }

//endregion Property "hardwareRevision"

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

//region Return the toString as Device Communication Module Information
    /**
     * Return the toString as Device Communication Module Information
     * 
     * @return a String object
     */
    public String toString(Context context) {
      // This is a fixed label and does not include the version values.
      return "Device Communication Module Information";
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

    public static final Type TYPE = Sys.loadType(BWirelessTstatDeviceModuleInfo.class);

    /**
     * Taken from the network class's module, so the icon path resolves inside that module.
     */
    private static final String moduleName = Sys.getModuleForClass(BWirelessTstatNetwork.class).getModuleName();

    /**
     * Must be declared after moduleName. Fields initialize in source order, and reversing them
     * would put a null name into the path.
     */
    private static final BIcon icon = BIcon.make("module://" + moduleName + "/com/belvalin/wirelessTstat/ui/icons/info.png");

    /**
     * No explicit constructor exists, so DEFAULT holds 0 for both versions and the hardware
     * revision, as the slots declare.
     */
    public static final BWirelessTstatDeviceModuleInfo DEFAULT = new BWirelessTstatDeviceModuleInfo();

//endregion Fields

}
