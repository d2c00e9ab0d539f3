package com.belvalin.wirelessTstat.datatypes;

import com.belvalin.wirelessTstat.enums.WirelessTstatConst;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * The BWirelessTstatDeviceDiscoveryConfig class holds the range of addresses
 * to look for, the number of retries and the response wait time used for
 * device discovery.
 */
public class BWirelessTstatDeviceDiscoveryConfig
    extends BStruct
    implements WirelessTstatConst
{

//region Property "deviceLowLimit"

    /**
     * Slot for the <code>deviceLowLimit</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#getDeviceLowLimit
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#setDeviceLowLimit
     */
    public static final Property deviceLowLimit = newProperty(0, 1, BFacets.makeNumeric(BUnit.NULL, BInteger.make(1), BInteger.make(255)));

    /**
     * Get the <code>deviceLowLimit</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#deviceLowLimit
     */
    public int getDeviceLowLimit() {
      // The default limits are the facet bounds themselves, 1 and 255, so an untouched config
      // spans the whole address range.
      return getInt(deviceLowLimit);
    }

    /**
     * Set the <code>deviceLowLimit</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#deviceLowLimit
     */
    public void setDeviceLowLimit(int v) {
      // Stored as given. This setter does not compare the value with deviceHighLimit or clamp it
      // to 1..255.
      setInt(deviceLowLimit, v, null);
    }

//endregion Property "deviceLowLimit"

//region Property "deviceHighLimit"

    /**
     * Slot for the <code>deviceHighLimit</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#getDeviceHighLimit
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#setDeviceHighLimit
     */
    public static final Property deviceHighLimit = newProperty(0, 255, BFacets.makeNumeric(BUnit.NULL, BInteger.make(1), BInteger.make(255)));

    /**
     * Get the <code>deviceHighLimit</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#deviceHighLimit
     */
    public int getDeviceHighLimit() {
      return getInt(deviceHighLimit);
    }

    /**
     * Set the <code>deviceHighLimit</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#deviceHighLimit
     */
    public void setDeviceHighLimit(int v) {
      // Stored as given. The value is not compared with deviceLowLimit, so the two limits can be
      // set in either order.
      setInt(deviceHighLimit, v, null);
    }

//endregion Property "deviceHighLimit"

//region Property "retries"

    /**
     * Slot for the <code>retries</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#getRetries
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#setRetries
     */
    public static final Property retries = newProperty(0, 0, BFacets.makeNumeric(BUnit.NULL, BInteger.make(0), BInteger.make(3)));

    /**
     * Get the <code>retries</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#retries
     */
    public int getRetries() {
      // Defaults to 0, within the facet range 0..3 declared on the slot.
      return getInt(retries);
    }

    /**
     * Set the <code>retries</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#retries
     */
    public void setRetries(int v) {
      setInt(retries, v, null);
    }

//endregion Property "retries"

//region Property "waitResponseTime"

    /**
     * Slot for the <code>waitResponseTime</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#getWaitResponseTime
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#setWaitResponseTime
     */
    public static final Property waitResponseTime = newProperty(0, BRelTime.make(2500), BFacets.make(
        "showMilliseconds",
        BBoolean.TRUE,
        "min",
        BRelTime.make(0),
        "max",
        BRelTime.make(10000)));

    /**
     * Get the <code>waitResponseTime</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#waitResponseTime
     */
    public BRelTime getWaitResponseTime() {
      // Facets show milliseconds and bound editing to 0..10000 ms. The default of 2500 ms is a
      // quarter of that maximum.
      return (BRelTime)get(waitResponseTime);
    }

    /**
     * Set the <code>waitResponseTime</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig#waitResponseTime
     */
    public void setWaitResponseTime(BRelTime v) {
      set(waitResponseTime, v, null);
    }

//endregion Property "waitResponseTime"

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

//region Fields

    public static final Type TYPE = Sys.loadType(BWirelessTstatDeviceDiscoveryConfig.class);

//endregion Fields

//region Constructor(s)

    public BWirelessTstatDeviceDiscoveryConfig() {
    }

    /**
     * BWirelessTstatDeviceDiscoveryConfig constructor initializes the Low limit,
     * high limit, and retries config information here
     */
    public BWirelessTstatDeviceDiscoveryConfig(int theLowlimit, int theHighLimit, int theRetries) {

      // Both limits are written unchecked. The constructor neither orders them nor clamps them to
      // the 1..255 facets.
      setDeviceLowLimit(theLowlimit);
      setDeviceHighLimit(theHighLimit);
      // waitResponseTime is not a parameter and stays at its slot default of 2500 ms.
      setRetries(theRetries);

    }// end constructor

//endregion

}// end class
