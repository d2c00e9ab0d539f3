package com.belvalin.wirelessTstat.datatypes;

import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;

import javax.baja.sys.BIcon;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BWirelessTstatCoordAddressInfo class holds the zigbee and IEEE addresses
 * of the coordinator.
 */
public class BWirelessTstatCoordAddressInfo
    extends BStruct
    implements WirelessTstatConst
{

//region Property "zigbeeAddress"

    /**
     * Slot for the <code>zigbeeAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordAddressInfo#getZigbeeAddress
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordAddressInfo#setZigbeeAddress
     */
    public static final Property zigbeeAddress = newProperty(321, "", null);

    /**
     * Get the <code>zigbeeAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordAddressInfo#zigbeeAddress
     */
    public String getZigbeeAddress() {
      return getString(zigbeeAddress);
    }

    /**
     * Set the <code>zigbeeAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordAddressInfo#zigbeeAddress
     */
    public void setZigbeeAddress(String v) {
      setString(zigbeeAddress, v, null);
    }

//endregion Property "zigbeeAddress"

//region Property "IEEEAddress"

    /**
     * Slot for the <code>IEEEAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordAddressInfo#getIEEEAddress
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordAddressInfo#setIEEEAddress
     */
    public static final Property IEEEAddress = newProperty(321, "", null);

    /**
     * Get the <code>IEEEAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordAddressInfo#IEEEAddress
     */
    public String getIEEEAddress() {
      return getString(IEEEAddress);
    }

    /**
     * Set the <code>IEEEAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordAddressInfo#IEEEAddress
     */
    public void setIEEEAddress(String v) {
      setString(IEEEAddress, v, null);
    }

//endregion Property "IEEEAddress"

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
     * Return the toString as Coordinator Address Information
     * 
     * @return a String object
     */
    public String toString(Context context) {
      // This is a fixed label. The display text never includes either address value.
      return "Coordinator Address Information";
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

    public static final Type TYPE = Sys.loadType(BWirelessTstatCoordAddressInfo.class);

    /**
     * The module name comes from the network class, so the icon path points into whichever module
     * ships that class.
     */
    private static final String moduleName = Sys.getModuleForClass(BWirelessTstatNetwork.class).getModuleName();

    /**
     * Must stay below moduleName. Static fields initialize in textual order, so moved above it the
     * path would be built while moduleName is still null.
     */
    private static final BIcon icon = BIcon.make("module://" + moduleName + "/com/belvalin/wirelessTstat/ui/icons/address.png");

    /**
     * The leading 0 is never read by the constructor. Both nulls skip the setters, so DEFAULT
     * keeps the slot defaults of both addresses.
     */
    public static final BWirelessTstatCoordAddressInfo DEFAULT = new BWirelessTstatCoordAddressInfo(
        0,
        null,
        null);

//endregion Fields

//region Constructor(s)

    public BWirelessTstatCoordAddressInfo() {
    }

    /**
     * BWirelessTstatCoordAddressInfo constructor initializes the zigbeeAddress and
     * IEEEAddress information here
     */
    public BWirelessTstatCoordAddressInfo(int dummyParameterToAvoidInfiniteLoop,
                                          String theZigbeeAddress,
                                          String theIEEEAddress) {

      // zigbee address setup
      if (theZigbeeAddress != null) {
        // A null argument leaves the property at its current value instead of storing null.
        setZigbeeAddress(theZigbeeAddress);
      }

      // IEEE address setup
      if (theIEEEAddress != null) {
        // Same rule as the zigbee address: null means keep what the slot already holds.
        setIEEEAddress(theIEEEAddress);
      }

    }

//endregion

}
