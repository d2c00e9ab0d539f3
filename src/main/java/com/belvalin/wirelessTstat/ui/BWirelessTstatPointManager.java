/*
 * Drives the Workbench point manager for wireless thermostat points: it builds the table columns,
 * creates control points fitted with the driver's proxy extensions, runs point discovery and fills
 * the discovered table. Discovery starts in the controller's doDiscover, which submits a job
 * through the device extension and hands its ord to the learn pane. When that job completes,
 * jobComplete calls updateDiscoveryRows, which turns the job's learned entries into table roots.
 * The learn methods then map each entry to point types, rows, icons and match or existing checks.
 * newInstance and addInstances create the points and place them in the container together with a
 * display-name map. The outer class holds shared state used by the inner classes: the cached
 * device extension and the column objects.
 */
package com.belvalin.wirelessTstat.ui;

import com.tridium.util.EscUtil;
import com.belvalin.wirelessTstat.BWirelessTstatDevice;
import com.belvalin.wirelessTstat.BWirelessTstatLearnPointEntry;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.job.BWirelessTstatLearnPointsJob;
import com.belvalin.wirelessTstat.point.BWirelessTstatBooleanProxyExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatEnumProxyExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatNumericProxyExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatPointDeviceExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt;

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
import javax.baja.driver.point.BIPointFolder;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.ui.point.BPointManager;
import javax.baja.driver.ui.point.PointController;
import javax.baja.driver.ui.point.PointModel;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.space.Mark;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.BFolder;
import javax.baja.util.BNameMap;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * Implements WirelessTstatConst so the driver's shared constants are in scope; the inner
 * controller, model and learn classes reach the outer instance's columns, lexicon and device
 * extension directly.
 */
public class BWirelessTstatPointManager extends BPointManager implements WirelessTstatConst
{

    //region Property: "type"

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWirelessTstatPointManager.class);

    //endregion Property: "type"

    //region Constructor

    public BWirelessTstatPointManager()
    {
        // Builds the column objects here so that cols, which the model's makeColumns returns
        // as-is, and the column fields used by toRow are set once this manager exists.
        initColumns();
    }

    //endregion Constructor

    //region Override Methods

    protected MgrModel makeModel()
    {
        return new WirelessTstatPointModel(this);
    }

    protected MgrLearn makeLearn()
    {
        return new WirelessTstatMgrLearn(this);
    }

    protected MgrController makeController()
    {
        return new WirelessTstatPointController(this);
    }

    /**
     * Caches the device extension of the folder being loaded before the superclass load runs, so
     * getDeviceExt does not have to resolve it later. Any exception here is swallowed and the
     * controller's disableAll is called instead, for example a ClassCastException when the value
     * is not a point folder or its device extension is not the wireless type.
     */
    public void doLoadValue(BObject object, Context context)
    {
        try
        {
            deviceExt = (BWirelessTstatPointDeviceExt) ((BIPointFolder) object).getDeviceExt();

            super.doLoadValue(object, context);
        }
        catch (Exception ignore)
        {
            ((WirelessTstatPointController) getController()).disableAll();
        }
    }

    //endregion Override Methods

    //region Getters

    public BWirelessTstatPointDeviceExt getDeviceExt()
    {
        // Resolves the extension lazily from the current value when doLoadValue has not set it
        // yet; once set, the cached reference is returned on every later call.
        if (deviceExt == null)
        {
            deviceExt = (BWirelessTstatPointDeviceExt) ((BIPointFolder) getCurrentValue()).getDeviceExt();
        }

        return deviceExt;
    }

    public BWirelessTstatDevice getDevice()
    {
        // The cast assumes the device extension always belongs to a wireless thermostat device.
        return (BWirelessTstatDevice) getDeviceExt().getDevice();
    }

    //endregion Getters

    //region Learn Points
    
    void updateDiscoveryRows(BComponent target)
    {
        // The cast needs the completed job to be the learn points job; the only caller shown,
        // jobComplete, checks that with instanceof first.
        BWirelessTstatLearnPointsJob driverJob = (BWirelessTstatLearnPointsJob) target;

        BFolder points = driverJob.getLearnedPoints();
        // Only children of the learn entry type are taken from the learned folder, so any other
        // child the job adds is left out of the discovered table.
        BWirelessTstatLearnPointEntry[] ent = (BWirelessTstatLearnPointEntry[]) points.getChildren(BWirelessTstatLearnPointEntry.class);
        for (int i = 0; i < ent.length; i++)
        {
            // Each entry's loadSlots runs before the array is passed to the learn pane, so the
            // entries are prepared before the discovered columns read their properties.
            ent[i].loadSlots();
        }
        getLearn().updateRoots(ent);
    }

    public static Lexicon getLex()
    {
        return lex;
    }

    //endregion Learn Points

    //region Columns

    private final void initColumns()
    {
        // The numeric and bit-combined arguments here and below are passed straight through to the
        // framework's column constructors.
        this.colPath = new MgrColumn.Path(2);
        this.colName = new MgrColumn.Name();
        this.colType = new MgrColumn.Type();
        this.colToString = new MgrColumn.ToString("Out", 0);

        // Property-path columns reach through the point's proxy extension, so the address, poll
        // frequency and scale factor cells only resolve on points whose extension is the wireless
        // type.
        this.colAddress = new MgrColumn.PropPath(
                new Property[]{BControlPoint.proxyExt, BWirelessTstatProxyExt.address}, 
                1|2);

        // Unlike the other property columns, the scale column takes its header text from the
        // lexicon.
        this.colScale = new MgrColumn.PropPath(
                lex.getText("pointManager.pointScale"), 
                new Property[]{BControlPoint.proxyExt, BWirelessTstatProxyExt.scaleFactor}, 
                1|2);

        this.colEnabled = new MgrColumn.PropPath(
                new Property[]{BControlPoint.proxyExt, BProxyExt.enabled}, 
                1|2);

        this.colFacets = new MgrColumn.PropPath(
                new Property[]{BControlPoint.facets}, 
                1|2|4);

        this.colTuning = new MgrColumn.PropPath(
                new Property[]{BControlPoint.proxyExt, BProxyExt.tuningPolicyName}, 
                1|2);

        this.colPollFreq = new MgrColumn.PropPath(
                new Property[]{BControlPoint.proxyExt, BWirelessTstatProxyExt.pollFrequency}, 
                1|2);

        this.colDeviceFacets = new MgrColumn.PropPath(
                new Property[]{BControlPoint.proxyExt, BProxyExt.deviceFacets},
                1|2);

        this.colConversion = new MgrColumn.PropPath(
                new Property[]{BControlPoint.proxyExt, BProxyExt.conversion},
                1|2);

        // The fault cause, read value and write value columns are built without a flags argument,
        // unlike the columns above.
        this.colFaultCause = new MgrColumn.PropPath(
                new Property[]{BControlPoint.proxyExt, BProxyExt.faultCause});

        this.colReadValue = new MgrColumn.PropPath(
                new Property[]{BControlPoint.proxyExt, BProxyExt.readValue});

        this.colWriteValue = new MgrColumn.PropPath(
                new Property[]{BControlPoint.proxyExt, BProxyExt.writeValue});

        // The order of this array sets the order of the columns in the table. toRow sets cells by
        // these same field references, so a column must be the same object in both places.
        this.cols = new MgrColumn[] { 
                this.colPath,
                this.colName,
                this.colType,
                this.colToString,
                this.colAddress,
                this.colEnabled,
                this.colFacets,
                this.colTuning,
                this.colPollFreq,
                this.colDeviceFacets,
                this.colConversion,
                this.colScale,
                this.colReadValue,
                this.colWriteValue,
                this.colFaultCause};
    }

    //endregion Columns
            
    //region Members

    static Lexicon lex = Lexicon.make(BWirelessTstatPointManager.class);
    /**
     * Cache filled by doLoadValue or lazily by getDeviceExt.
     */
    private BWirelessTstatPointDeviceExt deviceExt;

    /**
     * Icons chosen by getIcon for discovered entries; the question mark covers entries whose type
     * is not recognised.
     */
    static final BImage booleanIcon = BImage.make("module://icons/x16/statusBoolean.png");
    static final BImage numericIcon = BImage.make("module://icons/x16/statusNumeric.png");
    static final BImage enumIcon = BImage.make("module://icons/x16/statusEnum.png");
    static final BImage stringIcon = BImage.make("module://icons/x16/statusString.png");
    static final BImage questionMarkIcon = BImage.make("module://icons/x16/questionMark.png");

    /**
     * Name of the slot on the add container that holds the name map built by addInstances.
     */
    private static final String NAME_MAP = "displayNames";

    MgrColumn colPath;
    MgrColumn colName;
    MgrColumn colType;
    MgrColumn colToString;

    MgrColumn colAddress;
    MgrColumn colScale;
    MgrColumn colEnabled;
    MgrColumn colFacets;
    MgrColumn colTuning;
    MgrColumn colPollFreq;
    MgrColumn colDeviceFacets;
    MgrColumn colConversion;
    MgrColumn colFaultCause;
    MgrColumn colReadValue;
    MgrColumn colWriteValue;

    MgrColumn[] cols;

    /**
     * Sets the state of the built-in manager commands and routes discovery through the device
     * extension.
     */
    public class WirelessTstatPointController extends PointController
    {
        public WirelessTstatPointController(BPointManager manager)
        {
            super(manager);

            // Each command's flags are set to fixed values right after the superclass constructor
            // has created the commands.
            newFolder.setFlags(15);
            allDescendants.setFlags(2);
            newCommand.setFlags(15);
            edit.setFlags(15);
            learnMode.setFlags(7);
            discover.setFlags(7);
            add.setFlags(15);
            match.setFlags(15);
            quickAdd.setFlags(15);
        }

        //region Discovery Job

        public CommandArtifact doDiscover(Context cx)
            throws Exception
        {
            // The superclass handling runs first. The job is then submitted through the device
            // extension, and its ord is given to the learn pane, which lets jobComplete fire when
            // the job finishes. No command artifact is returned.
            super.doDiscover(cx);
            BWirelessTstatPointDeviceExt pointDeviceExt = BWirelessTstatPointManager.this.getDeviceExt();
            BOrd ord = pointDeviceExt.submitPointDiscoveryJob();
            BWirelessTstatPointManager.this.getLearn().setJob(ord);

            return null;
        }

        //endregion Discovery Job
        
        //region Disable All
        
        public void disableAll()
        {
        }
        
        //endregion Disable All

        //region Command Generator

        protected MgrController.IMgrCommand[] makeCommands()
        {
            // The order of this array is the order in which the commands are handed to the
            // framework.
            return new MgrController.IMgrCommand[] {this.learnMode, this.discover, this.newFolder, this.allDescendants, this.newCommand, this.add, this.quickAdd, this.edit, this.match};
        }

        //endregion Command Generator
    }

    /**
     * Supplies the shared columns and builds new points with the proxy extension that matches
     * their type.
     */
    public class WirelessTstatPointModel extends PointModel
    {
        public WirelessTstatPointModel(BPointManager manager)
        {
            super(manager);
        }

        protected MgrColumn[] makeColumns()
        {
            return cols;
        }

        //region New Instance

        public BComponent newInstance(MgrTypeInfo typeInfo)
                throws Exception
        {
            // The null proxy extension is the default, so a control point type that is not
            // boolean, numeric, enum or string keeps it.
            BAbstractProxyExt proxyExt = new BNullProxyExt();
            BControlPoint point = (BControlPoint) typeInfo.newInstance();

            if (point instanceof BBooleanPoint)
            {
                proxyExt = new BWirelessTstatBooleanProxyExt();
            }
            else if (point instanceof BNumericPoint)
            {
                proxyExt = new BWirelessTstatNumericProxyExt();
            }
            else if (point instanceof BEnumPoint)
            {
                proxyExt = new BWirelessTstatEnumProxyExt();
            }
            else if (point instanceof BStringPoint)
            {
                // String points are rejected by throwing, so no string point is created through
                // this path.
                throw new RuntimeException("String object not supported");
            }

            // Device facets are set only when the chosen extension is a BProxyExt. They start as a
            // copy of the point's facets, so later edits to one do not change the other.
            if (proxyExt instanceof BProxyExt)
            {
                BFacets f = (BFacets) point.getFacets().newCopy();

                ((BProxyExt) proxyExt).setDeviceFacets(f);
            }

            point.setProxyExt(proxyExt);

            return point;
        }

        //endregion New Instance

        //region Add Instances

        public CommandArtifact addInstances(MgrEditRow[] rows, Context cx)
                throws Exception
        {
            // Needs at least one row: the add container is taken from the first row and used for
            // every row.
            String[] names = new String[rows.length];
            BComponent[] comps = new BComponent[rows.length];

            // Starts from the container's existing name map when that slot holds one; otherwise it
            // starts from the empty map.
            BNameMap nm = BNameMap.NULL;
            BComponent target = rows[0].getEdit().getAddContainer();
            BValue displayNamesSlot = target.get(NAME_MAP);
            if (displayNamesSlot != null && displayNamesSlot instanceof BNameMap)
                nm = (BNameMap) displayNamesSlot;

            // Each row name has four escape sequences removed to form the slot name, and the map
            // records that name against the unescaped original row name. For example, a row named
            // "a$2db" gets the slot name "ab".
            for (int i = 0; i < rows.length; ++i)
            {
                String name = rows[i].getName();

                name = TextUtil.replace(name, "$20", "");
                name = TextUtil.replace(name, "$2d", "");
                name = TextUtil.replace(name, "$2f", "");
                name = TextUtil.replace(name, "$23", "");
                names[i] = name;
                comps[i] = rows[i].getTarget();

                nm = BNameMap.make(nm, name, EscUtil.slot.unescape(rows[i].getName()));
            }

            Mark mark = new Mark(comps, names);
            // The components are moved into the container in one step under the cleaned names.
            mark.moveTo(target, null);

            // The map is added when the slot is absent and replaced when it already holds a name
            // map. If the slot holds some other value, it is left alone and the built map is
            // discarded.
            if (displayNamesSlot == null)
            {
                target.add(NAME_MAP, nm);
            }
            else if (displayNamesSlot instanceof BNameMap)
            {
                target.set(NAME_MAP, nm);
            }
            return null;
        }

        //endregion Add Instances

    }

    /**
     * Drives the discovered table: it loads job results, defines its columns and maps entries to
     * point types, rows, icons and match checks.
     */
    public class WirelessTstatMgrLearn extends MgrLearn
    {
        public WirelessTstatMgrLearn(BWirelessTstatPointManager manager)
        {
            super(manager);
        }

        //region Learn Job Complete

        public void jobComplete(BJob job)
        {
            // The superclass completion runs first. Rows are only refreshed for the driver's learn
            // points job, and any other job is ignored here.
            super.jobComplete(job);

            if (job instanceof BWirelessTstatLearnPointsJob)
            {
                updateDiscoveryRows(job);
            }
        }
        
        //endregion Learn Job Complete
        
        //region Discovered Table

        public String makeTableTitle()
        {
            return lex.getText("pointManager.discoveredTitle");
        }

        protected MgrColumn[] makeColumns()
        {
            // Columns read the learn entry's properties directly. Their header text comes from the
            // lexicon, and the numeric flags are passed through to the framework unchanged.
            return new MgrColumn[]{
                    new MgrColumn.Name(),
                    new MgrColumn.PropPath(lex.getText("pointManager.pointType"), new Property[] {BWirelessTstatLearnPointEntry.pointType,}, 1),
                    new MgrColumn.PropPath(lex.getText("pointManager.pointAddress"), new Property[] {BWirelessTstatLearnPointEntry.pointAddress}, 3),
                    new MgrColumn.PropPath(lex.getText("pointManager.pointFacets"), new Property[] {BWirelessTstatLearnPointEntry.pointFacets}, 1),
                    new MgrColumn.PropPath(lex.getText("pointManager.pointScale"), new Property[] {BWirelessTstatLearnPointEntry.pointScale}, 3),
                    new MgrColumn.PropPath(lex.getText("pointManager.tuningPolicy"), new Property[] {BWirelessTstatLearnPointEntry.tuningPolicy}, 3)};
        }

        //endregion Discovered Table

        //region Learn Modes

        public MgrTypeInfo[] toTypes(Object learnEntry)
                throws Exception
        {
            // Compares the entry's pointType string with the display names of eight control point
            // types, obtained with a null context, and returns a single type for the first match.
            // A non-entry object or an unrecognised name yields null.
            if (!(learnEntry instanceof BWirelessTstatLearnPointEntry))
                return null;
            BWirelessTstatLearnPointEntry entry = (BWirelessTstatLearnPointEntry) learnEntry;
            String typeName = entry.getPointType();
            if (BNumericWritable.TYPE.getDisplayName(null).equals(typeName))
                return new MgrTypeInfo[] {MgrTypeInfo.make(BNumericWritable.TYPE.getTypeInfo())};
            if (BNumericPoint.TYPE.getDisplayName(null).equals(typeName))
                return new MgrTypeInfo[] {MgrTypeInfo.make(BNumericPoint.TYPE.getTypeInfo())};
            if (BBooleanWritable.TYPE.getDisplayName(null).equals(typeName))
                return new MgrTypeInfo[] {MgrTypeInfo.make(BBooleanWritable.TYPE.getTypeInfo())};
            if (BBooleanPoint.TYPE.getDisplayName(null).equals(typeName))
                return new MgrTypeInfo[] {MgrTypeInfo.make(BBooleanPoint.TYPE.getTypeInfo())};
            if (BStringWritable.TYPE.getDisplayName(null).equals(typeName))
                return new MgrTypeInfo[] {MgrTypeInfo.make(BStringWritable.TYPE.getTypeInfo())};
            if (BStringPoint.TYPE.getDisplayName(null).equals(typeName))
                return new MgrTypeInfo[] {MgrTypeInfo.make(BStringPoint.TYPE.getTypeInfo())};
            if (BEnumWritable.TYPE.getDisplayName(null).equals(typeName))
                return new MgrTypeInfo[] {MgrTypeInfo.make(BEnumWritable.TYPE.getTypeInfo())};
            if (BEnumPoint.TYPE.getDisplayName(null).equals(typeName))
                return new MgrTypeInfo[] {MgrTypeInfo.make(BEnumPoint.TYPE.getTypeInfo())};
            return null;
        }

        //endregion Learn Modes

        //region Matching and Existing

        public boolean isMatchable(Object learnEntry, BComponent component)
        {
            // A match needs a control point that has a wireless proxy extension and whose type
            // display name equals the entry's pointType. The address is not compared, so for
            // example a NumericWritable entry can match any wireless NumericWritable point.
            if (!component.getType().is(BControlPoint.TYPE))
                return false;
            BControlPoint point = (BControlPoint) component;
            BWirelessTstatLearnPointEntry entry = (BWirelessTstatLearnPointEntry) learnEntry;
            if (!(point.getProxyExt() instanceof BWirelessTstatProxyExt))
                return false;
            String typeName = point.getType().getDisplayName(null);
            if (!typeName.equals(entry.getPointType()))
                return false;
            return true;
        }

        /**
         * An existing point is a control point with a wireless proxy extension whose address
         * equals the entry's pointAddress; the point type is not compared here.
         */
        public boolean isExisting(Object learnEntry, BComponent component)
        {
            if (!component.getType().is(BControlPoint.TYPE))
                return false;
            BWirelessTstatLearnPointEntry entry = (BWirelessTstatLearnPointEntry) learnEntry;
            BControlPoint point = (BControlPoint) component;
            if (!(point.getProxyExt() instanceof BWirelessTstatProxyExt))
                return false;
            if (((BWirelessTstatProxyExt) point.getProxyExt()).getAddress() == entry.getPointAddress())
                return true;
            return false;
        }

        //endregion Matching and Existing

        //region Learn Row

        public void toRow(Object learnEntry, MgrEditRow row)
                throws Exception
        {
            // Fills the new row from the entry. The entry's point facets go into both the facets
            // and device facets cells, so a learned point starts with the two equal.
            BWirelessTstatLearnPointEntry entry = (BWirelessTstatLearnPointEntry) learnEntry;
            row.setDefaultName(entry.getName());
            row.setCell(colAddress, BInteger.make(entry.getPointAddress()));
            row.setCell(colFacets, entry.getPointFacets());
            row.setCell(colTuning, BString.make(entry.getTuningPolicy()));
            row.setCell(colDeviceFacets, entry.getPointFacets());
            row.setCell(colScale, entry.getPointScale());
        }

        //endregion Learn Row

        //region Learn Icon

        public BImage getIcon(Object learnEntry)
        {
            // Uses the same display-name comparisons as toTypes, with the writable and read-only
            // types of each kind sharing one icon. Non-entries and unrecognised names get the
            // question mark.
            if (!(learnEntry instanceof BWirelessTstatLearnPointEntry))
            {
                return questionMarkIcon;
            }
            BWirelessTstatLearnPointEntry entry = (BWirelessTstatLearnPointEntry) learnEntry;
            String typeName = entry.getPointType();
            if (BNumericWritable.TYPE.getDisplayName(null).equals(typeName) || BNumericPoint.TYPE.getDisplayName(null).equals(typeName))
                return numericIcon;
            if (BBooleanWritable.TYPE.getDisplayName(null).equals(typeName) || BBooleanPoint.TYPE.getDisplayName(null).equals(typeName))
                return booleanIcon;
            if (BStringWritable.TYPE.getDisplayName(null).equals(typeName) || BStringPoint.TYPE.getDisplayName(null).equals(typeName))
                return stringIcon;
            if (BEnumWritable.TYPE.getDisplayName(null).equals(typeName) || BEnumPoint.TYPE.getDisplayName(null).equals(typeName))
                return enumIcon;
            return questionMarkIcon;
        }

        //endregion Learn Icon
        
    }

    //endregion Members
}
