package com.belvalin.wirelessTstat;

import com.belvalin.wirelessTstat.point.scale.BWirelessTstatSerialScale;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Discovery record for one point: name, type, tuning policy name (default "policyDefault"),
 * address shown in radix 16, facets, and serial scale.
 */
public class BWirelessTstatLearnPointEntry extends BComponent
{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// Fields
	////////////////////////////////////////////////////////////////
	
	private static final String moduleName =
		Sys.getModuleForClass(
				BWirelessTstatNetwork.class
		).getModuleName();
	
	/**
	 * Field-editor facet for pointScale, naming the editor type within this module, as in
	 * "<module>:WirelessTstatSerialScaleFE". Static fields initialise in textual order. This field
	 * and moduleName must stay above pointScale, or newProperty would receive null.
	 */
	private static BFacets SERIAL_SCALE_FACET =
		BFacets.make("fieldEditor",
				moduleName+":" +
				"WirelessTstatSerialScaleFE");

	
	
	////////////////////////////////////////////////////////////////
	// Property "pointName"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>pointName</code> property.
	 * @see #getPointName
	 * @see #setPointName
	 */
	public static final Property pointName = newProperty(0, "", null);
	
	/**
	 * Get the <code>pointName</code> property.
	 * @see #pointName
	 */
	public String getPointName() { return getString(pointName); }
	
	/**
	 * Set the <code>pointName</code> property.
	 * @see #pointName
	 */
	public void setPointName(String v) { setString(pointName, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "pointType"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>pointType</code> property.
	 * @see #getPointType
	 * @see #setPointType
	 */
	public static final Property pointType = newProperty(0, "", null);
	
	/**
	 * Get the <code>pointType</code> property.
	 * @see #pointType
	 */
	public String getPointType() { return getString(pointType); }
	
	/**
	 * Set the <code>pointType</code> property.
	 * @see #pointType
	 */
	public void setPointType(String v) { setString(pointType, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "tuningPolicy"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>tuningPolicy</code> property.
	 * @see #getTuningPolicy
	 * @see #setTuningPolicy
	 */
	public static final Property tuningPolicy = newProperty(0, "policyDefault", null);
	
	/**
	 * Get the <code>tuningPolicy</code> property.
	 * @see #tuningPolicy
	 */
	public String getTuningPolicy() { return getString(tuningPolicy); }
	
	/**
	 * Set the <code>tuningPolicy</code> property.
	 * @see #tuningPolicy
	 */
	public void setTuningPolicy(String v) { setString(tuningPolicy, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "pointAddress"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>pointAddress</code> property.
	 * @see #getPointAddress
	 * @see #setPointAddress
	 */
	public static final Property pointAddress = 
		newProperty(0, 0, 
				BFacets.make(BFacets.RADIX,BInteger.make(16)));
	
	/**
	 * Get the <code>pointAddress</code> property.
	 * @see #pointAddress
	 */
	public int getPointAddress() { return getInt(pointAddress); }
	
	/**
	 * Set the <code>pointAddress</code> property.
	 * @see #pointAddress
	 */
	public void setPointAddress(int v) { setInt(pointAddress, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "pointFacets"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>pointFacets</code> property.
	 * @see #getPointFacets
	 * @see #setPointFacets
	 */
	public static final Property pointFacets = newProperty(0, BFacets.NULL, null);
	
	/**
	 * Get the <code>pointFacets</code> property.
	 * @see #pointFacets
	 */
	public BFacets getPointFacets() { return (BFacets)get(pointFacets); }
	
	/**
	 * Set the <code>pointFacets</code> property.
	 * @see #pointFacets
	 */
	public void setPointFacets(BFacets v) { set(pointFacets, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "pointScale"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>pointScale</code> property.
	 * @see #getPointScale
	 * @see #setPointScale
	 */
	public static final Property pointScale = 
		newProperty(0, BWirelessTstatSerialScale.DEFAULT, 
				SERIAL_SCALE_FACET);
	
	/**
	 * Get the <code>pointScale</code> property.
	 * @see #pointScale
	 */
	public BWirelessTstatSerialScale getPointScale() { return (BWirelessTstatSerialScale)get(pointScale); }
	
	/**
	 * Set the <code>pointScale</code> property.
	 * @see #pointScale
	 */
	public void setPointScale(BWirelessTstatSerialScale v) { set(pointScale, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BWirelessTstatLearnPointEntry.class);
	
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
