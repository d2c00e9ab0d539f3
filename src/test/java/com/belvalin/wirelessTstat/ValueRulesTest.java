/*
 * Checks the value types the driver relies on. It covers how BWirelessTstatSerialScale parses,
 * encodes and converts values, how BConfigStatus sets, clears and names its bits, how GenUtils
 * reads facets from text, and how the payload checksum is computed. Each test builds its values
 * directly, with no station.
 */
package com.belvalin.wirelessTstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belvalin.wirelessTstat.point.scale.BWirelessTstatSerialScale;
import com.belvalin.wirelessTstat.utils.BConfigStatus;
import com.belvalin.wirelessTstat.utils.GenUtils;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BajaRuntimeException;

import org.junit.Test;

/**
 * The value rules the jobs rest on: serial scale, config status, facets text and frame checksum.
 */
public class ValueRulesTest
{
  @Test
  public void serialScaleFromTextWithFallback() throws Exception
  {
    // The text "scale;offset" is split at ';', so "2;-40" gives scale 2 and offset -40.
    BWirelessTstatSerialScale s = BWirelessTstatSerialScale.make("2;-40");
    assertEquals(2.0, s.getScale(), 0);
    assertEquals(-40.0, s.getOffset(), 0);
    // Text with no ';', or with a part that is not a number, gives the shared DEFAULT instance
    // rather than a new scale.
    assertSame(BWirelessTstatSerialScale.DEFAULT, BWirelessTstatSerialScale.make("no split"));
    assertSame(BWirelessTstatSerialScale.DEFAULT, BWirelessTstatSerialScale.make("x;1"));
    assertEquals(s, BWirelessTstatSerialScale.DEFAULT.decodeFromString(s.encodeToString()));
    assertEquals("*2.0+40.0", s.toString());
    // A scale of 1 with an offset of 0 prints as "None".
    assertEquals("None", BWirelessTstatSerialScale.make("1;0").toString());
  }

  @Test
  public void serialScaleConvertsEachKindBothWays() throws Exception
  {
    BWirelessTstatSerialScale s = BWirelessTstatSerialScale.make(10, 2);
    BStatusNumeric serial = new BStatusNumeric();
    // Going by the test's numbers, serial = proxy × scale − offset: 21.5 × 10 − 2 = 213. The way
    // back at the next step is (213 + 2) / 10 = 21.5.
    s.convertProxyToSerial(new BStatusNumeric(21.5, BStatus.ok), serial);
    assertEquals(213.0, serial.getValue(), 0);
    BStatusNumeric proxy = new BStatusNumeric();
    s.convertSerialToProxy(null, serial, proxy);
    assertEquals(21.5, proxy.getValue(), 1e-9);

    BStatusEnum e = new BStatusEnum();
    // An enum ordinal of 25 comes back as ordinal 2. That fits (25 + 2) / 10 = 2.7 cut down to a
    // whole number.
    s.convertSerialToProxy(null, new BStatusEnum(BDynamicEnum.make(25), BStatus.ok), e);
    assertEquals(2, e.getValue().getOrdinal());

    BStatusBoolean b = new BStatusBoolean();
    // DEFAULT passes a boolean through unchanged.
    BWirelessTstatSerialScale.DEFAULT.convertSerialToProxy(null, new BStatusBoolean(true, BStatus.ok), b);
    assertTrue(b.getValue());
  }

  @Test
  public void configStatusBits() throws Exception
  {
    // Setting the DUPLICATE_COMM bit on ok gives bits that make(int) maps back to the shared
    // duplicateComm constant.
    BConfigStatus s = BConfigStatus.make(BConfigStatus.ok, BConfigStatus.DUPLICATE_COMM, true);
    assertSame(BConfigStatus.duplicateComm, BConfigStatus.make(s.getBits()));
    assertFalse(s.isValid());
    // A duplicate comm address makes the status invalid but not "duplicate"; only DUPLICATE_ZIGBEE
    // sets isDuplicate.
    assertFalse(s.isDuplicate());
    assertTrue(BConfigStatus.make(s, BConfigStatus.DUPLICATE_ZIGBEE, true).isDuplicate());
    s = BConfigStatus.make(s, BConfigStatus.MODEL_MISMATCH, true);
    assertTrue(s.isMismatched());
    // Clearing the mask 0x12 removes both flags set above, which leaves the shared ok instance.
    assertSame(BConfigStatus.ok, BConfigStatus.make(s, 0x12, false));
    assertEquals(s, BConfigStatus.ok.decodeFromString(s.encodeToString()));
    assertEquals("Duplicate comm address,Model mismatch", s.toString(null));
    // A bit with no name adds no text.
    assertEquals("", BConfigStatus.make(0x100).toString(null));
    // Named boolean flags are kept beside the bits and survive an encode/decode round trip.
    BConfigStatus flagged = BConfigStatus.make(BConfigStatus.ok, "learned", true);
    assertEquals(BBoolean.TRUE, flagged.get("learned"));
    assertEquals(flagged, BConfigStatus.ok.decodeFromString(flagged.encodeToString()));
  }

  @Test
  public void facetsFromTextAndMalformedPairs() throws Exception
  {
    // The text is comma-separated key=value pairs, and each value is typed by its key: min is a
    // number, precision an int, units a unit, trueText a string.
    BFacets f = GenUtils.facetFtomString("units=fahrenheit,min=40,max=90,precision=1,trueText=On");
    assertEquals(40.0, f.getd("min", 0), 0);
    assertEquals(1, f.geti("precision", 0));
    assertEquals("fahrenheit", f.get("units").toString());
    assertEquals("On", f.gets("trueText", null));
    assertSame(BFacets.NULL, GenUtils.facetFtomString(""));
    // A pair with no '=', a pair with two '=', and an unknown key each throw BajaRuntimeException.
    for (String bad : new String[] { "min", "min=1=2", "colour=red" })
    {
      try { GenUtils.facetFtomString(bad); fail(bad); }
      catch (BajaRuntimeException expected) { }
    }
  }

  @Test
  public void payloadChecksumIsTheLowByteOfTheSum()
  {
    byte[] data = { 0x0B, (byte)0xFF, 0x02, 0x10 };
    // Three bytes from index 1 are summed as unsigned values: 0xFF + 0x02 + 0x10 = 0x111, whose
    // low byte is 0x11.
    assertEquals(0x11, GenUtils.getPayloadCRC(data, 1, 3));
    // A length of zero, or null data, gives -1 instead of a checksum.
    assertEquals(-1, GenUtils.getPayloadCRC(data, 1, 0));
    assertEquals(-1, GenUtils.getPayloadCRC(null, 0, 1));
    // Index 2 plus length 3 reaches past the end of the four bytes, so the call throws.
    try { GenUtils.getPayloadCRC(data, 2, 3); fail(); }
    catch (IllegalArgumentException expected) { }
  }
}
