/*
 * Wraps a serial Zigbee coordinator as a network of wireless thermostat devices, with the
 * settings, workers and actions it needs held as frozen properties. Three hashtables index
 * registered devices by comm address, IEEE address and Zigbee address; the register, unregister
 * and update methods keep them in step, and the lookup actions read them. On start the serial port
 * is forced to fixed settings before the inherited start-up runs; starting comm then refreshes the
 * wireless parameters helper, which can call back into the configure-then-start sequence of
 * reopenWirelessPort. Unsolicited frames from the coordinator are dispatched by message type, and
 * spy output dumps the indexes, faulty points and comm counters.
 */
package com.belvalin.wirelessTstat;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.serial.BSerialNetwork;
import com.tridium.basicdriver.util.BBasicCoalescingWorker;
import com.tridium.basicdriver.util.BBasicWorker;
import com.tridium.sys.Nre;
import com.tridium.util.ComponentTreeCursor;
import com.belvalin.wirelessTstat.comm.BWirelessTstatUnsolicitedReceive;
import com.belvalin.wirelessTstat.comm.WirelessTstatComm;
import com.belvalin.wirelessTstat.comm.WirelessTstatCommReceiver;
import com.belvalin.wirelessTstat.comm.WirelessTstatCommTransmitter;
import com.belvalin.wirelessTstat.datatypes.BIZigbeeHelperParent;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordAddressInfo;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatCoordModuleInfo;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatIEEEAddress;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatPingMonitor;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatSerialHelper;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatZigbeeAddress;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatZigbeeHelper;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.job.BWirelessTstatAutoInstallAllPointsJob;
import com.belvalin.wirelessTstat.job.BWirelessTstatLearnDevicesJob;
import com.belvalin.wirelessTstat.messages.WirelessTstatConfigureNetworkRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatConfigureNetworkResponse;
import com.belvalin.wirelessTstat.messages.WirelessTstatIdentifyRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatIdentifyResponse;
import com.belvalin.wirelessTstat.messages.WirelessTstatReceivedMessage;
import com.belvalin.wirelessTstat.messages.WirelessTstatStartNetworkRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatStartNetworkResponse;
import com.belvalin.wirelessTstat.point.BWirelessTstatCovManager;
import com.belvalin.wirelessTstat.point.BWirelessTstatPollScheduler;
import com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatTuningPolicyMap;
import com.belvalin.wirelessTstat.unsolicited.WirelessTstatDuplicateCommMsg;
import com.belvalin.wirelessTstat.unsolicited.WirelessTstatIdentifyMsg;
import com.belvalin.wirelessTstat.utils.BConfigStatus;
import com.belvalin.wirelessTstat.utils.BWirelessTstatBasicCoalescingWorker;
import com.belvalin.wirelessTstat.utils.BWirelessTstatBasicWorker;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;
import com.belvalin.wirelessTstat.xml.XWirelessTstatFile;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.baja.control.BControlPoint;
import javax.baja.driver.loadable.BDownloadParameters;
import javax.baja.driver.loadable.BUploadParameters;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.serial.BSerialBaudRate;
import javax.baja.serial.BSerialDataBits;
import javax.baja.serial.BSerialFlowControlMode;
import javax.baja.serial.BSerialHelper;
import javax.baja.serial.BSerialParity;
import javax.baja.serial.BSerialStopBits;
import javax.baja.spy.SpyWriter;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Array;
import javax.baja.util.IFuture;

/**
 * The baja wrapper all wireless devices.
 *
 */
public class BWirelessTstatNetwork
    extends BSerialNetwork
    implements BIZigbeeHelperParent, WirelessTstatConst
{

//BEGIN CODE INSERT
////////////////////////////////////////////////////////////////////////////////
// Class Initialization
////////////////////////////////////////////////////////////////////////////////
private static XWirelessTstatFile xdatabase;
/**
 * Set by every constructor call, so it holds the most recently constructed network; it stays null
 * until one is built.
 */
private static BWirelessTstatNetwork wirelessTstatNetwork = null;
/**
 * Property accessors follow the framework pattern of reading and writing the frozen slots declared
 * near the end of the class.
 */
public BBasicWorker getDispatcher() {return (BBasicWorker)get(dispatcher);}
public void setDispatcher(BBasicWorker v) {set(dispatcher, v, null);}
public BBasicWorker getWorker() {return (BBasicWorker)get(worker);}
public void setWorker(BBasicWorker v) {set(worker, v, null);}
public BBasicCoalescingWorker getWriteWorker() {return (BBasicCoalescingWorker)get(writeWorker);}
public void setWriteWorker(BBasicCoalescingWorker v) {set(writeWorker, v, null);}
public BWirelessTstatCovManager getCovManager() {return (BWirelessTstatCovManager)get(covManager);}
public void setCovManager(BWirelessTstatCovManager v) {set(covManager, v, null);}
public BWirelessTstatZigbeeHelper getWirelessParametersConfig() {return (BWirelessTstatZigbeeHelper)get(wirelessParametersConfig);}
public void setWirelessParametersConfig(BWirelessTstatZigbeeHelper v) {set(wirelessParametersConfig, v, null);}
public BWirelessTstatUnsolicitedReceive getUnsolicitedReceiveHandler() {return (BWirelessTstatUnsolicitedReceive)get(unsolicitedReceiveHandler);}
public void setUnsolicitedReceiveHandler(BWirelessTstatUnsolicitedReceive v) {set(unsolicitedReceiveHandler, v, null);}
public BWirelessTstatCoordModuleInfo getCommunicationModuleInfo() {return (BWirelessTstatCoordModuleInfo)get(communicationModuleInfo);}
public void setCommunicationModuleInfo(BWirelessTstatCoordModuleInfo v) {set(communicationModuleInfo, v, null);}
public BWirelessTstatCoordAddressInfo getAddressInfo() {return (BWirelessTstatCoordAddressInfo)get(addressInfo);}
public void setAddressInfo(BWirelessTstatCoordAddressInfo v) {set(addressInfo, v, null);}
public BWirelessTstatDeviceDiscoveryConfig getDeviceDiscoverConfig() {return (BWirelessTstatDeviceDiscoveryConfig)get(deviceDiscoverConfig);}
public void setDeviceDiscoverConfig(BWirelessTstatDeviceDiscoveryConfig v) {set(deviceDiscoverConfig, v, null);}
/**
 * Invoking the action lets the framework route the call to doLookupDeviceByAddress; the result is
 * cast back to a device and may be null.
 */
public BWirelessTstatDevice lookupDeviceByAddress(BInteger arg) {return (BWirelessTstatDevice) invoke(lookupDeviceByAddress, arg, null);}
public BWirelessTstatDevice lookupDeviceByIEEEAddress(BWirelessTstatIEEEAddress arg) {return (BWirelessTstatDevice) invoke(lookupDeviceByIEEEAddress, arg, null);}
public BWirelessTstatDevice lookupDeviceByZigbeeAddress(BWirelessTstatZigbeeAddress arg) {return (BWirelessTstatDevice) invoke(lookupDeviceByZigbeeAddress, arg, null);}
/**
 * Stores the given config and returns the ord of the submitted learn job, through
 * doSubmitDeviceDiscoveryJob.
 */
public BOrd submitDeviceDiscoveryJob(BWirelessTstatDeviceDiscoveryConfig arg) {return (BOrd) invoke(submitDeviceDiscoveryJob, arg, null);}
public BOrd submitInstallPointsJob() {return (BOrd) invoke(submitInstallPointsJob, null, null);}
/**
 * Returns the TYPE loaded in the static initializer.
 */
public Type getType() { return TYPE; }
//////////////////////////////////////////////////////////
// Spy
//////////////////////////////////////////////////////////
public void spy(SpyWriter out) throws Exception
{
  // The three index tables and the device list are written only when the cached debug flag is set,
  // which is read from a dynamic "debug" slot at start.
  if(getDebug())
  {
    out.startTable(true);
    //Address table
    out.trTitle("Table byAddress (" + byAddress.size() + ')', 4);
    out.w("<tr>").th("Key").th("Address").th("Zigbee").th("IEEE").w("</tr>\n");
    Object addr;
    BWirelessTstatDevice tstat;
    // The row is written in the loop's update clause, which runs after the body has set addr and
    // tstat, so each key prints next to the device it maps to.
    for(Enumeration enumeration = byAddress.keys(); enumeration.hasMoreElements(); out.tr(addr, BInteger.make(tstat.getAddress()), tstat.getZigbeeAddress(), tstat.getIEEEAddress()))
    {
        addr = enumeration.nextElement();
        tstat = (BWirelessTstatDevice)byAddress.get(addr);
    }
    
    out.endTable();
    out.startTable(true);
    //IEEE address table
    out.trTitle("Table byIeeeAddress (" + byIeeeAddress.size() + ')', 4);
    out.w("<tr>").th("Key").th("Address").th("Zigbee").th("IEEE").w("</tr>\n");
    Object ieee;
    // Reuses the tstat variable from the first table; the body assigns it again before each row is
    // written.
    for(Enumeration enumIeee = byIeeeAddress.keys(); enumIeee.hasMoreElements(); out.tr(ieee, BInteger.make(tstat.getAddress()), tstat.getZigbeeAddress(), tstat.getIEEEAddress()))
    {
        ieee = enumIeee.nextElement();
        tstat = (BWirelessTstatDevice)byIeeeAddress.get(ieee);
    }
    
    out.endTable();
    out.startTable(true);
    //Zigbee address Table
    out.trTitle("Table byZigbeeAddress (" + byZigbeeAddress.size() + ')', 4);
    out.w("<tr>").th("Key").th("Address").th("Zigbee").th("IEEE").w("</tr>\n");
    Object zigbee;
    for(Enumeration enumZigbee = byZigbeeAddress.keys(); enumZigbee.hasMoreElements(); out.tr(zigbee, BInteger.make(tstat.getAddress()), tstat.getZigbeeAddress(), tstat.getIEEEAddress()))
    {
        zigbee = enumZigbee.nextElement();
        tstat = (BWirelessTstatDevice)byZigbeeAddress.get(zigbee);
    }
    
    out.endTable();
    //Device List
    BWirelessTstatDevice wDevices[] = getWirelessDevices();
    out.startTable(true);
    out.trTitle("Table device list (" + wDevices.length + ')', 4);
    out.w("<tr>").th("Index").th("Address").th("Zigbee").th("IEEE").w("</tr>\n");
    for(int i = 0; i < wDevices.length; i++)
    {
        BWirelessTstatDevice tDevice = wDevices[i];
        out.tr(BInteger.make(i), BInteger.make(tDevice.getAddress()), tDevice.getZigbeeAddress(), tDevice.getIEEEAddress());
    }

    out.endTable();
  }
  
  out.startProps();
  // Always written: each device title followed by only those points whose status is neither ok nor
  // stale, with the fault cause from the proxy extension.
  BWirelessTstatDevice wDevices[] = getWirelessDevices();
  for(int index = 0; index < wDevices.length; index++)
  {
    BWirelessTstatDevice wDev = wDevices[index];
    out.trTitle(wDev.getDisplayName(null), 2);
    BControlPoint bControlPoints[] = wDev.getPoints().getPoints();
    for(int i = 0; i < bControlPoints.length; i++)
    {
      BControlPoint cPoint = bControlPoints[i];
      if((cPoint.getStatus().isOk()) || (cPoint.getStatus().isStale()))
        continue;
      // The cast expects every point under a device to carry this driver's proxy extension.
      out.prop(cPoint.getDisplayName(null), cPoint.getStatus() + " : " + ((BWirelessTstatProxyExt)cPoint.getProxyExt()).getFaultCause());
    }

  }
  
  // The counters come from the driver's comm object; any exception here is discarded so the worker
  // and superclass spy output below still follows.
  try
  {
    out.trTitle("Communication Statistics", 2);
    out.prop("Success Count", BLong.make(((WirelessTstatComm)getComm()).getSuccessCount()));
    out.prop("Failed 1 Time", BLong.make(((WirelessTstatComm)getComm()).getFailedOnceCount()));
    out.prop("Failed 2 Times", BLong.make(((WirelessTstatComm)getComm()).getFailedTwiceCount()));
    out.prop("Failed 3 Times", BLong.make(((WirelessTstatComm)getComm()).getFailedThirdCount()));
    out.prop("Failed 4 Times", BLong.make(((WirelessTstatComm)getComm()).getFailedFourthCount()));
    out.prop("Failed Other", BLong.make(((WirelessTstatComm)getComm()).getFailedOthersCount()));
    out.endProps();
  }
  catch(Exception e) { }
  // Each worker exposes its own queue through its inner worker's spy output.
  getDispatcher().getWorker().spy(out);
  getWorker().getWorker().spy(out);
  getWriteWorker().getWorker().spy(out);
  super.spy(out);
}

/**
 * Returns the cached field, so a change to the "debug" slot takes effect only at the next start.
 */
public boolean getDebug()
{
  return debug;
}
/**
 * A missing "debug" slot leaves the field at the false set by initFields.
 */
private final void setDebug()
{
  BBoolean b = (BBoolean) get("debug");
  if(b != null)
    debug = b.getBoolean();
}

/**
 * Like getDebug, this returns the value cached at start from the dynamic "subscription" slot.
 */
public boolean getSubscription()
{
   return alwaysSubscribed;
}
private final void setSubscription()
{
  BBoolean b = (BBoolean) get("subscription");
  if(b != null)
    alwaysSubscribed = b.getBoolean();
}

/**
 * debug and alwaysSubscribed are cached copies of dynamic slots; the three tables map keys to the
 * same device objects.
 */
private boolean debug;
private boolean alwaysSubscribed;
/**
 * Keys are BInteger comm addresses; the other two tables are keyed by the device's IEEE and Zigbee
 * address objects.
 */
private Hashtable byAddress;
private Hashtable byZigbeeAddress;
private Hashtable byIeeeAddress;
/**
 * Called from the constructor, so the tables exist before any device can register.
 */
private final void initFields()
{
  debug = false;
  alwaysSubscribed = false;
  byAddress = new Hashtable();
  byZigbeeAddress = new Hashtable();
  byIeeeAddress = new Hashtable();
}

/**
 * Every instance becomes the static singleton returned by get().
 */
public BWirelessTstatNetwork()
{
    initFields();
    wirelessTstatNetwork = this; 
}

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

/**
  * @return the static singleton instance of the wirelessTstat network.
  */
public static BWirelessTstatNetwork get()
{
    // May return null if no network has been constructed yet.
    return wirelessTstatNetwork;
}

/**
  * @return the device sub-type managed by this network sub-type.
  */
public Type getDeviceType() { return BWirelessTstatDevice.TYPE; }

/**
  * @return the folder sub-type managed by this network sub-type.
  */
public Type getDeviceFolderType() { return BWirelessTstatDeviceFolder.TYPE; }


////////////////////////////////////////////////////////////////
// ZigbeeHelperParent
////////////////////////////////////////////////////////////////

/**
  * @return the device components of this network.
  */
public BWirelessTstatDevice[] getWirelessDevices()
{
    // The cursor walks the whole subtree under this network, so devices nested in folders are
    // included; an empty array comes back when there are none.
    Array a = new Array(BWirelessTstatDevice.class);
    ComponentTreeCursor c = new ComponentTreeCursor(this, null);
    while(c.next(BWirelessTstatDevice.class))
        a.add(c.get());
    return (BWirelessTstatDevice[])a.trim();
}

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

public void started()
        throws Exception
    {
        // The flags and fixed serial settings are set before super.started() so they already hold
        // when the inherited start-up runs.
        setDebug();
        setSubscription();
        setSerialConfig();
        // Gives the helper a back-reference so it can reach the network's device list and
        // configuration calls.
        getWirelessParametersConfig().setWirelessHelperParent(this);
        super.started();
    }
public void changed(Property p, Context cx)
    {
        // The superclass sees every change first; the restart logic below applies only while
        // running and not while decoding from storage.
        super.changed(p, cx);
        if(!isRunning())
            return;
        if(Context.decoding.equals(cx))
            return;
        // The port is restarted when the serial port config changes while enabled and its port is not
        // ok, or when the network is being disabled. Either way, nothing happens while the status is ok
        // or disabled.
        if(p.equals(serialPortConfig) && getEnabled() && !getSerialPortConfigStatus().isOk() || p.equals(enabled) && !getEnabled())
        {
            BStatus s = getStatus();
            // The empty statement makes ok or disabled status a no-op; any other status leads to a
            // stop and restart of comm.
            if(s.isOk() || s.isDisabled());
            else
            try
            {
                // Stopping before starting releases the port before it is opened again with the
                // new config.
                stopComm();
                startComm();
            }
            catch(Exception e)
            {
                // A failed restart is only printed, so the change itself is not rejected.
                System.out.println("Catching exception while trying to start network");
            }
        }
    }
    ////////////////////////////////////////////////////////////////
    // Comm lifecycle
    ////////////////////////////////////////////////////////////////
public void startComm()
        throws Exception
    {
        try
        {
            // Any exception from opening comm or refreshing the config is turned into a config
            // fault with its message, not thrown to the caller.
            super.startComm();
            // Stops before the refresh if the superclass start left the network not running.
            if(!isRunning()) return;
            getWirelessParametersConfig().refreshNetworkConfig();
        }
        catch(Exception e)
        {
            configFail(e.getMessage());
        }
    }

    protected Comm makeComm()
    {
        // The receiver and transmitter are fresh instances for each comm object made.
        return new WirelessTstatComm(this, new WirelessTstatCommReceiver(), new WirelessTstatCommTransmitter());
    }

public final void reopenWirelessPort()
    {

        	// Sends the channel and PAN id with a 300 ms timeout and 3 retries; a null reply means
        	// no response arrived in that time.
        	WirelessTstatConfigureNetworkResponse configResponse =  (WirelessTstatConfigureNetworkResponse)sendSync(new WirelessTstatConfigureNetworkRequest(getZigbeeChannel(), getZigbeePanId()), BRelTime.make(300), 3);
        if(configResponse == null)
				{
            configFail(WirelessTstatToolkit.getText("networkConfigError.timeout"));
            getWirelessParametersConfig().setStatus(BStatus.fault);
        } else
        if(configResponse.getSuccessfulResponse())
			 {
            	// The start-network request is sent only after the configure request reports
            	// success, so the coordinator starts with the new parameters.
            	WirelessTstatStartNetworkResponse startNetwork = (WirelessTstatStartNetworkResponse)sendSync(new WirelessTstatStartNetworkRequest(), BRelTime.make(300), 3);
               if(startNetwork == null)
               {
                    configFail(WirelessTstatToolkit.getText("networkConfigError.timeout"));
                    getWirelessParametersConfig().setStatus(BStatus.fault);
               } else
               if(startNetwork.getSuccessfulResponse())
                 getWirelessParametersConfig().computeStatus();
               else
               {
                 configFail(WirelessTstatToolkit.getText("networkConfigError.returnedError", new Object[] {
                     startNetwork.getErrorString()
                 }));
                 getWirelessParametersConfig().setStatus(BStatus.fault);
               }    
               
       } else
       {
          // Here the configure request was answered but reported failure, so its error string goes
          // into the fault text.
          configFail(WirelessTstatToolkit.getText("networkConfigError.returnedError", new Object[] {
              configResponse.getErrorString()
          }));
          getWirelessParametersConfig().setStatus(BStatus.fault);
       }
      
    }


////////////////////////////////////////////////////////////////
// SerialConfig
////////////////////////////////////////////////////////////////

public BStatus getSerialPortConfigStatus()
{
  return getSerialPortConfig().getStatus();
}

/**
 * Runs on every start and overwrites whatever the user set: 57600 baud, 8 data bits, 1 stop bit,
 * no parity, no flow control.
 */
private final void setSerialConfig()
{
	  BSerialHelper serialHelper = getSerialPortConfig();
	  serialHelper.setBaudRate(BSerialBaudRate.baud57600);
	  serialHelper.setDataBits(BSerialDataBits.dataBits8);
	  serialHelper.setStopBits(BSerialStopBits.stopBit1);
	  serialHelper.setParity(BSerialParity.none);
	  serialHelper.setFlowControlMode(BSerialFlowControlMode.none);
	  // The host id is searched for "Win-" to choose the flow control mode.
	  String platform = Nre.getHostId();
	  //Flow control is hard-coded: left disabled on Win32 hosts, RTS/CTS otherwise.
 	  if(platform.indexOf("Win-") > -1)
		{
			System.out.println("Win32 host type detected, disabling flow control");
		}
		else
		{
 			// Both RTS/CTS flags are combined into one mode for input and output.
 			serialHelper.setFlowControlMode(BSerialFlowControlMode.make(BSerialFlowControlMode.RTS_CTS_ON_INPUT | BSerialFlowControlMode.RTS_CTS_ON_OUTPUT));
		}
	  // Writes the same helper back to the slot so the new settings are applied through the
	  // property.
	  setSerialPortConfig(serialHelper);
}
////////////////////////////////////////////////////////////////
// Unsolicited messages
////////////////////////////////////////////////////////////////

public void processUnsolicitedResponse(WirelessTstatReceivedMessage rcvMsg)
{
  // Message types are matched as plain numbers: 0 for identify and 3842 for duplicate comm
  // address; anything else is traced.
  switch(rcvMsg.getMsgType())
  {
     case 0:
         //Device identify message
           WirelessTstatIdentifyMsg identifyMsg = new WirelessTstatIdentifyMsg(rcvMsg.getBytes(), rcvMsg.getLength());
        //Ignore the response.
        sendSync(identifyMsg);
        // The identify message is sent back through sendSync and whatever it returns is ignored.
        break;
     case 3842:
        //Duplicate comm address message
        WirelessTstatDuplicateCommMsg duplicateCommAddrMsg = new WirelessTstatDuplicateCommMsg(rcvMsg.getBytes(), rcvMsg.getLength());
        // The message is sent first, then its duplicated address is used to find the affected
        // device.
        sendSync(duplicateCommAddrMsg);
        //flag the duplicate address on the device.
        BWirelessTstatDevice dupDevice = lookupDevice(duplicateCommAddrMsg.getDuplicatedCommAddress());
        if(dupDevice != null)
          dupDevice.setConfigStatus(BConfigStatus.make(dupDevice.getConfigStatus(), BConfigStatus.DUPLICATE_COMM, true));
        break;
     default:
				//Something else has come our way
        //trace the error
        WirelessTstatToolkit.trace(WirelessTstatToolkit.getText("network.error.unexpectedMessage", new Object[] {
            BInteger.make(rcvMsg.getCommAddress()), rcvMsg.toString()
        }));
        break;
  }

}

/**
 * Address 0 is never indexed, which matches the lookups returning null for 0; an existing entry
 * with the same key is replaced.
 */
public void registerDevice(BWirelessTstatDevice device)
{
  if(device.getAddress() == 0)
    return;
  byAddress.put(BInteger.make(device.getAddress()), device);
  byIeeeAddress.put(device.getIEEEAddress(), device);
  byZigbeeAddress.put(device.getZigbeeAddress(), device);
}

/**
 * Removes by the device's current keys, so entries stored under keys it had earlier stay behind;
 * updateDevice handles changed keys.
 */
public void unregisterDevice(BWirelessTstatDevice device)
{
  synchronized(this)
  {
    byAddress.remove(BInteger.make(device.getAddress()));
    byIeeeAddress.remove(device.getIEEEAddress());
    byZigbeeAddress.remove(device.getZigbeeAddress());
  }
}

public void updateDevice(BWirelessTstatDevice device)
{
  synchronized(this)
  {
      // Removing through values() drops an entry by its device value whatever its old key, then
      // the device is put back under its current key; unlike registerDevice, address 0 is not
      // skipped.
      byAddress.values().remove(device);
      byAddress.put(BInteger.make(device.getAddress()), device);
      byIeeeAddress.values().remove(device);
      byIeeeAddress.put(device.getIEEEAddress(), device);
      byZigbeeAddress.values().remove(device);
      byZigbeeAddress.put(device.getZigbeeAddress(), device);      
  }
}

/**
 * For example lookupDevice(0) returns null without reading the table, and lookupDevice(5) returns
 * the device registered under 5 or null.
 */
public BWirelessTstatDevice lookupDevice(int address)
{
  return doLookupDeviceByAddress(BInteger.make(address));
}
/**
 * 
 * @return the TStat database.
 */
public XWirelessTstatFile getTStatDatabase() {return xdatabase;};

/**
 * Implemented to run a network ping on demand from the network view.
 */
public IFuture postPing()
  {
		//call the procedure directly..No need to wait for the message to be processed by any worker.
    doPing();
    // The ping runs on the calling thread and no future is returned.
    return null;
  }

public void doPing()
{
	// A disabled network sends nothing and updates nothing.
	if(isDisabled()) return;
	//Force a refresh of the network config
	getWirelessParametersConfig().refreshNetworkConfig();
   // Identify uses the same 300 ms timeout and 3 retries as the configure requests; module info
   // and addresses are updated only on a successful reply.
   WirelessTstatIdentifyResponse identifyResponse = (WirelessTstatIdentifyResponse)sendSync(new WirelessTstatIdentifyRequest(), BRelTime.make(300), 3);
   if(identifyResponse != null && identifyResponse.getSuccessfulResponse())
   {
      getCommunicationModuleInfo().setZigbeeModuleMinorVersion(identifyResponse.getModuleMinFirmwareNumber());
      getCommunicationModuleInfo().setZigbeeModuleMajorVersion(identifyResponse.getModuleMajFirmwareNumber());
      getCommunicationModuleInfo().setHardwareRevision(identifyResponse.getChipRevision());
      // The Zigbee and IEEE addresses are stored as their string forms.
      getAddressInfo().setZigbeeAddress(identifyResponse.getZigbeeAddress().toString());
      getAddressInfo().setIEEEAddress(identifyResponse.getIEEEAddress().toString());
   } 
}
/**
 * @return Zigbee channel.
 */

public int getZigbeeChannel()
{
	 // Channel and PAN id live in the wireless parameters helper; these accessors read and write
	 // it directly.
	 return getWirelessParametersConfig().getZigbeeChannel();
}
/**
 * Set Zigbee Channel 
 * @param v
 */
public void setZigbeeChannel(int v)
{
	 getWirelessParametersConfig().setZigbeeChannel(v);
}

/**
 * @return Zigbee PanId.
 */
public int getZigbeePanId()
{
	  return getWirelessParametersConfig().getZigbeePanId();
}
/**
 * Set Zigbee panID
 * @param v
 */
public void setZigbeePanId(int v)
{
   getWirelessParametersConfig().setZigbeePanId(v);
}

public BINavNode[] getNavChildren()
{
    // Puts the monitor, poll scheduler and tuning policies ahead of the superclass's children in
    // the navigation tree.
    BINavNode parentArray[] = super.getNavChildren();
    Array a = new Array(BINavNode.class);
    a.add(getMonitor());
    a.add(getPollScheduler());
    a.add(getTuningPolicies());
    for(int k = 0; k < parentArray.length; k++)
        a.add(parentArray[k]);

    return (BINavNode[])a.trim();
}

public BWirelessTstatDevice doLookupDeviceByAddress(BInteger address)
{
  // Zero never matches, since registerDevice skips address 0.
  if(address.getInt() == 0) return null;
  return (BWirelessTstatDevice)byAddress.get(address);
}

public BWirelessTstatDevice doLookupDeviceByIEEEAddress(BWirelessTstatIEEEAddress address)
{
  // A zero IEEE address returns null without touching the table.
  if(address.isZero() == true) return null;
  return (BWirelessTstatDevice)byIeeeAddress.get(address);
}

public BWirelessTstatDevice doLookupDeviceByZigbeeAddress(BWirelessTstatZigbeeAddress address)
{
   // A zero Zigbee address returns null the same way.
   if(address.isZero() == true) return null;
   return (BWirelessTstatDevice)byZigbeeAddress.get(address);
}

public BOrd doSubmitDeviceDiscoveryJob(BWirelessTstatDeviceDiscoveryConfig config)
{
  // The config is stored on the network before the learn job is built and submitted with a null
  // context; the job's ord is returned.
  setDeviceDiscoverConfig(config);
  return new BWirelessTstatLearnDevicesJob(this, config).submit(null);
}

public BOrd doSubmitInstallPointsJob(Context cx)
{
	// When the network is in fatal fault, no job is submitted and null is returned.
	if(getNetwork().isFatalFault())	return null;
  return new BWirelessTstatAutoInstallAllPointsJob(this).submit(cx);
}

/**
 * Upload and download take the standard framework parameter objects as their arguments.
 */
public static final Action upload = newAction(20, new BUploadParameters(), null);
public static final Action download = newAction(20, new BDownloadParameters(), null);
public static final Property faultCause = newProperty(3, "", BFacets.make("fieldWidth",BInteger.make(50)));
public static final Property pollScheduler = newProperty(0, new BWirelessTstatPollScheduler(), null);
public static final Property tuningPolicies = newProperty(0, new BWirelessTstatTuningPolicyMap(), null);
/**
 * Delay defaults to 35 ms and is limited by facets to 0 through 1 second.
 */
public static final Property interMessageDelay = newProperty(5, BRelTime.make(35L), BFacets.make("showMilliseconds", BBoolean.TRUE, "min", BRelTime.make(0L), "max", BRelTime.SECOND));
public static final Property monitor = newProperty(0, new BWirelessTstatPingMonitor(), null);
/**
 * Retry count defaults to 3.
 */
public static final Property retryCount = newProperty(0, 3, null);
/**
 * Response timeout defaults to 8000 ms with a facet range of 0 to 10000 ms.
 */
public static final Property responseTimeout = newProperty(0, BRelTime.make(8000L), BFacets.make("showMilliseconds", BBoolean.TRUE, "min", BRelTime.make(0L), "max", BRelTime.make(10000L)));
/**
 * The driver's serial helper subclass; setSerialConfig overwrites its settings at every start.
 */
public static final Property serialPortConfig = newProperty(0, new BWirelessTstatSerialHelper(), null);
/**
 * One plain worker and two coalescing workers back the dispatcher, worker and write worker slots
 * whose getters are cast to the basic driver types.
 */
public static final Property dispatcher = newProperty(4, new BWirelessTstatBasicWorker(), null);
public static final Property worker = newProperty(4, new BWirelessTstatBasicCoalescingWorker(), null);
public static final Property writeWorker = newProperty(4, new BWirelessTstatBasicCoalescingWorker(), null);
public static final Property covManager = newProperty(0, new BWirelessTstatCovManager(), null);
/**
 * Defaults to the helper's shared DEFAULT instance; started() gives it this network as its parent.
 */
public static final Property wirelessParametersConfig = newProperty(64, BWirelessTstatZigbeeHelper.DEFAULT, null);
public static final Property unsolicitedReceiveHandler = newProperty(4, new BWirelessTstatUnsolicitedReceive(), null);
/**
 * Module info and address info are filled in by doPing from an identify reply.
 */
public static final Property communicationModuleInfo = newProperty(320, BWirelessTstatCoordModuleInfo.DEFAULT, null);
public static final Property addressInfo = newProperty(320, BWirelessTstatCoordAddressInfo.DEFAULT, null);
/**
 * Holds the last config passed to doSubmitDeviceDiscoveryJob.
 */
public static final Property deviceDiscoverConfig = newProperty(68, new BWirelessTstatDeviceDiscoveryConfig(), null);
/**
 * The lookup actions take a zero address by default, which their handlers answer with null.
 */
public static final Action lookupDeviceByAddress = newAction(4, BInteger.make(0), null);
public static final Action lookupDeviceByIEEEAddress = newAction(4, BWirelessTstatIEEEAddress.DEFAULT, null);
public static final Action lookupDeviceByZigbeeAddress = newAction(4, BWirelessTstatZigbeeAddress.DEFAULT, null);
public static final Action submitDeviceDiscoveryJob = newAction(4, new BWirelessTstatDeviceDiscoveryConfig(), null);
/**
 * Takes no argument; its handler receives only the context.
 */
public static final Action submitInstallPointsJob = newAction(4, null);
public static final Type TYPE;

static{
  // Loading the type and creating the shared database happen once per class load, before any
  // instance exists.
  TYPE = Sys.loadType(BWirelessTstatNetwork.class);
  xdatabase = new XWirelessTstatFile();
}

//END CODE INSERT
}
