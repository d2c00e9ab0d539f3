package com.belvalin.wirelessTstat.point;

import com.tridium.util.EscUtil;
import com.belvalin.wirelessTstat.BWirelessTstatDevice;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.job.BWirelessTstatLearnPointsJob;
import com.belvalin.wirelessTstat.point.scale.BWirelessTstatSerialScale;
import com.belvalin.wirelessTstat.utils.GenUtils;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;
import com.belvalin.wirelessTstat.xml.XWirelessTstatFile;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.job.JobLog;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.spy.SpyWriter;
import javax.baja.sync.Transaction;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNameMap;
import javax.baja.util.TextUtil;
import javax.baja.xml.XElem;

/**
 * Holds a device's points and keeps a table from point address to proxy extension, so incoming
 * values can be routed by address.
 */
public class BWirelessTstatPointDeviceExt extends BPointDeviceExt implements WirelessTstatConst
{
    //region Action

    ////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>submitPointDiscoveryJob</code> action. This action
     * triggers the submission of the job to retrieve the device points.
     */
    public static final Action submitPointDiscoveryJob = newAction(4, null);

    public BOrd submitPointDiscoveryJob()
    {
        // Invokes the action, which runs doSubmitPointDiscoveryJob.
        return (BOrd) invoke(submitPointDiscoveryJob, null, null);
    }

    /**
     * Slot for the <code>lookupPointByAddress</code> action. This action
     * retrieves the point with the supplied address.
     */
    public static final Action lookupPointByAddress = newAction(20, BInteger.make(BWirelessTstatProxyExt
            .INVALID_POINT_ADDRESS), null);

    /**
     * Runs doLookupPointByAddress through the action. The result is null for address 0 or for an
     * address that is not registered.
     */
    public BWirelessTstatProxyExt lookupPointByAddress(BInteger address)
    {
        return (BWirelessTstatProxyExt) invoke(lookupPointByAddress, address, null);
    }

    //endregion Action

    //region Type

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BWirelessTstatPointDeviceExt.class);

    //endregion Type

    //region Proxy Extension Hooks

    public final BWirelessTstatNetwork getWirelessTstatNetwork()
    {
        return (BWirelessTstatNetwork) getNetwork();
    }

    public final BWirelessTstatDevice getWirelessTstatDevice()
    {
        return (BWirelessTstatDevice) getDevice();
    }

    public Type getDeviceType()
    {
        return BWirelessTstatDevice.TYPE;
    }

    public Type getPointFolderType()
    {
        return BWirelessTstatPointFolder.TYPE;
    }

    public Type getProxyExtType()
    {
        return BWirelessTstatProxyExt.TYPE;
    }

    //endregion Proxy Extension Hooks

    //region PointDeviceExt Action Methods

    public BOrd doSubmitPointDiscoveryJob(Context cx)
    {
        // A device in fatal fault gets no discovery job, and the caller gets a null ord.
        if (getDevice().isFatalFault()) return null;

        return new BWirelessTstatLearnPointsJob(this).submit(cx);
    }

    //endregion PointDeviceExt Action Methods

    //region Point Hash Table Methods

    public void registerPoint(BWirelessTstatProxyExt proxyPoint)
    {
        // Address 0 is never put in the table, because lookups of 0 always return null.
        if (proxyPoint.getAddress() != INVALID_HASH_KEY)
        {
            byAddress.put(BInteger.make(proxyPoint.getAddress()), proxyPoint);
        }
    }

    public void unregisterPoint(BWirelessTstatProxyExt proxyPoint)
    {
        synchronized (this)
        {
            // The entry is removed under the current address. If the address changed since
            // registration, the old entry stays; updatePoint handles that case.
            byAddress.remove(BInteger.make(proxyPoint.getAddress()));
        }
    }

    public void updatePoint(BWirelessTstatProxyExt proxyPoint, Context cx)
    {
        synchronized (this)
        {
            // The entry is removed by value first, so a stale key left by an address change is
            // dropped before the point is stored under its new address. Only the first matching
            // entry is removed.
            byAddress.values().remove(proxyPoint);
            byAddress.put(BInteger.make(proxyPoint.getAddress()), proxyPoint);
        }
    }

    public BWirelessTstatProxyExt lookupPoint(int address)
    {
        return doLookupPointByAddress(BInteger.make(address));
    }

    public BWirelessTstatProxyExt doLookupPointByAddress(BInteger address)
    {
        // Address 0 never resolves to a point.
        if (address.getInt() == INVALID_HASH_KEY) return null;

        return (BWirelessTstatProxyExt) byAddress.get(address);
    }

    //endregion Point Hash Table Methods

    //region Model List Retrieval

    /**
     * Install points from the model list at the devce level as
     * read from the instance xml file.
     */
    public void installPoints(boolean commit, JobLog log, Context cx)
    {

        //if device contains some points already and the job goes on, remove them all and re-learn
        if(commit && getPoints().length > 0)
        {
            // Relearning starts from scratch. Every point and every table entry is dropped before
            // the model list is read.
            removeAll();
            byAddress.clear();
        }

        try
        {
            // get the model number of this device
            int firmwareNumber = getWirelessTstatDevice().getThermostatFirmwareNumber();

            //get the tstat databse
            getWirelessTstatNetwork().getTStatDatabase();

            // load xml document associated with our model number
            XElem[] elemList = XWirelessTstatFile.getPointListFromModelNumber(firmwareNumber);

            // Names are added on top of the existing map, so entries from earlier learns are kept.
            BNameMap nameMap = BNameMap.NULL;

            // if nameMap already exists, use existing one
            final BValue nameMapValue = get(NAME_MAP);
            if(nameMapValue != null && nameMapValue instanceof BNameMap)
            {
                nameMap = (BNameMap)nameMapValue;
            }

            // Point additions are grouped in one transaction, which is committed after the loop.
            Transaction trans = getComponentSpace().newTransaction(cx);

            // add points from the model list to the device
            for(int i=0; i<elemList.length; i++)
            {

                // When commit is false this returns at the first element. No points are added, the
                // transaction is not committed and the name map is not touched; old points were
                // kept above.
                if (! commit) return;
                try
                {
                    //===================================
                    // POINT NAME - 'name' =============
                    String pName = elemList[i].get("name");

                    //===================================
                    // POINT TYPE - 'type' =============
                    String type = elemList[i].get("type", "missing in XML");

                    // Types outside isStandardPoint, such as string points, are skipped silently.
                    if (!isStandardPoint(type)) continue;

                    // "na" makes addPointEntry choose a default scale from the point type.
                    String scale = elemList[i].get("scale", "na");

                    //===================================
                    // POINT FACET - 'facets' =============
                    String facetStr = elemList[i].get("facets", null);

                    //===================================
                    // POINT POLICY - 'tuningPolicy' =============
                    String policy = elemList[i].get("tuningPolicy", "defaultPolicy");

                    //===================================
                    // POINT ADDRESS - 'address' in hex ==
                    final int decAddress = Integer.parseInt(elemList[i].get("address", "0"), 16);

                    //===================================
                    // POINT FACET - 'facets' =============
                    BFacets facets = BFacets.NULL;

                    // A facet string that fails to parse is written to the job log. The point is
                    // still added, with null facets.
                    try
                    {
                        if (facetStr == null)
                            facets = BFacets.NULL;
                        else
                            facets = GenUtils.facetFtomString(facetStr);
                    }
                    catch (Exception e)
                    {
                        // Only the job log records this failure. The point itself is not marked
                        // faulty.
                        log.failed("Invalid facet " + facetStr + " for point " + pName + " on device " + getWirelessTstatDevice().getDisplayName(null));
                    }

                    //===================================
                    // DISPLAY NAME - 'displayName' ========
                    String sName = TextUtil.replace(pName, " ", "");
                    // With the line above, this strips spaces, '-', '#' and '/' to form the slot
                    // name, so "Fan #2 / Low" becomes "Fan2Low".
                    sName = TextUtil.replace(sName, "-", "");
                    sName = TextUtil.replace(sName, "#", "");
                    sName = TextUtil.replace(sName, "/", "");

                    // The display name is the XML name unescaped, without the character stripping
                    // applied to the slot name.
                    final String displayName = EscUtil.slot.unescape(pName);

                    // The stripped slot name is mapped to the readable name. Each call returns a
                    // new map, so the result must be reassigned.
                    nameMap = BNameMap.make(nameMap, sName, displayName);


                    //================================
                    // ADD POINT to current device
                    addPointEntry(sName, type, facets, scale, decAddress, policy, cx);
                    // Each point adds a 100 ms pause, so a list of 50 points takes at least 5 s.
                    Thread.sleep(100);

                }
                catch (Exception e)
                {
                    // A failure on one point is logged and the loop moves on to the next element.
                    WirelessTstatToolkit.error("Exception in BWirelessTstatLearnPointsJob.run() while creating points for " + elemList[i].get("name"), e);
                }//end try

            }//end for

            // Only points added in the loop are committed here. The name map slot is set
            // afterward, outside the transaction.
            trans.commit(cx);

            // An existing BNameMap slot is replaced and a missing slot is added. A slot of another
            // type is left as it is.
            if (nameMapValue != null)
            {
                //slot exists, update it
                if(nameMapValue instanceof BNameMap)
                {
                    set(NAME_MAP, nameMap);
                }
            }
            else //create new slot
                add(NAME_MAP, nameMap);
        }
        catch (Exception e)
        {
            // An error outside the per-point loop ends the install; it is logged and not thrown.
            WirelessTstatToolkit.error("Exception in BWirelessTstatAutoInstallPointsJob.run() while creating points", e);
        }
    }

    /**Limit point discovery to standard point types */
    public boolean isStandardPoint(String pointType)
    {

        boolean result = false;

        // Type names are matched against the platform display names. String types are excluded,
        // because addPointEntry throws for them.
        if (BBooleanPoint.TYPE.getDisplayName(null).equals(pointType))
            result = true;
        else if (BBooleanWritable.TYPE.getDisplayName(null).equals(pointType))
            result = true;
        else if (BNumericPoint.TYPE.getDisplayName(null).equals(pointType))
            result = true;
        else if (BNumericWritable.TYPE.getDisplayName(null).equals(pointType))
            result = true;
        else if (BEnumPoint.TYPE.getDisplayName(null).equals(pointType))
            result = true;
        else if (BEnumWritable.TYPE.getDisplayName(null).equals(pointType))
            result = true;

        return result;

    }

    /** Add point entry. */
    public void addPointEntry(String slotName, String typeName, BFacets facets, String scale, int address, String tuningPolicy, Context cx) throws Exception
    {

        BControlPoint point = null;

        // The type is picked by exact display name. An unknown name adds nothing and raises no
        // error.
        if (BNumericWritable.TYPE.getDisplayName(null).equals(typeName))
            point = new BNumericWritable();
        else if (BNumericPoint.TYPE.getDisplayName(null).equals(typeName))
            point = new BNumericPoint();
        else if (BBooleanWritable.TYPE.getDisplayName(null).equals(typeName))
            point = new BBooleanWritable();
        else if (BBooleanPoint.TYPE.getDisplayName(null).equals(typeName))
            point = new BBooleanPoint();
        else if (BStringWritable.TYPE.getDisplayName(null).equals(typeName))
            point = new BStringWritable();
        else if (BStringPoint.TYPE.getDisplayName(null).equals(typeName))
            point = new BStringPoint();
        else if (BEnumWritable.TYPE.getDisplayName(null).equals(typeName))
            point = new BEnumWritable();
        else if (BEnumPoint.TYPE.getDisplayName(null).equals(typeName))
            point = new BEnumPoint();


        if (point == null) return;

        // set the point facets before changing the proxy
        point.setFacets(facets);

        // This stays BNullProxyExt only if no branch below matches. String points throw instead.
        BAbstractProxyExt proxyExt = new BNullProxyExt();

        // create the proxy extension matching the point type
        if(point instanceof BBooleanPoint)
            proxyExt = new BWirelessTstatBooleanProxyExt();
        else if(point instanceof BNumericPoint)
            proxyExt = new BWirelessTstatNumericProxyExt();
        else if(point instanceof BEnumPoint)
            proxyExt = new BWirelessTstatEnumProxyExt();
        else if(point instanceof BStringPoint)
        throw new RuntimeException("String object not supported");


        //Got a proxyExt set the point index (address)
        //Address will be used by the points, make sure to set the address before
        //adding the point to ensure we are doing correct pointAdded notification.
        if (proxyExt instanceof BWirelessTstatProxyExt)
        {
            //Copy the point facets to the proxy extension
            BFacets facetsCopy = (BFacets) point.getFacets().newCopy();

            ((BWirelessTstatProxyExt) proxyExt).setDeviceFacets(facetsCopy);
            ((BWirelessTstatProxyExt) proxyExt).setAddress(address);
            ((BWirelessTstatProxyExt) proxyExt).setScaleFactor(BWirelessTstatSerialScale.make(scale));
            ((BWirelessTstatProxyExt) proxyExt).setTuningPolicyName(tuningPolicy);

            // With no scale given, the defaults are "10;0" for Numeric and for any other type,
            // "1;0" for Boolean and "1;1" for Enum. The type is matched by substring, and these
            // defaults replace the value set just above.
            if(scale.equals("na"))
            {
                if(typeName.indexOf("Numeric")> -1)
                    ((BWirelessTstatProxyExt) proxyExt).setScaleFactor(BWirelessTstatSerialScale.make("10;0"));
                else if(typeName.indexOf("Boolean")> -1)
                    ((BWirelessTstatProxyExt) proxyExt).setScaleFactor(BWirelessTstatSerialScale.make("1;0"));
                else if(typeName.indexOf("Enum")> -1)
                    ((BWirelessTstatProxyExt) proxyExt).setScaleFactor(BWirelessTstatSerialScale.make("1;1"));
                else
                    ((BWirelessTstatProxyExt) proxyExt).setScaleFactor(BWirelessTstatSerialScale.make("10;0"));
            }
            else //regular scaling
                ((BWirelessTstatProxyExt) proxyExt).setScaleFactor(BWirelessTstatSerialScale.make(scale));

        }

        //Assign point to proxyExt
        point.setProxyExt(proxyExt);

        //Add the point
        add(SlotPath.escape(slotName), point);
    }

    //endregion Model List Retrieval

    //region BObject Methods

    /**
     * Dump points hash table.
     */
    public void spy(SpyWriter out) throws Exception
    {
        final BWirelessTstatNetwork network = (BWirelessTstatNetwork) getNetwork();

        // The tables are dumped only when network debug is on; the base spy output is written
        // either way.
        if (network.getDebug())
        {
            out.startTable(true);
            String title = "Hash Enumeration Table byAddress ("+byAddress.size()+')';
            out.trTitle(title, 3);
            //Print column header
            out.w("<tr>").th("Key").th("Address").th("Point Name").w("</tr>\n");
            Enumeration keys = byAddress.keys();
            while (keys.hasMoreElements())
            {
                Object key = keys.nextElement();
                BWirelessTstatProxyExt proxyPoint = (BWirelessTstatProxyExt) byAddress.get(key);
                // Adding 65536 and dropping the first hex digit pads to four digits: 0x1A gives
                // "1001a" and then "001a". This only holds for 0 to 0xFFFF.
                out.tr(Integer.toHexString(((BInteger) key).getInt()  + 65536).substring(1),
                       Integer.toHexString(proxyPoint.getAddress()+ 65536).substring(1),
                       proxyPoint.getParent().getDisplayName(null));
            }

            out.endTable();
            out.startTable(true);
            title = "Hash Table byAddress ("+byAddress.size()+')';
            out.trTitle(title, 2);

            //Print column header
            out.w("<tr>").th("Address").th("Point Name").w("</tr>\n");

            Collection values = byAddress.values();
            Object[] validPoints = values.toArray();

            // The loop bound is the copied array's length, so a change to the table in between
            // cannot run past it.
            for (int i = 0; i < validPoints.length; i++)
            {
                BWirelessTstatProxyExt proxyPoint = (BWirelessTstatProxyExt) validPoints[i];
                out.tr(Integer.toHexString(proxyPoint.getAddress()+ 65536).substring(1),
                       proxyPoint.getParent().getDisplayName(null));
            }
            out.endTable();
            out.startTable(true);
            BControlPoint[] points = getPoints();
            String s = "Device List ("+points.length+')';
            out.trTitle(s, 2);

            //Print column header
            out.w("<tr>").th("Address").th("Name").w("</tr>\n");

            for (int i = 0; i < points.length; i++)
            {
                BControlPoint c = points[i];

                // This assumes every point has a wireless thermostat proxy. Any other proxy throws
                // ClassCastException.
                BWirelessTstatProxyExt proxyPoint = (BWirelessTstatProxyExt) c.getProxyExt();

                out.tr(Integer.toHexString(proxyPoint.getAddress()+ 65536).substring(1),
                       c.getDisplayName(null));
            }
            out.endTable();
        }
        super.spy(out);
    }

    //endregion BObject Methods

    //region Constants

    //Invalid point address (integer)
    private static final int INVALID_HASH_KEY = 0;

    //Slot holding the display name map
    private static final String NAME_MAP = "displayNames";

    //endregion Constants

    ///////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////

    //Table used to get points by address
    private Hashtable byAddress;


    ////////////////////////////////////////////////////////////////
    // Initialization
    ////////////////////////////////////////////////////////////////

    private final void initFields()
    {
        // Hashtable synchronizes each call on its own. The synchronized blocks above keep the
        // remove and put pairs atomic.
        byAddress = new Hashtable();
    }

    public BWirelessTstatPointDeviceExt()
    {
        super();

        initFields();
    }


}
