package com.belvalin.wirelessTstat.point;

import com.belvalin.wirelessTstat.BWirelessTstatDevice;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;

import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWirelessTstatPointFolder extends BPointFolder
{
    //region Type

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BWirelessTstatPointFolder.class);

    //endregion Type

    //region Parent hooks
    public final BWirelessTstatNetwork getWirelessTstatNetwork()
    {
        return (BWirelessTstatNetwork) getNetwork();
    }

    public final BWirelessTstatDevice getWirelessTstatDevice()
    {
        return (BWirelessTstatDevice) getDevice();
    }
     //endregion Parent hooks

    public boolean isParentLegal(BComponent parent)
    {
        // The folder may sit directly under the device point extension or in another point folder.
        if (parent instanceof BWirelessTstatPointDeviceExt || parent instanceof BWirelessTstatPointFolder)
        {
            return true;
        }

        // A parent that is not held in any property slot is also accepted.
        if (parent.getPropertyInParent() == null)
        {
            return true;
        }
        // Any other parent is rejected.
        return false;
    }
}
