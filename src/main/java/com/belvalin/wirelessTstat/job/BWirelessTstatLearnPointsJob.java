/*
 * Runs a background job that reads the point list for the device's thermostat firmware number from
 * XML and turns each supported element into a learn entry under learnedPoints. run walks the
 * elements in order, reporting progress and checking isAlive between them. isStandardPoint keeps
 * only the six control point type display names, and addPointEntry fills a
 * BWirelessTstatLearnPointEntry, choosing a default scale when the element gives none. The network
 * and the device both come from the point device ext, so the job must be built with the
 * constructor that takes it before run or getNetwork is called.
 */
package com.belvalin.wirelessTstat.job;

import com.belvalin.wirelessTstat.BWirelessTstatLearnPointEntry;
import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.enums.WirelessTstatConst;
import com.belvalin.wirelessTstat.point.BWirelessTstatPointDeviceExt;
import com.belvalin.wirelessTstat.point.scale.BWirelessTstatSerialScale;
import com.belvalin.wirelessTstat.utils.GenUtils;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;
import com.belvalin.wirelessTstat.xml.XWirelessTstatFile;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.job.BSimpleJob;
import javax.baja.naming.SlotPath;
import javax.baja.sys.ActionInvokeException;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.xml.XElem;

public final class BWirelessTstatLearnPointsJob
extends BSimpleJob implements WirelessTstatConst
{


  /**
   * Holds the learned entries. addPointEntry adds one child per accepted point, named by the
   * escaped point name, and entries added before a cancellation or a failure stay in it.
   */
  public final static Property learnedPoints = newProperty(7, new BFolder(), null);

  public final BFolder getLearnedPoints() { return (BFolder)get(learnedPoints); }

  public final void setLearnedPoints(BFolder v) { set(learnedPoints, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BWirelessTstatLearnPointsJob.class);

  /*
    * @see javax.baja.sys.BComponent#getType()
    */
  public Type getType() { return TYPE; }

  /**
   * @return the device network associated with this job.
   */
  public BDeviceNetwork getNetwork()
  {
    // Depends on ext, which only the constructor taking a point device ext sets; with the
    // no-argument constructor ext stays null.
    return ext.getNetwork();
  }

  /**
   * @return the wirelessTstat network associated with this job.
   */
  public BWirelessTstatNetwork getWirelessTstatNetwork()
  {
    // The cast assumes the ext's network is a BWirelessTstatNetwork; any other network type throws
    // ClassCastException.
    return (BWirelessTstatNetwork)getNetwork();
  }

  /*
   * @see javax.baja.sys.BAbstractComponent#dispose()
   */
  public void dispose()
  {
    // An ActionInvokeException from the superclass dispose is printed and swallowed, so it does
    // not leave this method.
    try
    {
      super.dispose();
    }
    catch (ActionInvokeException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * This is the method that gets executed when an instance of a job is
   * actually run.
   *
   * @see javax.baja.job.BSimpleJob#run(Context)
   */
  public void run(Context context) throws Exception
  {
    log().message("Learn points job started");
    progress(0);

    try
    {
      // The thermostat firmware number selects which XML point list is read below.
      int modNum = ext.getWirelessTstatDevice().getThermostatFirmwareNumber();
      getWirelessTstatNetwork().getTStatDatabase();
      XElem[] pointElems = XWirelessTstatFile.getPointListFromModelNumber(modNum);

      for (int i = 0; i < pointElems.length; i++)
      {
          // Checked before each element, so a canceled job stops between points and adds no
          // further entries.
          if (!this.isAlive())
          {
              return;
          }
          try
          {
            // Dividing by length + 1 keeps the loop from ever reporting 100 itself. With four
            // elements the steps are 20, 40, 60 and 80, and 100 is set only after the loop.
            progress(100 * (i + 1) / (pointElems.length + 1));
            String pointName = pointElems[i].get("name");
            // The fallback text matches no point type display name, so an element without a type
            // is skipped by isStandardPoint.
            String pointType = pointElems[i].get("type", "missing in XML");
            if (isStandardPoint(pointType))
            {
              String scale = pointElems[i].get("scale", "na");
              String facetsString = pointElems[i].get("facets", null);
              String tuningPolicy = pointElems[i].get("tuningPolicy", "defaultPolicy");
              // The address is parsed as hexadecimal, so "1A" gives 26 and a missing attribute
              // gives 0. A non-hex value throws NumberFormatException, which the per-element catch
              // logs before going on to the next element.
              int pointAddress = Integer.parseInt(pointElems[i].get("address", "0"), 16);
              BFacets facets = BFacets.NULL;


              try
              {
                // A facets string that fails to parse leaves facets as BFacets.NULL and logs a
                // failure, but the point is still added.
                facets = facetsString == null ? BFacets.NULL : GenUtils.facetFtomString(
                    facetsString
                );
              }
              catch (Exception ex)
              {
                log().failed("Invalid facet " + facetsString + " for " + pointName);
              }
              log().message("Found point " + pointName);
              addPointEntry(pointName, pointType, facets, scale, pointAddress, tuningPolicy);
            }
          }
          catch (Exception e)
          {
            // A bad element is logged and skipped here, so the rest of the list is still learned.
            WirelessTstatToolkit.error("Exception in BWirelessTstatLearnPointsJob.run() while creating" +
                                " points for " +
                                pointElems[i].get("name"), e);

          }
      }
    }
    catch (Exception e)
    {
      WirelessTstatToolkit.error("Exception in BWirelessTstatLearnPointsJob.run() while creating" +
                                 " points", e);
      // Errors outside the per-element handling, such as loading the point list, are logged and
      // then rethrown so the job fails.
      throw e;
    }
    // Reached after the full loop, but not after an outer exception or cancellation.
    progress(100);
    log().message("Learn points job done");
  }

  /**
   * Makes an exact, case-sensitive match against the display names, taken with a null context, of
   * the boolean, numeric and enum point and writable types; a null pointType returns false.
   */
  public boolean isStandardPoint(String pointType)
  {
    if (BBooleanPoint.TYPE.getDisplayName(null).equals(pointType) ||
        BBooleanWritable.TYPE.getDisplayName(null).equals(pointType) ||
        BNumericPoint.TYPE.getDisplayName(null).equals(pointType) ||
        BNumericWritable.TYPE.getDisplayName(null).equals(pointType) ||
        BEnumPoint.TYPE.getDisplayName(null).equals(pointType) ||
        BEnumWritable.TYPE.getDisplayName(null).equals(pointType))
     {
       return true;
     }
     else
       return false;
  }

  /**
   * Builds one entry from the parsed attributes and adds it to learnedPoints. Exceptions, for
   * example from parsing the scale or from the add, propagate to the per-element catch in run.
   */
  private void addPointEntry(String pointName,
                             String pointType,
                             BFacets facets,
                             String scale,
                             int pointAddress,
                             String tuningPolicy) throws Exception
  {

    BWirelessTstatLearnPointEntry newPointEntry = new
        BWirelessTstatLearnPointEntry();
    newPointEntry.setPointType(pointType);
    newPointEntry.setPointAddress(pointAddress);
    newPointEntry.setPointName(pointName);
    newPointEntry.setPointFacets(facets);
    newPointEntry.setTuningPolicy(tuningPolicy);

    // without an explicit scale, pick a default from the point type
    if (scale.equals("na"))
    {
      // The tests are on substrings of the type text, so a point and its writable form take the
      // same branch: both numeric types get "10;0".
      if (pointType.indexOf("Numeric") > -1)
      {
        newPointEntry.setPointScale( BWirelessTstatSerialScale.make(
            "10;0"));
      }
      else if (pointType.indexOf("Boolean") > -1)
      {
        newPointEntry.setPointScale( BWirelessTstatSerialScale.make(
            "1;0"));
      }
      else if (pointType.indexOf("Enum") > -1)
      {
        newPointEntry.setPointScale( BWirelessTstatSerialScale.make(
            "1;1"));
      }
      else
      {
        newPointEntry.setPointScale( BWirelessTstatSerialScale.make("10;0"));
      }
    }
    else
    {
      newPointEntry.setPointScale( BWirelessTstatSerialScale.make(scale));
    }

    // SlotPath.escape turns the point name into a legal slot name, so names with spaces or
    // punctuation can serve as child names.
    getLearnedPoints().add(SlotPath.escape(pointName), newPointEntry);
  }


  public BWirelessTstatLearnPointsJob()
  {}

  public BWirelessTstatLearnPointsJob(BWirelessTstatPointDeviceExt pointDeviceExt)
  {
    super();
    // Only this constructor sets ext, which getNetwork and run depend on.
    ext = pointDeviceExt;
  }

  ////////////////////////////////////////////////////////////////
  // BIcon
  ////////////////////////////////////////////////////////////////
  public BIcon getIcon()
  {
    // Returns one static icon shared by every instance, built from the standard find.png image.
    return icon;
  }

  //////////////////////////////////////////////////////////////////////////
  // Fields
  //////////////////////////////////////////////////////////////////////////

  private BWirelessTstatPointDeviceExt ext;

  private static final BIcon icon = BIcon.std("find.png");
}
