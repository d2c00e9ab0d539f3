package com.belvalin.wirelessTstat.datatypes;

import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;

import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * The BWirelessTstatDeviceAddressInfo class holds the address, zigbee address
 * and IEEE address of a device.
 */
public class BWirelessTstatDeviceAddressInfo
    extends BStruct
    implements WirelessTstatConst
{

//region Property "address"

    /**
     * Slot for the <code>address</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#getAddress
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#setAddress
     */
    public static final Property address = newProperty(321, 0, BFacets.makeNumeric(BUnit.NULL, BInteger.make(1), BInteger.make(255)));

    /**
     * Get the <code>address</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#address
     */
    public int getAddress() {
      return getInt(address);
    }

    /**
     * Set the <code>address</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#address
     */
    public void setAddress(int v) {
      // Writes the int unchanged. The 1..255 bound exists only in the slot facets, and this setter
      // performs no check of its own.
      setInt(address, v, null);
    }

//endregion Property "address"

//region Property "zigbeeAddress"

    /**
     * Slot for the <code>zigbeeAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#getZigbeeAddress
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#setZigbeeAddress
     */
    public static final Property zigbeeAddress = newProperty(321, BWirelessTstatZigbeeAddress.DEFAULT, null);

    /**
     * Get the <code>zigbeeAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#zigbeeAddress
     */
    public BWirelessTstatZigbeeAddress getZigbeeAddress() {
      // The cast matches the type of the slot default. A value of another type placed in this slot
      // would throw ClassCastException here.
      return (BWirelessTstatZigbeeAddress)get(zigbeeAddress);
    }

    /**
     * Set the <code>zigbeeAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#zigbeeAddress
     */
    public void setZigbeeAddress(BWirelessTstatZigbeeAddress v) {
      set(zigbeeAddress, v, null);
    }

//endregion Property "zigbeeAddress"

//region Property "IEEEAddress"

    /**
     * Slot for the <code>IEEEAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#getIEEEAddress
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#setIEEEAddress
     */
    public static final Property IEEEAddress = newProperty(321, BWirelessTstatIEEEAddress.DEFAULT, null);

    /**
     * Get the <code>IEEEAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#IEEEAddress
     */
    public BWirelessTstatIEEEAddress getIEEEAddress() {
      return (BWirelessTstatIEEEAddress)get(IEEEAddress);
    }

    /**
     * Set the <code>IEEEAddress</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo#IEEEAddress
     */
    public void setIEEEAddress(BWirelessTstatIEEEAddress v) {
      set(IEEEAddress, v, null);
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
     * Return the toString as Device Address Information
     * 
     * @return a String object
     */
    public String toString(Context context) {
      return "Device Address Information";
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

    public static final Type TYPE = Sys.loadType(BWirelessTstatDeviceAddressInfo.class);

    /**
     * Resolved from the network class, so the icon path follows that class's module.
     */
    private static final String moduleName = Sys.getModuleForClass(BWirelessTstatNetwork.class).getModuleName();

    /**
     * Keep this below moduleName. Static initialization is in textual order, and moving it up
     * would build the path with a null name.
     */
    private static final BIcon icon = BIcon.make("module://" + moduleName + "/com/belvalin/wirelessTstat/ui/icons/address.png");

    /**
     * DEFAULT passes address 0, the same value the slot declares. The nested structs are the
     * address types' own DEFAULT instances.
     */
    public static final BWirelessTstatDeviceAddressInfo DEFAULT = new BWirelessTstatDeviceAddressInfo(
        0,
        BWirelessTstatZigbeeAddress.DEFAULT,
        BWirelessTstatIEEEAddress.DEFAULT);

//endregion Fields

//region Constructor(s)

    public BWirelessTstatDeviceAddressInfo() {
    }

    /**
     * BWirelessTstatDeviceAddressInfo constructor initializes the address information ,
     * zigbeeAddress and IEEEAddress information here
     */
    public BWirelessTstatDeviceAddressInfo(int theAddress,
                                           BWirelessTstatZigbeeAddress theZigbeeAddress,
                                           BWirelessTstatIEEEAddress theIEEEAddress) {

      // The address is always written, unlike the two nested structs, so an explicit argument
      // replaces whatever the slot held.
      setAddress(theAddress);
      // zigbee address setup
      if (theZigbeeAddress != null) {
        // Null keeps the slot default, BWirelessTstatZigbeeAddress.DEFAULT, rather than storing
        // null.
        setZigbeeAddress(theZigbeeAddress);
      }

      // IEEE address setup
      if (theIEEEAddress != null) {
        // Null keeps BWirelessTstatIEEEAddress.DEFAULT from the slot declaration.
        setIEEEAddress(theIEEEAddress);
      }

    }// end constructor

//endregion

}
