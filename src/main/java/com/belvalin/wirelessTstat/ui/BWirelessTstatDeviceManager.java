/*
 * Provides the Workbench manager view for a wireless thermostat network or one of its device
 * folders. It has a device table built from a shared column set and a controller that adds devices
 * over an address range, runs discovery jobs and pings devices on match. A learn pane lists
 * discovered entries and pairs them with existing devices. The constructor fills the column
 * objects, which both the table model and the learn pane's row conversion use, so cells set from a
 * learned entry land in the columns the table shows. Discovery runs from the controller's job
 * submission through the learn pane's job-complete handler to updateLearnData, which refreshes the
 * learn roots. State carries the learned entries and the learn job across navigation.
 */
package com.belvalin.wirelessTstat.ui;

import com.tridium.util.ArrayUtil;
import com.belvalin.wirelessTstat.BWirelessTstatDevice;
import com.belvalin.wirelessTstat.BWirelessTstatDeviceFolder;
import com.belvalin.wirelessTstat.BWirelessTstatLearnDeviceEntry;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceAddressInfo;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModelInfo;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceModuleInfo;
import com.belvalin.wirelessTstat.datatypes.BWirelessTstatLinkQualityInfo;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.job.BWirelessTstatLearnDevicesJob;

import javax.baja.driver.BDevice;
import javax.baja.driver.ping.BPingHealth;
import javax.baja.driver.ui.device.BDeviceManager;
import javax.baja.driver.ui.device.DeviceController;
import javax.baja.driver.ui.device.DeviceExtsColumn;
import javax.baja.driver.ui.device.DeviceModel;
import javax.baja.driver.ui.device.DeviceState;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.BFolder;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * Device manager for the wireless thermostat network. It lets you
 * learn the wireless thermostats on the network, add them to the
 * station database and match them against existing devices.
 */

public class BWirelessTstatDeviceManager extends BDeviceManager implements WirelessTstatConst
{
    /*-------------------------------------------------------------------------------------------
     *  Constants
     *-------------------------------------------------------------------------------------------*/

    public static final javax.baja.sys.Type TYPE = Sys.loadType( BWirelessTstatDeviceManager.class );
    /**
     * Shared lexicon for every user-visible label and error text in this manager, including the
     * add dialog, the discover dialog and all column headers.
     */
    static         Lexicon             lex      = Lexicon.make( BWirelessTstatDeviceManager.class );
    /**
     * Icon returned by the learn pane for every discovered row, whatever the entry holds.
     */
    static         BImage              deviceIcon = BImage.make("module://icons/x16/device.png");
    
    
   
    
   /*-------------------------------------------------------------------------------------------
    *  Columns
    *-------------------------------------------------------------------------------------------*/
       
        MgrColumn colName;
        MgrColumn colType;
        MgrColumn colDeviceExts;
        MgrColumn colStatus;
        MgrColumn colConfigStatus;
        MgrColumn colEnabled;
        MgrColumn colHealth;
        MgrColumn colmodelType;
        MgrColumn colFirmNumber;
        MgrColumn colFirmVersion;
        MgrColumn colCommModuleVersion;
        MgrColumn colCommAddress;
        MgrColumn colZigbeeAddress;
        MgrColumn colIEEEAddress;
        MgrColumn colLinkFrom;
        MgrColumn colLinkTo;
        MgrColumn colFaultCause;
        MgrColumn colLastFailCause;
        MgrColumn colLastFailTime;
        MgrColumn colLastOkTime;
        
        
        
    /**
     * Display order of the device table; filled once by initColumns and handed out by both getCols
     * and the model's makeColumns, so the same column objects serve table rows and learn-to-row
     * conversion.
     */
    MgrColumn[] cols;

    
    ///////////////////////////////////////////////////////////////
    // Types
    ///////////////////////////////////////////////////////////////

    
    public javax.baja.sys.Type getType() { return TYPE; }

    ///////////////////////////////////////////////////////////////////
    // Network
    ///////////////////////////////////////////////////////////////////
    
     public BWirelessTstatNetwork getNetwork() 
     {             
        // The manager can be opened either on the network itself or on a device folder under it;
        // both cases resolve to the owning network.
        BObject obj = getCurrentValue();
        if (obj instanceof BWirelessTstatDeviceFolder)
            return (BWirelessTstatNetwork) ((BWirelessTstatDeviceFolder)obj).getNetwork();
        if (obj instanceof BWirelessTstatNetwork)
            return (BWirelessTstatNetwork)obj;
        // Any other target yields null, and callers such as updateCommands dereference the result
        // directly.
        return null;
     }
     
    ///////////////////////////////////////////////////////////////////
    // doLoadValue
    ///////////////////////////////////////////////////////////////////
 
    public void doLoadValue(BObject obj, Context cx)
    { 
        // The base load must run first so the learn pane and its job exist before the learned
        // entries are pushed into it.
        super.doLoadValue(obj, cx);
        // Re-populates the learn table from a still-attached discovery job each time a value is
        // loaded, so reopening the view shows earlier results.
        updateLearnData();
    }

    ///////////////////////////////////////////////////////////////////
    // Learn Methods
    ///////////////////////////////////////////////////////////////////
 
    public void updateLearnData()
    {
        // The cast assumes the only job set on the learn pane is a learn-devices job; doDiscover
        // and State.restoreForOrd are the places that set it here.
        BWirelessTstatLearnDevicesJob job = (BWirelessTstatLearnDevicesJob) getLearn().getJob();
        // With no job attached the learn roots are left as they are, so whatever State restored
        // stays visible.
        if (job != null)
            getLearn().updateRoots(job.getLearnedDevices().getChildren(BWirelessTstatLearnDeviceEntry.class));
    }
    
    ///////////////////////////////////////////////////////////////////
    // Selected Device
    ///////////////////////////////////////////////////////////////////
    
  public BWirelessTstatDevice[] getSelectedDevices()
 {
     // Before the model or its table exists there is no selection to read, and the method falls
     // through to an empty array rather than null.
     if (getModel() != null && getModel().getTable() != null)
     {
         BComponent[] comps = getModel().getTable().getSelectedComponents();
         // Starts empty and grows by one for each match, so the result length equals the number of
         // selected thermostat devices; folders and other components in the selection are skipped.
         BWirelessTstatDevice[] devices = new BWirelessTstatDevice[0];

         for (int i = 0; i < comps.length; i++) 
         {
             // Uses a type check instead of instanceof so subtypes of the thermostat device also
             // pass.
             if (comps[i].getType().is(BWirelessTstatDevice.TYPE)) 
             {
                 devices = (BWirelessTstatDevice[])ArrayUtil.addOne(devices, comps[i]);
             }
         }
         // A selection holding only folders gives a zero-length array, never null.
         return devices;
     }
     
     return new BWirelessTstatDevice[0];
 }  
  
    ///////////////////////////////////////////////////////////////
    // Table Mgr Overrides
    ///////////////////////////////////////////////////////////////
    
    protected MgrModel makeModel() { return new WirelessTstatDeviceModel( this ); }
    /**
     * Each factory returns an inner class bound to this manager instance, so the model, controller
     * and learn pane all read the same cols array and columns.
     */
    protected MgrController makeController() { return new WirelessTstatDeviceController( this ); }
    protected MgrLearn makeLearn() { return new WirelessTstatMgrLearn( this ); }
    /**
     * State is what lets learned entries and the running learn job survive navigating away and
     * back.
     */
    protected MgrState makeState() { return new State(); }
    
    
    /**
     * Exposes the same array the model uses, so changing it changes the table columns too.
     */
    public MgrColumn[] getCols() { return cols; }
    
    ///////////////////////////////////////////////////////////////
    // constructor
    ///////////////////////////////////////////////////////////////

    public BWirelessTstatDeviceManager()
    {
        // Fills every column field and the cols array; the learn pane's toRow reads these fields,
        // so they must be set before any learn row is converted.
        initColumns();
    }
    
    
    
 ///////////////////////////////////////////////////////////////
    // MgrModel
    ///////////////////////////////////////////////////////////////
    
    public class WirelessTstatDeviceModel extends DeviceModel 
    {
        /**
         * Takes the manager as a BDeviceManager but the columns come from the enclosing instance's
         * cols field.
         */
        public WirelessTstatDeviceModel(BDeviceManager mgr) { super(mgr); }
        
        /**
         * Returns the shared array itself, not a copy, so the table and getCols agree on order.
         */
        protected MgrColumn[] makeColumns() { return cols; }

        /**
         * Subscribes two levels deep so that values in the devices' nested info structures, such
         * as address and model info, stay live in the table.
         */
        public int getSubscribeDepth() { return 2; }

       
        /**
         * Creates the device through the one-argument factory and then stamps the comm address, so
         * promptForNew gets rows whose address is already set before the edit dialog opens.
         */
        public BComponent newInstance(MgrTypeInfo type, int address) throws Exception 
        {
            // The cast fails for any type not derived from the thermostat device; getNewTypes only
            // offers that type.
            BWirelessTstatDevice dev = (BWirelessTstatDevice) newInstance(type);
            dev.setAddress(address);
            return dev;
        }

        /**
         * Offers a single creatable type, so the New dialog's type drop-down has exactly one entry
         * and index 0 is always valid.
         */
        public MgrTypeInfo[] getNewTypes() 
        {
        	return new MgrTypeInfo[] { MgrTypeInfo.make(BWirelessTstatDevice.TYPE.getTypeInfo()) };
        }
    }
    
    
    public class WirelessTstatDeviceController extends DeviceController 
    {

        public WirelessTstatDeviceController(BDeviceManager mgr) 
        { 
            super(mgr); 
            // The same flag value is given to quick add, learn mode, new folder and match;
            // all-descendants gets a different one.
            quickAdd      .setFlags(15);
            learnMode     .setFlags(15);
            newFolder     .setFlags(15);
            match         .setFlags(15);
            allDescendants.setFlags(2);
        }

        
        /**
         * Asks for a type, a count and a starting comm address, then builds one edit row per
         * address, giving consecutive addresses starting at the given one.
         */
        public MgrEdit promptForNew(Context cx) throws Exception 
        {
            // check new types
            MgrTypeInfo[] infos = getManager().getModel().getNewTypes();
            // Guards against a model with no creatable types; the user sees an error and nothing
            // is added.
            if (infos == null) 
            {
                BDialog.error(getManager(), "Must override BAbstractManager.getNewTypes()");
                return null;
            }

            // create dialog
            BListDropDown typeField = new BListDropDown();
            for (int i = 0; i < infos.length; ++i) typeField.getList().addItem(infos[i]);
            typeField.setSelectedIndex(0);
            // Both count and start address default to 1, so accepting the dialog unchanged adds
            // one device at address 1.
            BTextField countField = new BTextField("1", 6);
            BTextField start = new BTextField("1", 6);  
            
            BGridPane pane = new BGridPane(2);
            pane.add(null, new BLabel(lex.getText("deviceManager.add.type"))); pane.add(null, typeField);
            pane.add(null, new BLabel(lex.getText("deviceManager.add.count"))); pane.add(null, countField);
            pane.add(null, new BLabel(lex.getText("deviceManager.add.startAddress"))); pane.add(null, start);
            // The New command's label doubles as the dialog title and as the title of the returned
            // edit.
            String title = newCommand.getLabel();
            
			// prompt user
			MgrTypeInfo type = null;
			// Seeded with defaults so they are defined before the loop, though each pass
			// overwrites them from the fields.
			int count = 0;
			int startAddress = 1;

			// Every path through the body either returns or sets valid, so the dialog is shown
			// once per call.
			for (boolean valid = false; !valid;) 
			{
				// A cancel response abandons the add and returns null, so no rows are created.
				int response = BDialog.open(getManager(), title, pane, 3);
				if (response == BDialog.CANCEL) 
					return null;
				// parse response back
				type = (MgrTypeInfo) typeField.getSelectedItem();
				// Non-numeric text in either field makes parseInt throw NumberFormatException,
				// which propagates out of promptForNew.
				count = Integer.parseInt(countField.getText());
                startAddress = Integer.parseInt(start.getText());
                // validate address
				if( startAddress + count - 1 > 255)
				{
					  // Rejects a range whose last address would pass 255, for example start 250
					  // and count 10 gives 259 and aborts the whole add with no rows.
					  BDialog.error(getManager(), lex.getText("deviceManager.error.invalidCount"));
					  return null;
				}
					
				// The upper bound is checked here against the last address; the lower bound is
				// left to the per-row check below.
				valid = true;
			}
           

            // setup MgrEditRows
            MgrEdit edit = makeEdit(title);
            // Count 0 or a negative count skips the loop and returns an empty edit; start address
            // and loop index advance together.
            for (int i = 0; i < count; ++i, startAddress++) 
            {
               // Catches starts below 1, such as start 0, which pass the range check above; any
               // out-of-range address aborts the whole add even if earlier rows were already
               // built.
               if ( (startAddress < 1) || (startAddress > 255)  )
               {
                   BDialog.error(getManager(),lex.getText("deviceManager.error.invalidCount"));
                   return null;
               }
               // Uses the model's two-argument factory so each new device carries its own comm
               // address.
               BComponent newChild = ((WirelessTstatDeviceModel)getManager().getModel()).newInstance(type, startAddress);
                MgrEditRow row = new MgrEditRow(newChild, null, infos);
                edit.addRow(row);
                // Names follow the address, so start 10 with count 3 gives WirelessTstat_10,
                // WirelessTstat_11 and WirelessTstat_12.
                row.setDefaultName("WirelessTstat_"+startAddress);
            }
            // The caller receives the prepared rows; nothing is added to the station until that
            // edit is committed.
            return edit;

        }
        
       
        public CommandArtifact doDiscover( Context cx) throws Exception 
        {
            // Runs the base discover behavior before showing the thermostat-specific configuration
            // dialog.
            super.doDiscover(cx);
            
            // Edits a copy so that cancelling the dialog leaves the network's stored discovery
            // settings unchanged.
            BWirelessTstatDeviceDiscoveryConfig frmCopy = (BWirelessTstatDeviceDiscoveryConfig)owner.getNetwork().getDeviceDiscoverConfig().newCopy();
            
            // The field editor returns the edited copy, or null when the dialog is dismissed, in
            // which case no job is started.
            frmCopy = (BWirelessTstatDeviceDiscoveryConfig) BWbFieldEditor.dialog(this.getManager(), lex.getText("deviceManager.discover.description"), frmCopy);
            
            // Only on a confirmed dialog is the earlier learn state thrown away and a new job
            // started.
            if( frmCopy != null )
            {
                // cancel any running discovery job
                BJob lj = getManager().getLearn().getJob();
                // A previous learn job is disposed before a new one is submitted, so only one
                // discovery job feeds this learn pane.
                if (lj != null) lj.dispose();
                // Clears the learn table right away so entries from the previous run do not show
                // while the new job runs.
                getManager().getLearn().updateRoots(new Object[0]);
                
                // submit new discover job
                owner.getNetwork().setDeviceDiscoverConfig(frmCopy);
                
                // The network stores the chosen settings first, then submits the job with the same
                // settings and returns the job's ord, which is attached to the learn pane.
                BOrd jobord = owner.getNetwork().submitDeviceDiscoveryJob(frmCopy);
                // Attaching the job lets the learn pane receive jobComplete, which in turn
                // refreshes the learn rows.
                owner.getLearn().setJob(jobord);
            }
           
            // The command produces nothing undoable, whether or not discovery was started.
            return null;         
        } 
        
        /** Do ping wirelessTstat devices when doing a match. */
        protected CommandArtifact doMatch( Object value, BComponent comp, Context cx) throws Exception 
        {
            // The base match links the learned entry to the existing component; the ping follows
            // only after it returns without throwing.
            CommandArtifact ca = super.doMatch( value, comp, cx);
            
            // Pings a matched thermostat right away so its status and health reflect the device at
            // its matched address.
            if (comp instanceof BWirelessTstatDevice)
                ((BWirelessTstatDevice)comp).ping();
            
            return ca;
        }
        
        protected IMgrCommand[] makeCommands() 
        {
            // Declares the toolbar and menu commands, in this order.
            return new IMgrCommand[] { learnMode, discover, add, quickAdd, edit, match, newFolder, newCommand, allDescendants, cancel };
        }
        
        public void updateCommands() 
        {
            // The base update runs first, and the two commands below are then overridden by
            // network readiness.
            super.updateCommands();
            
            // Assumes the manager is open on a network or device folder; getNetwork returns null
            // for any other target.
            BWirelessTstatNetwork nw = ((BWirelessTstatDeviceManager)getManager()).getNetwork();
            
            // Discovery and learn mode need both the serial port and the wireless parameters
            // configuration in an ok status; if either is not ok, both commands are disabled.
            boolean okPort = nw.getSerialPortConfig().getStatus().isOk();
            boolean okRouterConfig = nw.getWirelessParametersConfig().getStatus().isOk();
            
            if (okPort && okRouterConfig)
            {
                discover.setEnabled(true);
                learnMode.setEnabled(true);
            }
            else
            {
                discover.setEnabled(false);
                learnMode.setEnabled(false);
            }
        }
        
        /**
         * Explicit reference to the enclosing manager, used to reach the network and learn pane
         * from inside controller methods.
         */
        final BWirelessTstatDeviceManager owner = BWirelessTstatDeviceManager.this;
    }
    
 ///////////////////////////////////////////////////////////////
    // Learn Support
    ///////////////////////////////////////////////////////////////
    
    public class WirelessTstatMgrLearn extends MgrLearn
    {
        /**
         * Drives the learn (discovered) table: its columns, conversion of entries into new device
         * rows, and matching of entries to existing devices.
         */
        public WirelessTstatMgrLearn(BDeviceManager mgr) { super(mgr); }        

        protected MgrColumn[] makeColumns() 
        {
            // Learn columns read nested properties of each discovered entry through its model info
            // and address info structs, so no per-entry column code is needed.
            return new MgrColumn[] {
                new MgrColumn.PropPath( lex.getText("deviceManager.modelName"), new Property[] { BWirelessTstatLearnDeviceEntry.modelInfo ,BWirelessTstatDeviceModelInfo.modelName }, 1),
                new MgrColumn.PropPath( lex.getText("deviceManager.commAddress"), new Property[] { BWirelessTstatLearnDeviceEntry.addressInfo ,BWirelessTstatDeviceAddressInfo.address }, 1),
                new MgrColumn.PropPath( lex.getText("deviceManager.firmwareNumber"), new Property[] { BWirelessTstatLearnDeviceEntry.modelInfo ,BWirelessTstatDeviceModelInfo.firmwareNumber }, 3),
                new MgrColumn.PropPath( lex.getText("deviceManager.firmwareVersion"), new Property[] { BWirelessTstatLearnDeviceEntry.modelInfo ,BWirelessTstatDeviceModelInfo.firmwareVersion }, 3),
                new MgrColumn.PropPath( lex.getText("deviceManager.zigbeeAddress"), new Property[] { BWirelessTstatLearnDeviceEntry.addressInfo ,BWirelessTstatDeviceAddressInfo.zigbeeAddress }, 3),
                new MgrColumn.PropPath( lex.getText("deviceManager.ieeeAddress"), new Property[] { BWirelessTstatLearnDeviceEntry.addressInfo ,BWirelessTstatDeviceAddressInfo.IEEEAddress }, 3),
            };
        }
        
        /**
         * One fixed icon for every discovered entry.
         */
        public BImage getIcon(Object value) { return BWirelessTstatDeviceManager.deviceIcon; }
        
        /**
         * Every learned entry can only become a thermostat device, so the add dialog offers a
         * single type.
         */
        public MgrTypeInfo[] toTypes(Object node) 
        { 
            return new MgrTypeInfo[] { MgrTypeInfo.make(BWirelessTstatDevice.TYPE.getTypeInfo()) }; 
        }

        /**
         * Copies a discovered entry's identifiers into the cells of the manager's own columns, so
         * an added device starts with the learned address, radio identifiers and firmware version.
         */
        public void toRow(Object node, MgrEditRow row) 
        {
            BWirelessTstatLearnDeviceEntry entry = (BWirelessTstatLearnDeviceEntry)node;
            BDynamicEnum     modelName       = entry.getModelInfo().getModelName();
            int                 commAddress      = entry.getCommAddress();
            
            // The model type cell is set only when the column reports itself editable; otherwise
            // the row keeps the model type from the new device.
            if (owner.colmodelType.isEditable())
                row.setCell(owner.colmodelType, modelName);
            // The comm address is an int on the entry and is boxed because row cells hold Baja
            // values.
            row.setCell(owner.colCommAddress, BInteger.make(commAddress));
            row.setCell(owner.colZigbeeAddress, entry.getZigbeeAddress());
            row.setCell(owner.colIEEEAddress, entry.getIEEEAddress());
            row.setCell(owner.colFirmVersion, BInteger.make(entry.getFirmwareVersion()));
            
            // The default name joins the model name's string form and the comm address with an
            // underscore.
            row.setDefaultName(modelName + "_" + commAddress);
        }

        /**
         * Counts an entry as already present only when the comm address, firmware number, Zigbee
         * address and IEEE address all equal the device's.
         */
        public boolean isExisting(Object node, BComponent existing)
        {
            // Non-thermostat components, including folders, never match.
            if (!existing.getType().is(BWirelessTstatDevice.TYPE))
                return false;
         
            BWirelessTstatLearnDeviceEntry entry  = (BWirelessTstatLearnDeviceEntry)node;
            BWirelessTstatDevice        dev     = (BWirelessTstatDevice)existing;
            boolean sameAddress = false;
            // Comm address and firmware number are compared as primitives with ==.
            if  ( dev.getAddress() == entry.getCommAddress() )
                    sameAddress=true;
            boolean sameFirmware = false;
            if ( dev.getThermostatFirmwareNumber() == entry.getFirmwareNumber() )
                sameFirmware = true;
            
            // The non-short-circuit & evaluates every operand, so both equals calls run even after
            // an earlier mismatch; all four must hold for true.
            if (sameAddress & sameFirmware & dev.getZigbeeAddress().equals( entry.getZigbeeAddress() ) & dev.getIEEEAddress().equals( entry.getIEEEAddress() ))
                return true;
            return false;
        }
        
        /**
         * Looser than isExisting: a device may be matched when the firmware number agrees and
         * either the IEEE address or the comm address agrees.
         */
        public boolean isMatchable(Object node, BComponent existing)
        {
            if (!existing.getType().is(BWirelessTstatDevice.TYPE))
                return false;

            BWirelessTstatLearnDeviceEntry entry = (BWirelessTstatLearnDeviceEntry)node;
            BWirelessTstatDevice        dev   = (BWirelessTstatDevice)existing;
            
            // Firmware agreement is required in both accepted cases below.
            boolean sameFirmware  =   (dev.getThermostatFirmwareNumber() == entry.getFirmwareNumber());
            
            // Same firmware and IEEE address match even if the device has since been given another
            // comm address.
            if ( sameFirmware & dev.getIEEEAddress().equals( entry.getIEEEAddress() ) )
                return true;
            
            // Falls back to firmware plus comm address, for example both at address 12 with
            // firmware 5, so a device with a different stored IEEE address can still be matched.
            if ( (dev.getThermostatFirmwareNumber() == entry.getFirmwareNumber()) & (dev.getAddress()==entry.getCommAddress()))
                return true;
            return false;
        }
        
        public void jobComplete(BJob job)
        {
            // Base completion handling runs before the learned entries are captured.
            super.jobComplete(job);
        
            // Results are read only from thermostat learn jobs; other job types just get the base
            // handling.
            if (job instanceof BWirelessTstatLearnDevicesJob)
            {
                BFolder learned = ((BWirelessTstatLearnDevicesJob)job).getLearnedDevices();
                // Keeps the entries so State can restore the learn table later even if the job is
                // gone.
                lastLearn = (BWirelessTstatLearnDeviceEntry[])learned.getChildren(BWirelessTstatLearnDeviceEntry.class);

                // refresh the learn table
                owner.updateLearnData();
            }
        }
        
        /**
         * Scans the network's thermostat devices in order and returns the first one that
         * isExisting accepts, or null when none does.
         */
        public BComponent getExisting(Object node)
        {
            // Reads devices from the network, not from the table, so devices in sub-folders that
            // are not shown still count.
            BWirelessTstatDevice[] devices = owner.getNetwork().getWirelessDevices();
            
            for (int i = 0; i < devices.length; i++) 
            {
                BWirelessTstatDevice wirelessDevice = devices[i];
                if( isExisting(node, wirelessDevice) )
                        return wirelessDevice;
            }
            return null;
            
        }
        
        /**
         * Entries from the most recent completed learn job; null until one completes, and copied
         * into State on navigation.
         */
        BWirelessTstatLearnDeviceEntry[] lastLearn;
        /**
         * Enclosing manager, used to reach the shared column objects, the network and
         * updateLearnData.
         */
        final BWirelessTstatDeviceManager owner = BWirelessTstatDeviceManager.this;
    }

    /**
     * Carries the learn results and the learn job across navigation away from and back to this
     * manager.
     */
    class State extends DeviceState
    {
        protected void saveForOrd(BAbstractManager m)
        { 
            super.saveForOrd(m);
            // The cast holds because makeLearn always builds a WirelessTstatMgrLearn.
            WirelessTstatMgrLearn s = (WirelessTstatMgrLearn)m.getLearn();
            // Copies the learn pane's cached entries; null when no learn job has completed yet.
            lastLearn = s.lastLearn;

            // Only a thermostat learn job is kept, so updateLearnData's cast holds after restore.
            if (s.getJob() instanceof BWirelessTstatLearnDevicesJob)
                lrnJob = s.getJob();
        }

        protected void restoreForOrd(BAbstractManager m) 
        { 
            // The base restore runs first, then the learn rows and job are put back.
            super.restoreForOrd(m); 
            WirelessTstatMgrLearn s = (WirelessTstatMgrLearn)m.getLearn();
            
            // Restores the saved entries, or an empty root list so no rows from another view stay
            // behind.
            if (lastLearn != null)
                s.updateRoots(lastLearn);
            else
                s.updateRoots(new Object[0]);

            // Reattaching the job lets a discovery that was still running deliver jobComplete
            // after the view is reopened.
            if (lrnJob != null)
                s.setJob(lrnJob);
        }

        /**
         * Snapshot of the learn pane's entries taken by saveForOrd.
         */
        BWirelessTstatLearnDeviceEntry[] lastLearn;
        /**
         * Learn job captured by saveForOrd; stays null unless a thermostat learn job was attached.
         */
        BJob lrnJob;
    }
  
    /**
     * Column showing a device's model name; choosing a model in it also sets the device's firmware
     * number from that choice.
     */
    public static class ModelType extends MgrColumn
    {
        public ModelType() { super(BWirelessTstatDeviceManager.lex.getText("deviceManager.modelName"), 1); }
        public ModelType(int flags) { super(BWirelessTstatDeviceManager.lex.getText("deviceManager.modelName"), flags); }
        /**
         * Reads the model name from the device's info struct each time the cell is drawn.
         */
        public Object get(Object row) { return ((BWirelessTstatDevice)row).getDeviceInfo().getModelName(); }
      
       public void save(MgrEditRow row, BValue newValue, Context c)
        {
            BWirelessTstatDevice        dev     = (BWirelessTstatDevice ) row.getTarget();
            // Works on a copy of the info struct and writes the whole struct back, so the model
            // name and firmware number change in one set.
            BWirelessTstatDeviceModelInfo info    = (BWirelessTstatDeviceModelInfo) dev.getDeviceInfo().newCopy();
            BDynamicEnum                selItem = (BDynamicEnum)newValue;
                
            info.setModelName(selItem);
            // The firmware number is taken from the chosen enum's ordinal, so picking the entry
            // with ordinal 4 stores firmware number 4.
            info.setFirmwareNumber( selItem.getOrdinal() );

            // Writing with the caller's context lets the framework treat this as one edit.
            dev.set(BWirelessTstatDevice.deviceInfo, info, c);
        }
        
        public BWbEditor toEditor(MgrEditRow[] rows, int col, BWbEditor cur) 
        {
            // No editor is given in dialogs titled Add or Edit; every other dialog gets one, built
            // from the first row's cell.
            if (rows[0].getEdit().getTitle().equals("Add"))
                return null;
            
            if (rows[0].getEdit().getTitle().equals( "Edit" ))
                return null;
            else
            {
                
                BDynamicEnum modelName = (BDynamicEnum)rows[0].getCell(col);
                BWbFieldEditor ret = BWbFieldEditor.makeFor(modelName,null);
                
                // Reuses the current editor when it is of the same class, keeping its widget
                // rather than building a new one.
                if (cur != null)
                    if (cur.getClass().equals( ret.getClass()))
                        ret = (BWbFieldEditor)cur;
                
                // The first row's model name seeds the editor even when several rows are edited.
                ret.loadValue(modelName,null);
                return ret;
            }
            
        }

        /**
         * Saves the editor's value into the cell of every row, so a multi-row edit gives all
         * selected devices the same model.
         */
        public void fromEditor(MgrEditRow[] rows, int col, BWbEditor editor) 
        throws Exception
        {
            // apply the selected model to every row
            BDynamicEnum val  = (BDynamicEnum)editor.saveValue();            
            for(int i=0; i<rows.length; ++i) rows[i].setCell(col, val);
        }

        /**
         * Loads the enum value behind the model name, the value type that save and fromEditor
         * expect.
         */
        public BValue load(MgrEditRow row) { return ((BWirelessTstatDevice)row.getTarget()).getDeviceInfo().getModelName().getEnum(); }
    }
    
    /**
     * Read-only column showing the communication module version as major.minor.
     */
    public static class CommModuleVersion extends MgrColumn
    {
        public CommModuleVersion(String name, int flags) { super(name, flags);  }
        public CommModuleVersion(String name) { super(name); }
        public Object get(Object row) 
        { 
        	BWirelessTstatDeviceModuleInfo comInfo = ((BWirelessTstatDevice)row).getCommunicationModuleInfo();
    		
            // Builds the text from the two version fields and passes it to BFloat.make; major 2
            // and minor 5 give 2.5.
            return BFloat.make(comInfo.getZigbeeModuleMajorVersion() + "." + comInfo.getZigbeeModuleMinorVersion()); 
            
        }
                
        public String toDisplayString(Object row, Object org, Context cx) 
        {
        	BWirelessTstatDeviceModuleInfo comInfo = ((BWirelessTstatDevice)row).getCommunicationModuleInfo();
    		
            // The display string is built from the fields directly, for example 2 and 5 shown as
            // 2.5.
            return comInfo.getZigbeeModuleMajorVersion() + "." + comInfo.getZigbeeModuleMinorVersion(); 
        }
       
    }
    
    
    /**
     * Property-path column that can be edited only when one row is edited outside the Add dialog.
     */
    public static class SingleRowPropPath extends MgrColumn.PropPath
    {

        ///////////////////////////////////////////////////////////////////////////
        // Constructors
        ///////////////////////////////////////////////////////////////////////////
        
        public SingleRowPropPath(Property[] paths)
        { 
            super(paths);
        }
        
        public SingleRowPropPath(String name, Property[] paths, int flags)
        { 
            super(name, paths, flags);
        }

        public SingleRowPropPath(Property[] paths, int flags)
        { 
            super(paths, flags);
        }

      
        public BWbEditor toEditor(MgrEditRow[] rows, int col, BWbEditor cur) 
        {
        	// Editing is allowed for a single row only; several rows get no editor, since each
        	// device needs its own value.
        	if( rows.length!=1)
                return null;
            // Rows in an Add dialog get no editor from this column, since promptForNew has already
            // set each address.
            if (rows[0].getEdit().getTitle().equals("Add"))
                return null;
            // The single-row, non-Add case uses the normal property-path editor.
            return super.toEditor(rows, col, cur);
        }

        public void fromEditor(MgrEditRow[] rows, int col, BWbEditor editor) 
        throws Exception
        {
           // Writes the edited value back with the base property-path logic.
           super.fromEditor(rows, col, editor);
        }

   }
    
    /**
     * Builds every column object, then fixes the table order in cols; fields set here are also
     * read by the learn pane's toRow.
     */
    private final void initColumns()
    {
        colName         = new MgrColumn.Name();
        colType         = new MgrColumn.Type(4);
        // A throwaway thermostat device instance is passed so the column can learn which device
        // extensions to show.
        colDeviceExts   = new DeviceExtsColumn(new BWirelessTstatDevice());
        colStatus       = new MgrColumn.Prop( BDevice.status      );
        colConfigStatus = new MgrColumn.Prop( BWirelessTstatDevice.configStatus, 2     );
        colEnabled      = new MgrColumn.Prop( BDevice.enabled  , 1    );
        colHealth       = new MgrColumn.Prop( BDevice.health      );
                
        /*
         * Device info
         */
        colmodelType = new ModelType();
        // Firmware number and version are read from the device info struct, the same struct that
        // ModelType.save rewrites.
        colFirmNumber = new MgrColumn.PropPath( lex.getText("deviceManager.firmwareNumber"), new Property[] { BWirelessTstatDevice.deviceInfo, BWirelessTstatDeviceModelInfo.firmwareNumber }, 6);
        colFirmVersion = new MgrColumn.PropPath( lex.getText("deviceManager.firmwareVersion"), new Property[] { BWirelessTstatDevice.deviceInfo, BWirelessTstatDeviceModelInfo.firmwareVersion }, 7);
        /*
         * Addressing info
         */        
        
        colCommModuleVersion = new CommModuleVersion(lex.getText("deviceManager.commModuleVersion"),6);
        
        // The comm address uses the single-row path column, so no two devices can be given one
        // address in a single multi-row edit.
        colCommAddress = new SingleRowPropPath( lex.getText("deviceManager.commAddress"), new Property[] { BWirelessTstatDevice.addressInfo , BWirelessTstatDeviceAddressInfo.address }, 1);
        colZigbeeAddress = new MgrColumn.PropPath( lex.getText("deviceManager.zigbeeAddress"), new Property[] { BWirelessTstatDevice.addressInfo , BWirelessTstatDeviceAddressInfo.zigbeeAddress }, 7);
        colIEEEAddress = new MgrColumn.PropPath( lex.getText("deviceManager.ieeeAddress"), new Property[] { BWirelessTstatDevice.addressInfo , BWirelessTstatDeviceAddressInfo.IEEEAddress }, 7);
        
        /*
        * Signal strength info
        */
       colLinkFrom = new MgrColumn.PropPath( lex.getText("deviceManager.toCoordinator"), new Property[] { BWirelessTstatDevice.wirelessSignalInfo , BWirelessTstatLinkQualityInfo.CRSS, }, 6);
       // Both signal columns read from the device's link quality info, one for the link toward the
       // coordinator and one toward the device.
       colLinkTo = new MgrColumn.PropPath( lex.getText("deviceManager.toDevice"), new Property[] { BWirelessTstatDevice.wirelessSignalInfo , BWirelessTstatLinkQualityInfo.TRSS, }, 6);
       

       /*
        * Faults
        */
       colFaultCause   = new MgrColumn.Prop( BDevice.faultCause , 4);
       // Last fail cause, last fail time and last ok time are read from the ping health struct
       // under the device's health property.
       colLastFailCause= new MgrColumn.PropPath( lex.getText("deviceManager.lastFailCause"), new Property[] { BDevice.health, BPingHealth.lastFailCause }, 6);
       colLastFailTime = new MgrColumn.PropPath( lex.getText("deviceManager.lastFailTime"), new Property[] { BDevice.health, BPingHealth.lastFailTime }, 6);
       colLastOkTime   = new MgrColumn.PropPath( lex.getText("deviceManager.lastOkTime"), new Property[] { BDevice.health, BPingHealth.lastOkTime }, 6);

       
 // initialize columns
        cols = new MgrColumn[] 
        { 
              colName,                
              colType,
              colDeviceExts,
              colmodelType,
              colFirmNumber,
              colFirmVersion, 
              colCommModuleVersion,
              colCommAddress,
              colLinkFrom,
              colLinkTo,
              colZigbeeAddress,
              colIEEEAddress,
              colStatus, 
              colConfigStatus,
              colEnabled,
              colHealth,
              colLastFailTime,
              colLastOkTime,
              colLastFailCause,
              colFaultCause
        };        
    }
}
