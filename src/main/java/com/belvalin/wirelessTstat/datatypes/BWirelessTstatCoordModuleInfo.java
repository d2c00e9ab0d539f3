package com.belvalin.wirelessTstat.datatypes;

import com.belvalin.wirelessTstat.BWirelessTstatNetwork;

import javax.baja.sys.BIcon;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BWirelessTstatCoordModuleInfo class holds the version information of
 * the coordinator's zigbee communication module.
 */
public class BWirelessTstatCoordModuleInfo
    extends BStruct
{

//region Property "zigbeeModuleMajorVersion"

    /**
     * Refers to major version of the zigbee
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#getZigbeeModuleMajorVersion
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#setZigbeeModuleMajorVersion
     */
    public static final Property zigbeeModuleMajorVersion = newProperty(321, 0, null);

    /**
     * Get the <code>zigbeeModuleMajorVersion</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#zigbeeModuleMajorVersion
     */
    public int getZigbeeModuleMajorVersion() {
      return getInt(zigbeeModuleMajorVersion);
    }

    /**
     * Set the <code>zigbeeModuleMajorVersion</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#zigbeeModuleMajorVersion
     */
    public void setZigbeeModuleMajorVersion(int v) {
      // Stores the value as given. These slots declare no facets, so any int is accepted here,
      // including negative values.
      setInt(zigbeeModuleMajorVersion, v, null);
    }

//endregion Property "zigbeeModuleMajorVersion"

//region Property "zigbeeModuleMinorVersion"

    /**
     * Refers to minor version of the zigbee
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#getZigbeeModuleMinorVersion
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#setZigbeeModuleMinorVersion
     */
    public static final Property zigbeeModuleMinorVersion = newProperty(321, 0, null);

    /**
     * Get the <code>zigbeeModuleMinorVersion</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#zigbeeModuleMinorVersion
     */
    public int getZigbeeModuleMinorVersion() {
      return getInt(zigbeeModuleMinorVersion);
    }

    /**
     * Set the <code>zigbeeModuleMinorVersion</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#zigbeeModuleMinorVersion
     */
    public void setZigbeeModuleMinorVersion(int v) {
      setInt(zigbeeModuleMinorVersion, v, null);
    }

//endregion Property "zigbeeModuleMinorVersion"

//region Property "hardwareRevision"

    /**
     * Hardware revision of the coordinator's communication module
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#getHardwareRevision
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#setHardwareRevision
     */
    public static final Property hardwareRevision = newProperty(321, 0, null);

    /**
     * Get the <code>hardwareRevision</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#hardwareRevision
     */
    public int getHardwareRevision() {
      return getInt(hardwareRevision);
    }

    /**
     * Set the <code>hardwareRevision</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo#hardwareRevision
     */
    public void setHardwareRevision(int v) {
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

    /**
     * Return the toString as Coordinator Communication Module Information
     * 
     * @return a String object
     */
    public String toString(Context context) {
      // This is a fixed label and never shows the version numbers it holds.
      return "Coordinator Communication Module Information";
    }

//endregion Type

//region Icon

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

    public static final Type TYPE = Sys.loadType(BWirelessTstatCoordModuleInfo.class);

    /**
     * The module name is resolved from the network class during class initialization, so the icon
     * path below follows that class's module.
     */
    private static final String moduleName = Sys.getModuleForClass(BWirelessTstatNetwork.class).getModuleName();

    /**
     * Keep this declaration after moduleName. Static initializers run top to bottom, and a
     * reordered file would build the path with a null module name.
     */
    private static final BIcon icon = BIcon.make("module://" + moduleName + "/com/belvalin/wirelessTstat/ui/icons/info.png");

    /**
     * Built with the implicit no-arg constructor, so both versions and the hardware revision are
     * 0, as each slot declares.
     */
    public static final BWirelessTstatCoordModuleInfo DEFAULT = new BWirelessTstatCoordModuleInfo();

//endregion Fields

}
