package com.belvalin.wirelessTstat.point;

import javax.baja.driver.point.BTuningPolicy;
import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * WirelessTstat Control network point's tuning policy map
 */
public class BWirelessTstatTuningPolicyMap
        extends BTuningPolicyMap
{
    /*+ ------------------------------------------------------------
        BEGIN DEFAULT PROPERTIES
        ------------------------------------------------------------+*/

    //
    // defaultPolicy
    //
    /**
     * The 'Default' policy used by the driver
     * when no tuning policies have been matched
     * (1 minute minWriteTime, no automatic writes)
     */
    public static final Property defaultPolicy =
            newProperty(1, new BWirelessTstatTuningPolicy(BRelTime.makeMinutes(1),
            BRelTime.make(0), false, false, false, BRelTime.make(0)), null);

    //
    // Accessor
    //
    /**
     * Get the default tuning policy.
     */
    public BTuningPolicy getDefaultPolicy()
    {
        // Default policy: 1 minute minWriteTime and no automatic writes on start, connection up or
        // enable.
        return (BTuningPolicy) get(defaultPolicy);
    }

    /**
     * Set the default tuning policy.
     */
    public void setDefaultPolicy(BTuningPolicy v)
    {
        set(defaultPolicy, v, null);
    }

    //
    // updatePolicy
    //

    /**
     * Policy with a 1 minute minWriteTime that writes on
     * subscription start, on connection up and on enable.
     */
    public static final Property updatePolicy =
            newProperty(1, new BWirelessTstatTuningPolicy(BRelTime.makeMinutes(1),
            BRelTime.make(0), true, true, true, BRelTime.make(0)), null);

    /**
     * Same 1 minute minWriteTime as the default policy, but writes on subscription start,
     * connection up and enable.
     */
    public BTuningPolicy getUpdatePolicy()
    {
        return (BTuningPolicy) get(updatePolicy);
    }

    public void setUpdatePolicy(BTuningPolicy v)
    {
        set(updatePolicy, v, null);
    }


    //
    // noWritePolicy
    //
    /**
     * This standard policy has all write triggers disabled.
     */
    public static final Property noWritePolicy =
            newProperty(1, new BWirelessTstatTuningPolicy(BRelTime.make(0), BRelTime.make(0),
            false, false, false, BRelTime.make(0)), null);

    /**
     * All write triggers off and both write times 0.
     */
    public BTuningPolicy getNoWritePolicy()
    {
        return (BTuningPolicy) get(noWritePolicy);
    }

    public void setNoWritePolicy(BTuningPolicy v)
    {
        set(noWritePolicy, v, null);
    }

    /*+ ------------------------------------------------------------
        END DEFAULT PROPERTIES
        ------------------------------------------------------------+*/

//region 1 Static Properties

//-------------------------------------------------------------------------
// Type
//-------------------------------------------------------------------------
public static final Type TYPE = Sys.loadType(BWirelessTstatTuningPolicyMap.class);
public Type getType() { return TYPE; }

//endregion 1 Static Properties

//region 7 Extras
public String toString(Context cx)
{
    return "Tuning Policy Map";
}
public void started() throws Exception
{
    // Base start first, then the write-related slot flags of noWritePolicy are set.
    super.started();
    // Flags are rewritten on every start, so other flag edits on these five slots do not survive a
    // restart. staleTime is left as is.
    getNoWritePolicy().setFlags(BTuningPolicy.minWriteTime, 1);
    getNoWritePolicy().setFlags(BTuningPolicy.maxWriteTime, 1);
    getNoWritePolicy().setFlags(BTuningPolicy.writeOnEnabled, 1);
    getNoWritePolicy().setFlags(BTuningPolicy.writeOnStart, 1);
    getNoWritePolicy().setFlags(BTuningPolicy.writeOnUp, 1);
}

//endregion 7 Extras

//region 11 Misc

public boolean isChildLegal(BComponent child) 
{
// Any BTuningPolicy is accepted as a child, not only this driver's subclass.
return (child instanceof BTuningPolicy);
}
//endregion 11 Misc

public BWirelessTstatTuningPolicyMap() {}
}
