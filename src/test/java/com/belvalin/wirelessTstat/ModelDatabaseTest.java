/*
 * Checks the lookups of the model database that constructing a BWirelessTstatNetwork loads; the
 * one-time setup builds a network only so that the database is loaded before any test runs. An
 * unknown number or name falls back to "Unknown", -1 or an empty point list.
 */
package com.belvalin.wirelessTstat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.belvalin.wirelessTstat.xml.XWirelessTstatFile;

import javax.baja.sys.BDynamicEnum;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 20: the thermostat model database as the network loads it.
 */
public class ModelDatabaseTest
{
  @BeforeClass
  public static void loadDatabase()
  {
    new BWirelessTstatNetwork();
  }

  @Test
  public void namesAndNumbersLookEachOtherUp()
  {
    assertEquals("WT-200", XWirelessTstatFile.getModelNameFromModelNumber(2));
    assertEquals(3, XWirelessTstatFile.getModelNumberFromModelName("Classic WT-300"));
    assertEquals("Unknown", XWirelessTstatFile.getModelNameFromModelNumber(42));
    assertEquals(-1, XWirelessTstatFile.getModelNumberFromModelName("nothing"));
  }

  @Test
  public void listsFollowTheFileAndTheEnumRangeIsSortedByName()
  {
    // Model 3 appears twice under the same name, so the lists keep duplicates in file order. The
    // enum range, by contrast, puts WT-100 at ordinal 1.
    assertArrayEquals(new int[] { 1, 2, 3, 3 }, XWirelessTstatFile.getModelNumberList());
    assertArrayEquals(new String[] { "WT-100", "WT-200", "Classic WT-300", "Classic WT-300" }, XWirelessTstatFile.getModelNameList());
    BDynamicEnum models = XWirelessTstatFile.getModelEnumRange();
    assertEquals(3, models.getOrdinal());
    assertEquals("WT-100", models.getRange().getTag(1));
  }

  @Test
  public void pointListsByModelAndFirmware()
  {
    assertEquals(8, XWirelessTstatFile.getPointListFromModelNumber(1).length);
    assertEquals(10, XWirelessTstatFile.getPointListFromModelNumber(3).length);
    // The firmware version narrows the list: model 3 keeps all 10 points at version 12 but only 6
    // at version 5, and model 1 at version 300 gets none.
    assertEquals(10, XWirelessTstatFile.getPointListFromModelNumberAndVersion(3, 12).length);
    assertEquals(6, XWirelessTstatFile.getPointListFromModelNumberAndVersion(3, 5).length);
    assertEquals(0, XWirelessTstatFile.getPointListFromModelNumberAndVersion(1, 300).length);
    assertEquals(0, XWirelessTstatFile.getPointListFromModelNumber(42).length);
  }
}
