package com.belvalin.wirelessTstat;

import com.tridium.basicdriver.BBasicDevice;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceCustomMsg;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatIEEEAddress;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatLinkQualityInfo;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatZigbeeAddress;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.messages.WirelessTstatCustomMsgRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatCustomMsgResponse;
import com.belvalin.wirelessTstat.messages.WirelessTstatPingRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatPingResponse;
import com.belvalin.wirelessTstat.messages.WirelessTstatReceivedMessage;
import com.belvalin.wirelessTstat.messages.WirelessTstatSignalQualityRequest;
import com.belvalin.wirelessTstat.messages.WirelessTstatSignalQualityResponse;
import com.belvalin.wirelessTstat.point.BWirelessTstatPointDeviceExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt;
import com.belvalin.wirelessTstat.unsolicited.WirelessTstatHeartBeatMsg;
import com.belvalin.wirelessTstat.unsolicited.WirelessTstatIdentifyMsg;
import com.belvalin.wirelessTstat.unsolicited.WirelessTstatPointWriteMsg;
import com.belvalin.wirelessTstat.unsolicited.WirelessTstatSignalQualityMsg;
import com.belvalin.wirelessTstat.utils.BConfigStatus;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.driver.loadable.BDownloadParameters;
import javax.baja.driver.loadable.BUploadParameters;
import javax.baja.log.Log;
import javax.baja.nav.BINavNode;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Array;
import javax.baja.util.ByteArrayUtil;
import javax.baja.util.IFuture;

public class BWirelessTstatDevice
  extends
    BBasicDevice
  implements
    WirelessTstatConst
{
//region /*+------------ BEGIN BAJA AUTO GENERATED CODE -------------+*/
//@formatter:off

  //region Property "faultCause"
  
  /**
   * Slot for the {@code faultCause} property.
   */
  public static final Property faultCause = newProperty(3, "", BFacets.make("fieldWidth", BInteger.make(50)));
  
  //endregion Property "faultCause"

  //region Property "configStatus"
  
  /**
   * Slot for the {@code configStatus} property.
   * @see #getConfigStatus
   * @see #setConfigStatus
   */
  public static final Property configStatus = newProperty(71, BConfigStatus.ok, null);
  
  /**
   * Get the {@code configStatus} property.
   * @see #configStatus
   */
  public BConfigStatus getConfigStatus() { return (BConfigStatus)get(configStatus); } 
  
  /**
   * Set the {@code configStatus} property.
   * @see #configStatus
   */
  public void setConfigStatus(BConfigStatus v) { set(configStatus, v, null); }
  
  //endregion Property "configStatus"

  //region Property "deviceInfo"
  
  /**
   * Slot for the {@code deviceInfo} property.
   * @see #getDeviceInfo
   * @see #setDeviceInfo
   */
  public static final Property deviceInfo = newProperty(0, BWirelessTstatDeviceModelInfo.DEFAULT, null);
  
  /**
   * Get the {@code deviceInfo} property.
   * @see #deviceInfo
   */
  public BWirelessTstatDeviceModelInfo getDeviceInfo() { return (BWirelessTstatDeviceModelInfo)get(deviceInfo); } 
  
  /**
   * Set the {@code deviceInfo} property.
   * @see #deviceInfo
   */
  public void setDeviceInfo(BWirelessTstatDeviceModelInfo v) { set(deviceInfo, v, null); }
  
  //endregion Property "deviceInfo"

  //region Property "addressInfo"
  
  /**
   * Slot for the {@code addressInfo} property.
   * @see #getAddressInfo
   * @see #setAddressInfo
   */
  public static final Property addressInfo = newProperty(320, BWirelessTstatDeviceAddressInfo.DEFAULT, null);
  
  /**
   * Get the {@code addressInfo} property.
   * @see #addressInfo
   */
  public BWirelessTstatDeviceAddressInfo getAddressInfo() { return (BWirelessTstatDeviceAddressInfo)get(addressInfo); } 
  
  /**
   * Set the {@code addressInfo} property.
   * @see #addressInfo
   */
  public void setAddressInfo(BWirelessTstatDeviceAddressInfo v) { set(addressInfo, v, null); }
  
  //endregion Property "addressInfo"

  //region Property "communicationModuleInfo"
  
  /**
   * Slot for the {@code communicationModuleInfo} property.
   * @see #getCommunicationModuleInfo
   * @see #setCommunicationModuleInfo
   */
  public static final Property communicationModuleInfo = newProperty(320, BWirelessTstatDeviceModuleInfo.DEFAULT, null);
  
  /**
   * Get the {@code communicationModuleInfo} property.
   * @see #communicationModuleInfo
   */
  public BWirelessTstatDeviceModuleInfo getCommunicationModuleInfo() { return (BWirelessTstatDeviceModuleInfo)get(communicationModuleInfo); } 
  
  /**
   * Set the {@code communicationModuleInfo} property.
   * @see #communicationModuleInfo
   */
  public void setCommunicationModuleInfo(BWirelessTstatDeviceModuleInfo v) { set(communicationModuleInfo, v, null); }
  
  //endregion Property "communicationModuleInfo"

  //region Property "wirelessSignalInfo"
  
  /**
   * Slot for the {@code wirelessSignalInfo} property.
   * @see #getWirelessSignalInfo
   * @see #setWirelessSignalInfo
   */
  public static final Property wirelessSignalInfo = newProperty(322, BWirelessTstatLinkQualityInfo.DEFAULT, null);
  
  /**
   * Get the {@code wirelessSignalInfo} property.
   * @see #wirelessSignalInfo
   */
  public BWirelessTstatLinkQualityInfo getWirelessSignalInfo() { return (BWirelessTstatLinkQualityInfo)get(wirelessSignalInfo); } 
  
  /**
   * Set the {@code wirelessSignalInfo} property.
   * @see #wirelessSignalInfo
   */
  public void setWirelessSignalInfo(BWirelessTstatLinkQualityInfo v) { set(wirelessSignalInfo, v, null); }
  
  //endregion Property "wirelessSignalInfo"

  //region Property "points"
  
  /**
   * Slot for the {@code points} property.
   * @see #getPoints
   * @see #setPoints
   */
  public static final Property points = newProperty(0, new BWirelessTstatPointDeviceExt(), null);
  
  /**
   * Get the {@code points} property.
   * @see #points
   */
  public BWirelessTstatPointDeviceExt getPoints() { return (BWirelessTstatPointDeviceExt)get(points); } 
  
  /**
   * Set the {@code points} property.
   * @see #points
   */
  public void setPoints(BWirelessTstatPointDeviceExt v) { set(points, v, null); }
  
  //endregion Property "points"

  //region Action "upload"
  
  /**
   * Slot for the {@code upload} action.
   * @see #upload(BUploadParameters parameter)
   */
  public static final Action upload = newAction(20, new BUploadParameters(), null);
  
  /**
   * Invoke the {@code upload} action.
   * @see #upload
   */
  public void upload(BUploadParameters parameter) { invoke(upload, parameter, null); }
  
  //endregion Action "upload"

  //region Action "download"
  
  /**
   * Slot for the {@code download} action.
   * @see #download(BDownloadParameters parameter)
   */
  public static final Action download = newAction(20, new BDownloadParameters(), null);
  
  /**
   * Invoke the {@code download} action.
   * @see #download
   */
  public void download(BDownloadParameters parameter) { invoke(download, parameter, null); }
  
  //endregion Action "download"

  //region Action "updateCovStatus"
  
  /**
   * Slot for the {@code updateCovStatus} action.
   * @see #updateCovStatus()
   */
  public static final Action updateCovStatus = newAction(4, null);
  
  /**
   * Invoke the {@code updateCovStatus} action.
   * @see #updateCovStatus
   */
  public void updateCovStatus() { invoke(updateCovStatus, null, null); }
  
  //endregion Action "updateCovStatus"

  //region Action "sendCustomMsg"
  
  /**
   * Slot for the {@code sendCustomMsg} action.
   * @see #sendCustomMsg(BWirelessTstatDeviceCustomMsg parameter)
   */
  public static final Action sendCustomMsg = newAction(20, new BWirelessTstatDeviceCustomMsg(), null);
  
  /**
   * Invoke the {@code sendCustomMsg} action.
   * @see #sendCustomMsg
   */
  public void sendCustomMsg(BWirelessTstatDeviceCustomMsg parameter) { invoke(sendCustomMsg, parameter, null); }
  
  //endregion Action "sendCustomMsg"

  //region Action "readSignalStrength"
  
  /**
   * Slot for the {@code readSignalStrength} action.
   * @see #readSignalStrength()
   */
  public static final Action readSignalStrength = newAction(16, null);
  
  /**
   * Invoke the {@code readSignalStrength} action.
   * @see #readSignalStrength
   */
  public void readSignalStrength() { invoke(readSignalStrength, null, null); }
  
  //endregion Action "readSignalStrength"

  //region Action "ackDuplicateCommAddress"
  
  /**
   * Slot for the {@code ackDuplicateCommAddress} action.
   * @see #ackDuplicateCommAddress()
   */
  public static final Action ackDuplicateCommAddress = newAction(0, null);
  
  /**
   * Invoke the {@code ackDuplicateCommAddress} action.
   * @see #ackDuplicateCommAddress
   */
  public void ackDuplicateCommAddress() { invoke(ackDuplicateCommAddress, null, null); }
  
  //endregion Action "ackDuplicateCommAddress"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWirelessTstatDevice.class);

  //endregion Type

//@formatter:on
//endregion /*+------------ END BAJA AUTO GENERATED CODE -------------+*/

  ////////////////////////////////////////////////////////////////
  // Lifecycle
  ////////////////////////////////////////////////////////////////

  @Override
  public Type getNetworkType()
  {
    return BWirelessTstatNetwork.TYPE;
  }

  @Override
  public void started()
    throws Exception
  {
    super.started();

    //Validate that the address is valid
    int addr = getAddress();
    BConfigStatus status = getConfigStatus();
    // BConfigStatus.make returns a copy of the status with the given bit set or cleared. Bit 1 is
    // set for any comm address outside 1..255, so 0 counts as invalid here.
    status = BConfigStatus.make(status, BConfigStatus.INVALID_COMM, addr < 1 || addr > 255);
    this.setConfigStatus(status);

    //Validate that the address is not duplicated
    BWirelessTstatDevice device = getWirelessTstatNetwork().lookupDeviceByAddress(BInteger.make(addr));
    // A comm address already held by another device is reset to 0 before it is flagged, so the
    // status change cannot take the other device's table entry, and startup stops early. This
    // device is then held by the network only under address 0, which lookups never answer, and
    // oldAddress keeps its default.
    if (device != null && device != this)
    {
      this.setAddress(0); // duplicate, set back to 0
      status = BConfigStatus.make(getConfigStatus(), BConfigStatus.INVALID_COMM, true);
      this.setConfigStatus(status);
      device = null;
      return; //don't continue
    }

    // The zigbee and IEEE duplicate checks below only flag bits 4 and 8. Unlike a duplicate comm
    // address, they do not block registration.
    device = null;

    //Validate that the zigbee address is not duplicated
    device = getWirelessTstatNetwork().lookupDeviceByZigbeeAddress(getZigbeeAddress());
    if (device != null && device != this)
    {
      status = BConfigStatus.make(getConfigStatus(), BConfigStatus.DUPLICATE_ZIGBEE, true);
      this.setConfigStatus(status);
    }

    device = null;

    //Validate that the IEEE address is not duplicated
    device = getWirelessTstatNetwork().lookupDeviceByIEEEAddress(getIEEEAddress());
    if (device != null && device != this)
    {
      status = BConfigStatus.make(getConfigStatus(), BConfigStatus.DUPLICATE_IEEE, true);
      this.setConfigStatus(status);
    }
    device = null;

    // Registration happens only after the duplicate comm address check passes.
    getWirelessTstatNetwork().registerDevice(this);

    //Initialize old value of the comm address to the current value
    this.oldAddress = (BWirelessTstatDeviceAddressInfo) this.getAddressInfo().newCopy(true);
  }

  @Override
  public void stopped()
    throws Exception
  {
    super.stopped();

    // always unregister
    getWirelessTstatNetwork().unregisterDevice(this);
  }

  /**
   * Callback fired when a slot value is changed.
   */
  @Override
  public void changed(Property property, Context context)
  {
    super.changed(property, context);

    // Nothing is validated or sent while the component is being decoded, because the network and
    // sibling devices may not be loaded yet.
    if (Context.decoding.equals(context))
      return;

    if (property.equals(configStatus))
    {
      // Every config status change is mirrored into the device fault state. Any other branch that
      // writes configStatus ends up here as well.
      updateFaultStatus(); // update the fault tab description based on the config status bits.
    }
    else
    {
      //Only while running and not when reverting a rejected address change
      if (isRunning() && context != fallback)
      {
        // The fallback context marks the revert written below. Skipping it keeps the reverted
        // value from being checked again and from being pushed through updateDevice.
        if (property.equals(addressInfo))
        {
          BWirelessTstatDeviceAddressInfo newAddressInfo = this.getAddressInfo();
          BWirelessTstatNetwork network = getWirelessTstatNetwork();

          int newAddress = newAddressInfo.getAddress();

          // An address outside 1..255 flags bit 1 and returns without calling updateDevice.
          // oldAddress is kept, so a later duplicate is still reported against the last good address.
          if (newAddress < 1 || newAddress > 255)
          {
            BConfigStatus status = getConfigStatus();
            status = BConfigStatus.make(status, BConfigStatus.INVALID_COMM, true);
            this.setConfigStatus(status);
            return;
          }
          else
          {
            BWirelessTstatDevice device = null;
            device = network.lookupDevice(newAddress);
            if (device != null && device != this)
            {
              // The message is only formatted when the log severity is at most 3.
              if (WirelessTstatToolkit.getLog().getSeverity() <= Log.ERROR)
              {
                // Adding 0x10000 and dropping the first hex digit zero-pads to four digits for
                // addresses 0..0xFFFF. For example, 5 gives "10005", then "0005", then "0x0005".
                String newAddr = "0x" + Integer.toHexString(0x10000 + newAddress).substring(1);
                String oldAddr = "0x" + Integer.toHexString(0x10000 + oldAddress.getAddress()).substring(1);
                String devName = device.getDisplayName(null);
                WirelessTstatToolkit.error(WirelessTstatToolkit.getText("error.duplicateCommAddress", new Object[] {
                  newAddr, devName, oldAddr
                }));
              }

              // revert to the previous address
              set(addressInfo, oldAddress.newCopy(true), fallback);
              // The clashing value is replaced by the last accepted address. The write uses the
              // fallback context so this method ignores it.
              newAddressInfo = null;
              network = null;
              device = null;
              return;
            }
            else
            {
              device = null;

              //Address is ok
              this.oldAddress = (BWirelessTstatDeviceAddressInfo) newAddressInfo.newCopy(true);
              BConfigStatus status = getConfigStatus();
              status = BConfigStatus.make(status, BConfigStatus.INVALID_COMM, false);
              this.setConfigStatus(status);
              status = null;
            }
            newAddressInfo = null;
            network = null;
          }
        }

        // Enabling or disabling the device changes the COV value it should hold, so the COV state
        // is sent again.
        if (property.equals(enabled))
        {
          this.updateCovStatus();
        }
        //all other prop
        getWirelessTstatNetwork().updateDevice(this);
      }
    }
  }

  ////////////////////////////////////////////////////////////////
  // Parenting
  ////////////////////////////////////////////////////////////////

  @Override
  public boolean isParentLegal(BComponent parent)
  {
    if (parent instanceof BWirelessTstatNetwork) return true;
    if (parent instanceof BWirelessTstatDeviceFolder) return true;
    // A parent that is not itself held in a property slot is accepted, so the device can exist
    // outside a network.
    if (parent.getPropertyInParent() == null) return true;
    return false;
  }

  /**
   * Returns the nav children without the wireless signal info.
   */
  @Override
  public BINavNode[] getNavChildren()
  {
    BINavNode[] children = super.getNavChildren();
    Array result = new Array(BINavNode.class);

    for (int i = 0; i < children.length; i++)
      result.add(children[i]);

    // The wireless signal info is hidden from the nav tree. It is still a property and is still
    // reachable through its getter.
    result.remove(getWirelessSignalInfo());

    return (BINavNode[]) result.trim();
  }

  ////////////////////////////////////////////////////////////////
  // ping
  ////////////////////////////////////////////////////////////////
  private BStatus oldStatus;

  public IFuture postPing()
  {
    // The ping runs on the calling thread. Returning null tells the caller that no work was
    // queued.
    doPing(); // ping synchronously
    return null; // nothing to send to post back
  }

  /**
   * Check if the device is available by doing a ping
   */
  public void doPing()
  {
    if (!isRunning()) return;

    // Pinging is skipped while the comm address is flagged invalid, because requests to it cannot
    // reach the right device.
    if (getConfigStatus().isInvalidComm())
    {
      return;
    }
    // This check also refreshes duplicate bits 4 and 8 on every ping, not just at startup.
    if (validateDeviceAddressInfo() == false)
    { //Duplicated : Device will not be usable
      return;
    }

    try
    {
      BWirelessTstatNetwork network = (BWirelessTstatNetwork) getNetwork();

      WirelessTstatPingRequest wreq = new WirelessTstatPingRequest(this.getAddress());

      WirelessTstatPingResponse wrsp = (WirelessTstatPingResponse) network.sendSync(wreq);

      // A null response means no reply arrived before sendSync gave up.
      if (wrsp == null)
      {
        pingFail(WirelessTstatToolkit.getText("device.error.pingError", new Object[]{"Timeout"}), wreq, wrsp);
        // Recording down makes the next successful ping resend the COV state.
        oldStatus = BStatus.down;
      }
      else if (!wrsp.getSuccessfulResponse())
      {
        pingFail(WirelessTstatToolkit.getText("device.error.pingError", new Object[]{wrsp.getErrorString()}), wreq, wrsp);
        oldStatus = BStatus.down;

      }
      else
      {
        //thermostat responded
        pingOk();
        // Identity fields are only taken from the reply when it matches what is stored. A stored
        // zigbee or IEEE address of zero counts as a match.
        if (validateDeviceIdentity(wrsp) == true)
        {
          //if not already set
          if (this.getIEEEAddress().isZero())
          {
            this.setIEEEAddress(wrsp.getIEEEAddress());
          }
          this.setZigbeeAddress(wrsp.getZigbeeAddress());
          this.setZigbeeModuleMajorVersion(wrsp.getZbFirmwareMajNumber());
          this.setZigbeeModuleMinorVersion(wrsp.getZbFirmwareMinNumber());
          this.setHardwareRevision(wrsp.getChipRevision());

          this.getDeviceInfo().setFirmwareVersion(wrsp.getFirmwareVersion());
        }
        //When down came back up
        if (oldStatus == BStatus.down)
        {
          //make sure to validate the cov status when device was previously in fault
          updateCovStatus();
        }
        oldStatus = BStatus.ok;
      }
    }
    catch (Exception ex)
    {
      WirelessTstatToolkit.error(WirelessTstatToolkit.getText("device.error.pingUnexpectedError"), ex);
      // An exception leaves oldStatus unchanged. The COV state is therefore only resent later if
      // an earlier timeout or error had set it to down.
      pingFail(WirelessTstatToolkit.getText("device.error.pingUnexpectedError"));
      ex.printStackTrace();
    }
  }

  /**
   * req must not be null. rsp may be null and is then logged as "null".
   */
  public void pingFail(String msg, WirelessTstatPingRequest req, WirelessTstatPingResponse rsp)
  {
    // Signal values are zeroed on failure so stale readings are not shown for an unreachable
    // device.
    getWirelessSignalInfo().setTRSS(0);
    getWirelessSignalInfo().setCRSS(0);

    WirelessTstatToolkit.error(WirelessTstatToolkit.getText(
      "device.error.pingFail"
      , new Object[]{
        msg, BInteger.make(this.getAddress()), req.toString(), (rsp != null) ? rsp.toDebugString() : "null"
      }
    ));
    super.pingFail(msg);
  }

  public void pingFail(String msg)
  {
    getWirelessSignalInfo().setTRSS(0);
    getWirelessSignalInfo().setCRSS(0);
    super.pingFail(msg);
  }

  /**
   * Update the COV status of the device
   */
  public void doUpdateCovStatus()
  {
    // The expected COV value is 2 only when COV is enabled on the network's COV manager and this
    // device is enabled. Otherwise it is 0.
    boolean covProtStatus =
      (getWirelessTstatNetwork().getCovManager().getCovEnabled() & getEnabled())
        ? true
        : false;

    // validateCovStatus compares against this same value, so the two must be changed together.
    int covProtDevVal = (covProtStatus) ? 0x0002 : 0x0000;

    WirelessTstatCustomMsgRequest wcmReq =
      new WirelessTstatCustomMsgRequest(
        getAddress(), 0x0003, 0x0002, covProtDevVal
      );

    WirelessTstatCustomMsgResponse wcmRsp = (WirelessTstatCustomMsgResponse) getWirelessTstatNetwork().sendSync(
      wcmReq);

    if (wcmRsp == null)
    {
      WirelessTstatToolkit.error("Failed to receive answer from message 0x0003 from comm address " + getAddress());
      return;
    }
    else if (!wcmRsp.getSuccessfulResponse())
    {
      WirelessTstatToolkit.error("Error: " + wcmRsp.getErrorString() + " from message 0x0003 from comm address " + getAddress());
      return;
    }

    // oldStatus only becomes ok after a successful reply. A null or error reply leaves it as it
    // was.
    oldStatus = BStatus.ok;
  }

  public BValue getActionParameterDefault(Action action)
  {
    return super.getActionParameterDefault(action);
  }

  /**
   * Sends the given custom message to the device.
   */
  public void doSendCustomMsg(BWirelessTstatDeviceCustomMsg value)
  {
    BWirelessTstatNetwork network = getWirelessTstatNetwork();
    // Without a running network the message is dropped silently.
    if (network == null) return;
    if (network.isRunning() == false) return;

    WirelessTstatCustomMsgRequest wcmReq = new WirelessTstatCustomMsgRequest(this.getAddress(), value);
    WirelessTstatCustomMsgResponse wcmRsp = (WirelessTstatCustomMsgResponse) getWirelessTstatNetwork().sendSync(
      wcmReq);
    if (wcmRsp == null)
    {
      System.out.println("Failed to receive answer to custom message");
      return;
    }
    else if (!wcmRsp.getSuccessfulResponse())
    {
      System.out.println("Received error code message on send custom message");
      return;
    }
  }

  /**
   * Clears the duplicate comm address flag of the config status.
   */
  public void doAckDuplicateCommAddress()
  {
    // Only bit 2 is cleared. All other config status bits stay as they are.
    setConfigStatus(BConfigStatus.make(getConfigStatus(), BConfigStatus.DUPLICATE_COMM, false));
  }

  /**
   * sends the CRS command and stores the result in tRSS and cRSS
   */
  public void doReadSignalStrength()
  {
    BWirelessTstatNetwork network = getWirelessTstatNetwork();
    if (network == null) return;
    if (network.isRunning() == false) return;

    WirelessTstatSignalQualityRequest wslReq = new WirelessTstatSignalQualityRequest(this.getAddress());
    WirelessTstatSignalQualityResponse wslRsp = (WirelessTstatSignalQualityResponse) getWirelessTstatNetwork().
      sendSync(wslReq);
    if (wslRsp == null)
    {
      System.out.println("Failed to receive answer to custom message");
      return;
    }
    else if (!wslRsp.getSuccessfulResponse())
    {
      System.out.println("Received error code message from read signal quality");
      return;
    }
    // CRSS takes the reported link quality.
    getWirelessSignalInfo().setTRSS(wslRsp.getTrss());
    getWirelessSignalInfo().setCRSS(wslRsp.getLinkQuality());
  }

  public void updateFaultStatus()
  {
    if (getConfigStatus().isValid()) configOk();
    else configFail(getConfigStatus().toString());
  }

  public final BWirelessTstatNetwork getWirelessTstatNetwork()
  {
    return (BWirelessTstatNetwork) getNetwork();
  }

  /**
   * Returns false if any mismatch bit is set. It also writes bits 16, 32 and 64 into configStatus
   * as a side effect.
   */
  public boolean validateDeviceIdentity(WirelessTstatPingResponse wrsp)
  {
    BConfigStatus status = getConfigStatus();

    boolean mismatched = false;

    // The firmware number is compared even when the stored value is zero, unlike the address
    // checks below.
    if (wrsp.getThermostatFirmwareNumber() != getThermostatFirmwareNumber())
    {
      mismatched |= true;
    }
    status = BConfigStatus.make(status, BConfigStatus.MODEL_MISMATCH, mismatched);
    this.setConfigStatus(status);
    // The status is read back after each write so the next bit is applied on top of the stored
    // value.
    status = getConfigStatus();

    //Skip this test when no IEEE address is set
    status = BConfigStatus.make(
      status
      ,
      BConfigStatus.IEEE_MISMATCH
      , getIEEEAddress().isZero() == false & wrsp.getIEEEAddress().equals(getIEEEAddress()) == false
    );
    this.setConfigStatus(status);
    status = getConfigStatus();

    //Skip this test when no zigbee address is set
    status = BConfigStatus.make(
      status
      ,
      BConfigStatus.ZIGBEE_MISMATCH
      , getZigbeeAddress().isZero() == false
        & wrsp.getZigbeeAddress().equals(getZigbeeAddress()) == false
    );
    this.setConfigStatus(status);
    status = getConfigStatus();

    return !status.isMismatched();
  }

  /**
   * Returns false when another device shares this zigbee or IEEE address. Bits 4 and 8 are cleared
   * again once the clash is gone.
   */
  public boolean validateDeviceAddressInfo()
  {
    BWirelessTstatZigbeeAddress zbAddr = this.getZigbeeAddress();
    BWirelessTstatDevice deviceFound =
      getWirelessTstatNetwork().lookupDeviceByZigbeeAddress(zbAddr);

    BConfigStatus status = getConfigStatus();

    status = BConfigStatus.make(status, BConfigStatus.DUPLICATE_ZIGBEE
      , deviceFound != null & deviceFound != this);
    this.setConfigStatus(status);
    status = getConfigStatus();

    BWirelessTstatIEEEAddress iAddr = this.getIEEEAddress();
    deviceFound =
      getWirelessTstatNetwork().lookupDeviceByIEEEAddress(iAddr);

    status = BConfigStatus.make(status, BConfigStatus.DUPLICATE_IEEE
      , deviceFound != null & deviceFound != this);
    this.setConfigStatus(status);
    return !getConfigStatus().isDuplicate();
  }

  protected boolean getDebug()
  {
    return getWirelessTstatNetwork().getDebug();
  }

  public void processUnsolicitedResponse(WirelessTstatReceivedMessage rm)
  {
    // Messages that arrive while the device is starting or stopping are dropped.
    if (this.isRunning() == false) return; //do not try to process at shutdown or start

    //only processing write requests
    if (rm.getCmdType() != 2)
    {
      WirelessTstatToolkit.warning("Received message other than write request as unsolicirted " + rm.toString());
      return;
    }

    //Identify, heartbeat and signal quality messages have their own handlers,
    //point messages are routed to the matching proxy extension
    switch (rm.getMsgType())
    {
      case 1: //heartbeat
        WirelessTstatHeartBeatMsg hbm = new WirelessTstatHeartBeatMsg(rm.getBytes(), rm.getLength());
        // Each handled unsolicited message is passed to sendSync before its contents are used.
        this.getWirelessTstatNetwork().sendSync(hbm);

        //Update cov status:
        validateCovStatus(hbm.getAddedStatus());
        break;
      case 0: //identify
        WirelessTstatIdentifyMsg idm = new WirelessTstatIdentifyMsg(rm.getBytes(), rm.getLength());
        this.getWirelessTstatNetwork().sendSync(idm);

        // A transaction sequence of 0 is treated as a device reset. The device is briefly marked
        // failed so the reset shows, the COV state is sent again, and then it is marked ok.
        if (idm.getTransSequence() == 0)
        {
          pingFail("Device reset detected");
          WirelessTstatToolkit.warning("Reset detected for device " + getDisplayName(null) + " (" + rm.toString() + ')');

          //Review cov status
          this.updateCovStatus();

          pingOk();
        }
        break;
      // This case must stay ahead of default. 4212 is above 4096 and would otherwise be routed as
      // a point message.
      case 4212: //signal quality
        WirelessTstatSignalQualityMsg sqm = new WirelessTstatSignalQualityMsg(rm.getBytes(), rm.getLength());
        this.getWirelessTstatNetwork().sendSync(sqm);

        getWirelessSignalInfo().setCRSS(sqm.getLinkQuality());
        getWirelessSignalInfo().setTRSS(sqm.getTrss());
        break;

        default:
          //handle Point
          if (rm.getMsgType() < 4096)
          {
            updateCovStatus(); //will reset the cov to proper state
          }
          else //BPoint messages
          {
            //find the corresponding BWirelessTstatProxyExt and update it
            WirelessTstatPointWriteMsg pwm = new WirelessTstatPointWriteMsg(rm.getBytes(), rm.getLength());
            getWirelessTstatNetwork().sendSync(pwm);
            // The point is looked up by message type. A type with no matching proxy extension is
            // only traced.
            BWirelessTstatProxyExt ext = getPoints().lookupPoint(pwm.getMsgType());
            if (ext != null)
              ext.receivedValue(pwm.getPointValue());
            else //unhandeled
            {
              unsolicitedLog.trace(
                "Unhandeled unsolicited message for device " + this.getDisplayName(null)
                  + ": " + ByteArrayUtil.toHexString(rm.getBytes(), 0, rm.getLength()));
            }
          }
          break;
    }
  }

  public void validateCovStatus(int statusByte)
  {
    boolean covProtStatus =
      (getWirelessTstatNetwork().getCovManager().getCovEnabled() & getEnabled())
        ? true
        : false;

    int covProtDevVal = (covProtStatus) ? 0x0002 : 0x0000;
    // Nothing is sent when the device already reports the expected value, but oldStatus is still
    // set to ok.
    if (statusByte != covProtDevVal)
    {
      WirelessTstatCustomMsgRequest wcmReq =
        new WirelessTstatCustomMsgRequest(
          this.getAddress(), 0x0003, 0x0002, covProtDevVal
        );

      WirelessTstatCustomMsgResponse wcmRsp = (WirelessTstatCustomMsgResponse) getWirelessTstatNetwork().sendSync(
        wcmReq);

      if (wcmRsp == null)
      {
        WirelessTstatToolkit.error(
          "Failed to receive reply from COV sycnronisation message on device "
            + getDisplayName(null));
        return;
      }
      else if (!wcmRsp.getSuccessfulResponse())
      {
        WirelessTstatToolkit.error(
          "Error: " + wcmRsp.getErrorString() + " from COV sycnronisation message on device "
            + getDisplayName(null));
        return;
      }
    }

    oldStatus = BStatus.ok;
  }

  public BWirelessTstatZigbeeAddress getZigbeeAddress() { return this.getAddressInfo().getZigbeeAddress(); }

  public void setZigbeeAddress(BWirelessTstatZigbeeAddress addr)
  {
    this.getAddressInfo().setZigbeeAddress(addr);
  }

  public BWirelessTstatIEEEAddress getIEEEAddress() { return this.getAddressInfo().getIEEEAddress(); }

  public void setIEEEAddress(BWirelessTstatIEEEAddress addr)
  {
    this.getAddressInfo().setIEEEAddress(addr);
  }

  public int getThermostatFirmwareVersion()
  {
    return this.getDeviceInfo().getFirmwareVersion();
  }

  public void setThermostatFirmwareVersion(int value)
  {
    this.getDeviceInfo().setFirmwareVersion(value);
  }

  public int getHardwareRevision() { return this.getCommunicationModuleInfo().getHardwareRevision(); }

  public void setHardwareRevision(int value)
  {
    this.getCommunicationModuleInfo().setHardwareRevision(value);
  }

  public int getAddress() { return this.getAddressInfo().getAddress(); }

  public void setAddress(int value) { this.getAddressInfo().setAddress(value); }

  public int getThermostatFirmwareNumber()
  {
    return this.getDeviceInfo().getFirmwareNumber();
  }

  public void setThermostatFirmwareNumber(int value)
  {
    this.getDeviceInfo().setFirmwareNumber(value);
  }

  public String getModelName() {return this.getDeviceInfo().getModelName().toString(); }

  public void setZigbeeModuleMajorVersion(int value)
  {
    this.getCommunicationModuleInfo().setZigbeeModuleMajorVersion(value);
  }

  public void setZigbeeModuleMinorVersion(int value)
  {
    this.getCommunicationModuleInfo().setZigbeeModuleMinorVersion(value);
  }

  public BStatus getOldStatus() { return oldStatus; }

  public void setOldStatus(BStatus oldStatus) { this.oldStatus = oldStatus; }

  ////////////////////////////////////////////////////////////////
  // Components
  ////////////////////////////////////////////////////////////////

  private BWirelessTstatDeviceAddressInfo oldAddress; //to fire correct error msg on duplicate detection

  static
  {
    // The module name comes from the network class, so the unsolicited log is named after the
    // module plus ".unsolicited".
    moduleName = Sys.getModuleForClass(BWirelessTstatNetwork.class).getModuleName();
    unsolicitedLog = Log.getLog(BWirelessTstatDevice.moduleName + ".unsolicited");
  }

  private final void initDefaults()
  {
    oldAddress = BWirelessTstatDeviceAddressInfo.DEFAULT;
    // Starting as down ensures the first successful ping calls updateCovStatus.
    oldStatus = BStatus.down;
  }

  public BWirelessTstatDevice()
  {
    initDefaults();
  }

  private static final String moduleName;
  private static Log unsolicitedLog;
}
