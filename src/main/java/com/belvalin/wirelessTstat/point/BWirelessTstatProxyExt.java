package com.belvalin.wirelessTstat.point;

import com.tridium.basicdriver.point.BBasicProxyExt;
import com.tridium.basicdriver.util.BIBasicPollable;
import com.belvalin.wirelessTstat.BWirelessTstatDevice;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.point.scale.BWirelessTstatSerialScale;
import com.belvalin.wirelessTstat.utils.GenUtils;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base proxy extension for wireless thermostat points.
 */
public abstract class BWirelessTstatProxyExt
        extends BBasicProxyExt
        implements BIBasicPollable, WirelessTstatConst
{
    /**
     * Module name is taken from the network class, so the field editor spec below always names
     * this driver's own module.
     */
    private static final String moduleName = (Sys.getModuleForClass(BWirelessTstatNetwork.class)).getModuleName();
    /**
     * Points the scaleFactor property at the module's serial-scale field editor instead of the
     * default editor.
     */
    private static BFacets SERIAL_SCALE_FACET = BFacets.make(BFacets.FIELD_EDITOR,
            moduleName + ":WirelessTstatSerialScaleFE");
    /**
     * Address 0 means "no address". started() and changed() fault the point on it and never
     * register it.
     */
    public static int INVALID_POINT_ADDRESS = 0;

    //region 1 Static Properties

    //-------------------------------------------------------------------------
    // Property "status"
    //-------------------------------------------------------------------------

    /**
     * Slot for the <code>status</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt#getStatus
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt#setStatus
     */
    public static final Property status = newProperty(
            67,
            BStatus.stale,
            null);

    //-------------------------------------------------------------------------
    // Property "pollFrequency"
    //-------------------------------------------------------------------------

    /**
     * Slot for the <code>pollFrequency</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt#getPollFrequency
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt#setPollFrequency
     */
    public static final Property pollFrequency = newProperty(
            0,
            BPollFrequency.normal,
            null);

    //-------------------------------------------------------------------------
    // Property "address"
    //-------------------------------------------------------------------------

    /**
     * Slot for the <code>address</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt#getAddress
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt#setAddress
     */
    public static final Property address = newProperty(
            4,
            0,
            BFacets.make(
                    "radix",
                    BInteger.make(16)));

    //-------------------------------------------------------------------------
    // Property "scaleFactor"
    //-------------------------------------------------------------------------

    /**
     * Slot for the <code>scaleFactor</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt#getScaleFactor
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt#setScaleFactor
     */
    public static final Property scaleFactor = newProperty(
            4,
            BWirelessTstatSerialScale.DEFAULT,
            SERIAL_SCALE_FACET);

    //-------------------------------------------------------------------------
    // Action "forcePoll"
    //-------------------------------------------------------------------------

    /**
     * Slot for the <code>forcePoll</code> action.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt#forcePoll()
     */
    public static final Action forcePoll = newAction(
            16,
            null);

    /**
     * Get the <code>status</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt.status
     */
    public BStatus getStatus()
    {
        return (BStatus) get(status);
    }

    /**
     * Set the <code>status</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt.status
     */
    public void setStatus(BStatus v)
    {
        set(status, v, null);
    }

    /**
     * Get the <code>pollFrequency</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt.pollFrequency
     */
    public BPollFrequency getPollFrequency()
    {
        return (BPollFrequency) get(pollFrequency);
    }

    /**
     * Set the <code>pollFrequency</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt.pollFrequency
     */
    public void setPollFrequency(BPollFrequency v)
    {
        set(pollFrequency, v, null);
    }

    /**
     * Get the <code>address</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt.address
     */
    public int getAddress()
    {
        // Shown in hex through the radix facet. 0 is treated as unassigned.
        return getInt(address);
    }

    /**
     * Set the <code>address</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt.address
     */
    public void setAddress(int v)
    {
        setInt(address, v, null);
    }

    /**
     * Get the <code>scaleFactor</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt.scaleFactor
     */
    public BWirelessTstatSerialScale getScaleFactor()
    {
        return (BWirelessTstatSerialScale) get(scaleFactor);
    }

    /**
     * Set the <code>scaleFactor</code> property.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt.scaleFactor
     */
    public void setScaleFactor(BWirelessTstatSerialScale v)
    {
        set(scaleFactor, v, null);
    }

    //-------------------------------------------------------------------------
    // Action "forcePoll"
    //-------------------------------------------------------------------------

    /**
     * Invoke the <code>forcePoll</code> action.
     *
     * @see
     * com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt.forcePoll
     */
    public void forcePoll()
    {
        invoke(forcePoll, null, null);
    }

    //endregion

    public BWirelessTstatProxyExt()
    {
    }

    //region 6 Component

    /**
     * Uses the "subscription" slot when present, otherwise the network setting.
     */
    public boolean requiresPointSubscription()
    {
        // Name lookup returns null when this instance has no "subscription" slot. The network-wide
        // setting then applies.
        BBoolean sub = (BBoolean) get("subscription");
        if (sub != null)
        {
            return sub.getBoolean();
        }
        else
        {
            return (BWirelessTstatNetwork.get().getSubscription());
        }
    }


    //endregion

    //region 8 Point Device

    /**
     * @return the <code>BWirelessTstatPointDeviceExt</code> which manages
     * subscribed proxy points for this device.
     */
    public BWirelessTstatPointDeviceExt points()
    {
        // Cast relies on the device extension being the type that getDeviceExtType() declares.
        return (BWirelessTstatPointDeviceExt) getDeviceExt();
    }

    //endregion

    //region 9 Points


    public void started()
            throws Exception
    {
        // Base start runs first so the proxy is fully started before it is validated and
        // registered.
        super.started();
        int address = getAddress();
        if (address == INVALID_POINT_ADDRESS)
        {
            // A point with address 0 stays faulted and unregistered until its address is edited to
            // a valid one.
            this.setStatus(BStatus.fault);
            this.setFaultCause(WirelessTstatToolkit.getText("error.invalidPointAddress"));
            // add fault message and invalid address to the log
            WirelessTstatToolkit.getLog().error(WirelessTstatToolkit.getText("error.invalidPointAddressLong",
                    new Object[]{
                            getPoint().getDisplayName(null),
                            getDevice().getDisplayName(null),
                            GenUtils.intToHexString(address, 4)}));
        }
        else
        {
            // Check to see if address is unique to this network.
            BWirelessTstatProxyExt anyPoint = points().lookupPoint(address);
            // The lookup can return this point itself, and entries for unmounted points are
            // ignored. Only another mounted point with the same address is a conflict.
            if (anyPoint != null && anyPoint != this && anyPoint.isMounted())
            {
                // On conflict the point is faulted and not registered. Its address is rolled back to
                // oldAddress under the fallback context, which changed() ignores, so the rollback
                // does not trigger another check.
                this.setStatus(BStatus.fault);
                this.setFaultCause(WirelessTstatToolkit.getText("error.duplicatePointAddress", new Object[]
                        {
                                GenUtils.intToHexString(address, 4),
                                this.getPoint().getDisplayName(null),
                                BInteger.make(oldAddress)
                        }));

                // add fault message and invalid address to the log
                WirelessTstatToolkit.getLog().error(WirelessTstatToolkit.getText("error.duplicatePointAddress",
                        new Object[]{
                                GenUtils.intToHexString(address, 4),
                                anyPoint.getParent().getDisplayName(null),
                                GenUtils.intToHexString(oldAddress, 4)}));

                // Change existing address back to old value
                this.set(BWirelessTstatProxyExt.address,
                        BInteger.make(oldAddress), fallback);

            }
            else
            {
                // Valid, unique address: mark the point stale and clear any earlier fault text
                // before registering it.
                this.setStale(true, null);
                this.setFaultCause("");
                points().registerPoint(this);
                // Remembered after registration. This is the value restored when a later edit
                // collides with another point.
                oldAddress = getAddress();
            }

        }
    }

    public void stopped()
            throws Exception
    {
        // Unregistering removes this point from the device extension, so lookupPoint no longer
        // reports its address as taken.
        super.stopped();
        points().unregisterPoint(this);
    }

    public void changed(Property prop, Context cx)
    {
        super.changed(prop, cx);
        // Edits before the component is running, and the fallback rollback itself, skip
        // validation. Without the fallback test a rollback would be re-checked as a new edit.
        if (!isRunning() || cx == fallback)
        {
            return;
        }
        else if (Context.decoding.equals(cx))
        {
            // Values restored while decoding are not validated here.
            return;
        }
        else if (address.equals(prop))
        {
            // Local name shadows the address slot. The slot is referenced by the qualified name
            // when it is rolled back.
            int address = getAddress();
            if (address == INVALID_POINT_ADDRESS)
            {
                System.out.println("Error occured with context " + cx);
                this.setStatus(BStatus.fault);
                this.setFaultCause(WirelessTstatToolkit.getText("error.invalidPointAddress"));
                // add fault message and invalid address to the log
                WirelessTstatToolkit.getLog().error(WirelessTstatToolkit.getText("error.invalidPointAddressLong",
                        new Object[]{
                                getPoint().getDisplayName(null),
                                getDevice().getDisplayName(null),
                                GenUtils.intToHexString(address, 4)}));
            }
            else
            {
                // Check to see if address is unique to this network.
                BWirelessTstatProxyExt anyPoint = points().lookupPoint(address);
                // Any other point already registered under the new address keeps it, and this edit
                // is rolled back to oldAddress.
                if (anyPoint != null && anyPoint != this)
                {
                    // add fault message and invalid address to the log
                    WirelessTstatToolkit.getLog().error(WirelessTstatToolkit.getText("error.duplicatePointAddress",
                            new Object[]{
                                    GenUtils.intToHexString(address, 4),
                                    anyPoint.getParent().getDisplayName(null),
                                    GenUtils.intToHexString(oldAddress, 4)}));

                    // Change existing address back to old value
                    this.set(BWirelessTstatProxyExt.address,
                            BInteger.make(oldAddress), fallback);
                }
                else
                {
                    // Unique, non-zero address: clear the fault and pass the point and edit
                    // context to the device extension.
                    this.setStatus(BStatus.ok);
                    this.setFaultCause("");

                    points().updatePoint(this, cx);
                    // Remembered as the value to restore when a later edit collides.
                    oldAddress = getAddress();
                }
            }
        }
    }
    
    public final BWirelessTstatNetwork getWirelessTstatNetwork()
    {
        return (BWirelessTstatNetwork) getNetwork();
    }
    
    public final BWirelessTstatDevice getWirelessTstatDevice()
    {
        return (BWirelessTstatDevice) getDevice();
    }
    
    public final BWirelessTstatPointDeviceExt getWirelessTstatPointDeviceExt()
    {
        return (BWirelessTstatPointDeviceExt) getDeviceExt();
    }
    
    /**
     * Address of the parent device, separate from this point's own address.
     */
    public int getDeviceAddress()
    {
        return getWirelessTstatDevice().getAddress();
    }

    /**
     * @return BWirelessTstatPointDeviceExt.TYPE
     */
    @Override
    public Type getDeviceExtType()
    {
        return BWirelessTstatPointDeviceExt.TYPE;
    }
    
    /**
     * @return Read/write if the parent point is writable, otherwise read-only.
     */
    public BReadWriteMode getMode()
    {
        // Mode follows the parent point: writable points are read/write, all others read-only.
        return getParentPoint().isWritablePoint() ? BReadWriteMode.readWrite : BReadWriteMode.readonly;
    }
    
    /**
     * @return the <code>BControlPoint</code> which parents this proxy extension.
     */
    public BControlPoint getPoint()
    {
        // Assumes the parent is a BControlPoint, so the cast fails for any other parent.
        return (BControlPoint)getParent();
    }

    protected abstract void pollForData();

    public void doForcePoll()
    {
        // Action handler: polls immediately, outside the regular poll schedule.
        poll();
    }

    protected boolean isBoolean()
    {
        // Value-kind checks use the class of the parent point's current out value, so subclasses
        // can branch on boolean, numeric, string or enum.
        return getParentPoint().getOutStatusValue() instanceof BStatusBoolean;
    }

    protected boolean isNumeric()
    {
        return getParentPoint().getOutStatusValue() instanceof BStatusNumeric;
    }

    protected boolean isString()
    {
        return getParentPoint().getOutStatusValue() instanceof BStatusString;
    }

    protected boolean isEnum()
    {
        return getParentPoint().getOutStatusValue() instanceof BStatusEnum;
    }

    public abstract void receivedValue(int value);

    /**
     * Poll the point now.
     */
    public abstract void poll();

    public void readSubscribed(Context ctx)
            throws Exception
    {
        // net is null when the proxy is not under a wireless network. Nothing is subscribed then.
        BWirelessTstatNetwork net = (BWirelessTstatNetwork) getNetwork();
        if (net != null)
        {
            // The poll scheduler takes precedence. COV is used only when polling is disabled, and
            // with both disabled the point is not subscribed at all.
            if (net.getPollScheduler().getPollEnabled())
            {
                super.readSubscribed(ctx);
            }
            else
            {
                if (net.getCovManager().getCovEnabled())
                {
                    // Point is queued with the COV manager, which the trace below describes as an
                    // initial poll ahead of COV updates.
                    net.getCovManager().subscribe(this);
                    if (net.getLog().isTraceOn())
                    {
                        net.getLog().trace(
                                "Queuing point for initial poll before COV <" +
                                        this + '>');
                    }
                }
            }
        }
    }

    public void readUnsubscribed(Context ctx)
            throws Exception
    {
        // Unsubscribes from COV whichever path readSubscribed took, so the manager may receive
        // points it never subscribed.
        super.readUnsubscribed(ctx);
        BWirelessTstatNetwork net = (BWirelessTstatNetwork) getNetwork();
        if (net != null)
        {
            net.getCovManager().unsubscribe(this);
        }
    }

        //endregion

    private int oldAddress;

    public static final Type TYPE = Sys.loadType(BWirelessTstatProxyExt.class);

    public Type getType()
    {
        return TYPE;
    }
}
