package com.belvalin.wirelessTstat.datatypes;

import com.belvalin.wirelessTstat.enums.WirelessTstatConst;

import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BWirelessTstatDeviceCustomMsg class specifies A generic structure sent to
 * send any messages to the device
 */
public class BWirelessTstatDeviceCustomMsg
    extends BStruct
    implements WirelessTstatConst
{

//region Property "msgType"

    /**
     * Slot for the <code>msgType</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#getMsgType
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#setMsgType
     */
    public static final Property msgType = newProperty(0, 0, null);

    /**
     * Get the <code>msgType</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#msgType
     */
    public int getMsgType() {
      return getInt(msgType);
    }

    /**
     * Set the <code>msgType</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#msgType
     */
    public void setMsgType(int v) {
      // The message type is stored as a plain int, and nothing here checks it against any known
      // set of types.
      setInt(msgType, v, null);
    }

//endregion Property "msgType"

//region Property "commandType"

    /**
     * Slot for the <code>commandType</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#getCommandType
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#setCommandType
     */
    public static final Property commandType = newProperty(0,
        BEnumRange.make(new int[]{0, 2}, new String[]{"ReadRequest", "WriteRequest"}).get(2),
        null);

    /**
     * Get the <code>commandType</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#commandType
     */
    public BEnum getCommandType() {
      // The default is ordinal 2, WriteRequest. get(2) selects by ordinal from the range {0
      // ReadRequest, 2 WriteRequest}, and ordinal 1 is not in that range.
      return (BEnum)get(commandType);
    }

    /**
     * Set the <code>commandType</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#commandType
     */
    public void setCommandType(BEnum v) {
      set(commandType, v, null);
    }

//endregion Property "commandType"

//region Property "value"

    /**
     * Slot for the <code>value</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#getValue
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#setValue
     */
    public static final Property value = newProperty(0, 0, null);

    /**
     * Get the <code>value</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#value
     */
    public int getValue() {
      return getInt(value);
    }

    /**
     * Set the <code>value</code> property.
     * 
     * @see com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg#value
     */
    public void setValue(int v) {
      // No facets are declared on this slot, so the full int range, including negatives, passes
      // through unchanged.
      setInt(value, v, null);
    }

//endregion Property "value"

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

    public static final Type TYPE = Sys.loadType(BWirelessTstatDeviceCustomMsg.class);

//endregion Fields

//region Constructor(s)

    public BWirelessTstatDeviceCustomMsg() {
    }

    /**
     * BWirelessTstatDeviceCustomMsg constructor initializes the device custom
     * message information here
     * 
     * @param theMsgType the message type
     * @param theValue the message value
     */
    public BWirelessTstatDeviceCustomMsg(int theMsgType, int theValue) {
      // Only msgType and value are set here. commandType keeps its slot default, WriteRequest, so
      // a read request needs setCommandType afterwards.
      setMsgType(theMsgType);
      setValue(theValue);
    }

//endregion
}// end class
