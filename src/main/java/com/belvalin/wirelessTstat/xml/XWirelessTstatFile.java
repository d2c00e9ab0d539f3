/*
 * Loads a thermostat-models XML resource into one static parsed tree that every static lookup in
 * the class shares. Each lookup reads the children of the root's "thermostats" element, one per
 * model, through their model-number, model-name and firmware-range attributes. It then returns a
 * name, a number, a list, an enum range or the model's child point elements. loadFile must run
 * first, directly or through the constructor. Until it does, every lookup logs an error and
 * returns an "Unknown" fallback instead of throwing.
 */
package com.belvalin.wirelessTstat.xml;

import com.belvalin.wirelessTstat.BWirelessTstatNetwork;
import com.belvalin.wirelessTstat.utils.WirelessTstatToolkit;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BInteger;
import javax.baja.util.Array;
import javax.baja.util.Lexicon;
import javax.baja.util.SortUtil;
import javax.baja.xml.XElem;
import javax.baja.xml.XException;
import javax.baja.xml.XParser;

/**
 * Reads the thermostat models XML database.
 *
 */
public class XWirelessTstatFile
{
  /**
   * "thermostats" is looked up as a child element of the root; the other four names are read as
   * attributes on each model entry inside it.
   */
  private static final String THERMOSTAT_SECTION = "thermostats";
  private static final String MODEL_NUMBER_SECTION = "modelnumber";
  private static final String MIN_FIRMWARE_VERSION_SECTION = "minfirmware";
  private static final String MAX_FIRMWARE_VERSION_SECTION = "maxfirmware";
  private static final String MODEL_SECTION = "model";
  
  /**
   * The parsed root shared by all lookups. It is assigned only after a successful parse, so a
   * failed reload keeps whatever an earlier load produced, or null if none did.
   */
  private static XElem xmlData = null;
  
  /**
   * Fallback for getModelEnumRange: a one-entry range whose single ordinal -1 carries the tag
   * "Unknown", with that entry as the value.
   */
  private static final BDynamicEnum unknownDynEnum = BDynamicEnum.make(
      ( BEnumRange.make(
          new int[]{-1},
          new String[] {"Unknown"}
          )).get(-1));
  /**
   * The fallbacks below are returned when the data or the thermostats section is missing, or when
   * no entry matches.
   */
  private static final String[]unknownStringArray = {"Unknown"};
  private static final int[] unknownIntArray = {-1};
  private static final int unknownModelNumber = -1; // Special value for unknown thermostats.
  private static final String unknownString = "Unknown"; // Special String for unknown thermostats.
  /**
   * A shared zero-length array, so callers iterating a point list simply get no points.
   */
  private static final XElem[] unknownPointList = {};
  
  
  /**
   * Supplies the localized error texts under the "XWirelessTstatFile.*" keys, each filled with the
   * path or the missing section name.
   */
  private static final Lexicon lex = Lexicon.make(BWirelessTstatNetwork.class);
  
  private static final String moduleName = "wirelessTstatDevices";
  private static final String TSTAT_FILE_NAME = "TstatModels.xml";
  
  // This is the path to the database that will be read.
  private static String databasePathName = "local:|module://" +
      moduleName +
      "/com/belvalin/" +
      moduleName +
      "/xml/"+
      TSTAT_FILE_NAME;
  
  /**
   * The constructor handles the reading for the file system
   */
  public XWirelessTstatFile()
  {
    // Reparses into the static field, so constructing any instance replaces the data seen by every
    // caller.
    loadFile();
  }
  
  /**
   * Reads and parses the database file.
   */
  public static void loadFile()
  {
    try 
    {      
      // Resolves the module ord, treats the result as a file, opens its stream and parses it into
      // the root element.
      xmlData = XParser.make(((BIFile)BOrd.make(databasePathName).resolve().get()).getInputStream()).parse();
    } 
    catch (UnresolvedException e) 
    { 
      // The specific catches must come before the general Exception one. Any other failure, such
      // as the resolved object not being a file, lands in the last branch.
      WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.noXmlFile", new Object[]{databasePathName}), e);
      e.printStackTrace();
    } 
    catch (XException e) 
    { 
      WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.malformedXml", new Object[]{databasePathName}), e);            
      e.printStackTrace();
    }
    catch (Exception e) 
    { 
      WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.noXmlData", new Object[]{databasePathName}), e);
      e.printStackTrace();
    }
  }
 
  /**
   * Linear scan in document order that returns the model attribute of the first entry whose number
   * matches. The match compares strings, so 12 matches only the exact text "12".
   */
  public static String getModelNameFromModelNumber(final int modelNumber)
  {
    String foundModelName = null;
    
    if (xmlData == null)
    {
      WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.noXmlData", new Object[]{databasePathName}));
      return unknownString;
    }
    
      final XElem thermostatList = xmlData.elem(THERMOSTAT_SECTION);
      
      if (thermostatList == null)
        {
          WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.missingSectionInXml", new Object[]{THERMOSTAT_SECTION}));
          return unknownString;
        }
      
    // Each pass calls elems() again; the loop relies on the tree not changing between iterations.
    for (int index = 0; index < thermostatList.elems().length; index++)
    {
      if ( thermostatList.elems()[index].get(MODEL_NUMBER_SECTION).equals(Integer.toString(modelNumber)) )
      {
        foundModelName = thermostatList.elems()[index].get(MODEL_SECTION);
        if (foundModelName != null)
        {
          return foundModelName;
        }
        else
        {
          WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.missingSectionInXml", new Object[]{MODEL_SECTION}));
          return unknownString;
        }
      }
    }     
    return unknownString;
  }
  
  /**
   * Reverse of getModelNameFromModelName's lookup: finds the first entry whose model attribute
   * equals modelName and parses its number.
   */
  public static int getModelNumberFromModelName(final String modelName)
  {
    String foundModelName = null;
    if (xmlData == null)
    {
      WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.noXmlData", new Object[]{databasePathName}));
      return unknownModelNumber;
    }
    
      final XElem thermostatList = xmlData.elem(THERMOSTAT_SECTION);
      
      if (thermostatList == null)
        {
          WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.missingSectionInXml", new Object[]{THERMOSTAT_SECTION}));
          return unknownModelNumber;
        }
      
    for (int index = 0; index < thermostatList.elems().length; index++)
    {
      foundModelName = thermostatList.elems()[index].get(MODEL_SECTION);
      // An entry without a model attribute ends the whole search with -1, even if a later entry
      // would match.
      if (foundModelName == null)
        return unknownModelNumber;
      if ( foundModelName.equals(modelName) )
      {
        String value = thermostatList.elems()[index].get(MODEL_NUMBER_SECTION);
        if (value != null)
        {
          try {
            // A non-numeric value such as "abc" yields -1 without logging, while a missing
            // attribute is logged.
            return Integer.valueOf(value);
          } catch (NumberFormatException e) {
            return unknownModelNumber;
          }
        }
        else
        {
          WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.missingSectionInXml", new Object[]{MODEL_NUMBER_SECTION}));
          return unknownModelNumber;
        }
      }
    }     
    return unknownModelNumber;
  }
  
  
  /**
   * Collects every entry's model number in document order and unwraps them into a primitive array.
   */
  public static int[] getModelNumberList()
  {
    if (xmlData == null)
    {
      WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.noXmlData", new Object[]{databasePathName}));
      return unknownIntArray;
    }
    Array modelNumberArray = new Array(BInteger.class);
    
    XElem thermostatList = xmlData.elem(THERMOSTAT_SECTION);
    
    if (thermostatList == null)
      {
        WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.missingSectionInXml", new Object[]{THERMOSTAT_SECTION}));
        return unknownIntArray;
      }
    
    for (int index = 0; index < thermostatList.elems().length; index++)
    {
        modelNumberArray.add(BInteger.make(thermostatList.elems()[index].get(MODEL_NUMBER_SECTION)));
    } 
  
    int modelNumber[] = new int[((BInteger[])modelNumberArray.trim()).length];
    for (int i = 0; i < modelNumber.length; i++)
      modelNumber[i] = (((BInteger[])modelNumberArray.trim())[i]).getInt();
    
    return modelNumber;
  }

  /**
   * Model names in document order, unsorted, unlike the names in getModelEnumRange.
   */
  public static String[] getModelNameList()
  {
    if (xmlData == null)
    {
      // This path also prints to standard output, in addition to the logged error.
      System.out.println("XML data is null");
      WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.noXmlData", new Object[]{databasePathName}));
      return unknownStringArray;
    }    
    
    Array modelArray = new Array(String.class);
    
    XElem thermostatList = xmlData.elem(THERMOSTAT_SECTION);
    
    if (thermostatList == null)
      {
        WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.missingSectionInXml", new Object[]{THERMOSTAT_SECTION}));
        return unknownStringArray;
      }
    
    for (int index = 0; index < thermostatList.elems().length; index++)
    {
      modelArray.add(thermostatList.elems()[index].get(MODEL_SECTION));
    }
    
    return (String[])modelArray.trim() ;         
  }
  
  /**
   * Builds an enum range whose ordinals are model numbers and whose tags are model names, ordered
   * by name, and whose selected value is the first name alphabetically.
   */
  public static BDynamicEnum getModelEnumRange()
  {
    if (xmlData == null)
    {
      WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.noXmlData", new Object[]{databasePathName}));
      return unknownDynEnum;
    }    
    
    Array modelArray = new Array(String.class);
    Array modelNumberArray = new Array(BInteger.class);
    
    XElem thermostatList = xmlData.elem(THERMOSTAT_SECTION);
    
    if (thermostatList == null)
      {
        WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.missingSectionInXml", new Object[]{THERMOSTAT_SECTION}));
        return unknownDynEnum;
      }
    
    // We need both arrays of strings of model and int of model number
    for (int index = 0; index < thermostatList.elems().length; index++)
    {  
      String modelName = thermostatList.elems()[index].get(MODEL_SECTION);
      // Here a non-numeric model number is not caught, so the NumberFormatException reaches the
      // caller.
      int modelNumber = Integer.valueOf(thermostatList.elems()[index].get(MODEL_NUMBER_SECTION));
      modelArray.add(modelName);
      modelNumberArray.add(BInteger.make(modelNumber));
    }
    
    BInteger[] intArray = (BInteger[])modelNumberArray.trim();
    String[] stringArray = (String[])modelArray.trim();
    
    // Clone the string array so we can sort the original list AND  
    // also sort the second array at the same time    
    String[] cloneArray = stringArray.clone();
   
    // The names are sorted in place, and the clone below serves as the sort key for the numbers.
    // Afterwards stringArray[i] and intArray[i] describe the same entry. Example: names
    // {"Z100","A200"} with numbers {5,9} become {"A200","Z100"} and {9,5}.
    SortUtil.sort(stringArray, stringArray, SortUtil.ASCENDING);
    SortUtil.sort(cloneArray, intArray, SortUtil.ASCENDING);

    int[] modelNumber = new int[intArray.length];
    for (int i = 0; i < intArray.length; i++)
    {
      modelNumber[i] = (intArray[i]).getInt();
    }
    
    // Pairs each ordinal with the tag at the same index, so the two arrays must stay aligned.
    BEnumRange range =  BEnumRange.make(modelNumber, stringArray);
   return BDynamicEnum.make(range.get(modelNumber[0]));
  }
  
  /**
   * Will return an array of XElement that will hold the point information for
   * an specific thermostat model number.
   * @param modelNumber
   * @return XElem[]
   */
  public static XElem[] getPointListFromModelNumber(int modelNumber)
  {
    if (xmlData == null)
    {
      WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.noXmlData", new Object[]{databasePathName}));
      return unknownPointList;
    }    
    
    XElem thermostatList = xmlData.elem(THERMOSTAT_SECTION);
    
    if (thermostatList == null)
      {
        WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.missingSectionInXml", new Object[]{THERMOSTAT_SECTION}));
        return unknownPointList;
      }
    
    for (int index = 0; index < thermostatList.elems().length; index++)
    {  
      // Returns the children of the first entry whose number matches, ignoring any firmware range.
      // When several entries share a number, only the first in document order is ever returned
      // here.
      int currentModelNumber = Integer.valueOf(thermostatList.elems()[index].get(MODEL_NUMBER_SECTION));
      
      if (currentModelNumber == modelNumber)
      {
        return thermostatList.elems()[index].elems();
      }
    }    
    return unknownPointList;
  }  
  


  /**
   * Will return an array of XElement that will hold the point information for
   * an specific thermostat model number and for a specific firmware version. 
   * @param modelNumber
   * @param firmwareVersion
   * @return XElem[]
   */
  public static XElem[] getPointListFromModelNumberAndVersion(int modelNumber, int firmwareVersion)
  {
    if (xmlData == null)
    {
      WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.noXmlData", new Object[]{databasePathName}));
      return unknownPointList;
    }    
    
    XElem thermostatList = xmlData.elem(THERMOSTAT_SECTION);
    
    if (thermostatList == null)
      {
        WirelessTstatToolkit.error(lex.getText("XWirelessTstatFile.missingSectionInXml", new Object[]{THERMOSTAT_SECTION}));
        return unknownPointList;
      }
    
    for (int index = 0; index < thermostatList.elems().length; index++)
    {  
      int currentModelNumber = Integer.valueOf(thermostatList.elems()[index].get(MODEL_NUMBER_SECTION));
      
      // If we find a corresponding type, we will return its element right away. Any further check must be done prior to this last return
      if (currentModelNumber == modelNumber)
      {
        // Missing bounds default to 0 and 255, and both ends are inclusive. Example: for two
        // entries of model 12 covering 0–9 and 10–255, firmware 10 skips the first and returns the
        // second's points. An out-of-range entry does not stop the scan.
        int min = Integer.valueOf(thermostatList.elems()[index].get(MIN_FIRMWARE_VERSION_SECTION, "0"));
        int max = Integer.valueOf(thermostatList.elems()[index].get(MAX_FIRMWARE_VERSION_SECTION, "255"));
        if ((firmwareVersion >= min) && (firmwareVersion <= max))
          return thermostatList.elems()[index].elems();
      }
    }    
    // Reached when no entry matches both the number and the firmware range.
    return unknownPointList;
  }  

  
  /**
   * The same ord string used by loadFile and quoted in the error messages.
   */
  public static String getDatabasePathName()
  {
    return databasePathName;
  }
}
