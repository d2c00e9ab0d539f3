/*
 * Holds the outcome of the latest configuration operation as an immutable Baja bit-string value:
 * seven fault flags in an int, plus optional facets. Instances come only from the static make
 * methods, and getInstance and the decoders also go through them. make(int, BFacets) hands back
 * shared constants when facets are null and the bits are zero or a single flag; the other makers
 * return their input when nothing would change. The is* queries test the bits, and flagsToString
 * and toString render them through the module lexicon. encode/decode and
 * encodeToString/decodeFromString give binary and text forms that carry both bits and facets,
 * while a static Support table maps each flag to its tag.
 */
package com.belvalin.wirelessTstat.utils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.data.BIDataValue;
import javax.baja.sys.BBitString;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Gateway ConfigStatus is a 32 bit integer used to encode the status of the latest configuration operation.
 */
public final class BConfigStatus
  extends BBitString
{

  /*
     Possible values (combination of following values)
       00-0000 0001 - Invalid comm
       00-0000 0010 - Duplicate comm
       00-0000 0100 - Duplicate Zigbee
       00-0000 1000 - Duplicate IEEE
       00-0001 0000 - Model mismatch
       00-0010 0000 - Zigbee mismatch
       00-0100 0000 - IEEE mismatch
   */
  
  public static final int INVALID_COMM = 0x0001; // 0000 0001
  public static final int DUPLICATE_COMM = 0x0002; // 0000 0010
  /**
   * Each flag owns one bit, so flags combine with | and are tested with &; for example
   * DUPLICATE_ZIGBEE | MODEL_MISMATCH is 0x14.
   */
  public static final int DUPLICATE_ZIGBEE = 0x04; // 0000 0100
  public static final int DUPLICATE_IEEE = 0x08; // 0000 1000
  public static final int MODEL_MISMATCH     = 0x0010; // 0001 0000
  public static final int ZIGBEE_MISMATCH    = 0x0020; // 0010 0000
  public static final int IEEE_MISMATCH     = 0x0040; // 0100 0000

  /**
   * Shared instances with null facets that make(int, BFacets) returns for zero or a single flag,
   * so those common values do not allocate.
   */
  public static final BConfigStatus ok             = new BConfigStatus(0x00, BFacets.NULL);
  public static final BConfigStatus duplicateComm           = new BConfigStatus(DUPLICATE_COMM, BFacets.NULL);
  public static final BConfigStatus invalidComm     = new BConfigStatus(INVALID_COMM, BFacets.NULL);
  public static final BConfigStatus duplicateZigbee     = new BConfigStatus(DUPLICATE_ZIGBEE, BFacets.NULL);
  public static final BConfigStatus duplicateIEEE      = new BConfigStatus(DUPLICATE_IEEE, BFacets.NULL);
  public static final BConfigStatus modelMismatch      = new BConfigStatus(MODEL_MISMATCH, BFacets.NULL);
  public static final BConfigStatus zigbeeMismatch      = new BConfigStatus(ZIGBEE_MISMATCH, BFacets.NULL);
  public static final BConfigStatus ieeeMismatch  = new BConfigStatus(IEEE_MISMATCH, BFacets.NULL);

  

  /**
   * Same object as ok; it seeds the Support table further down, which works because static fields
   * initialize in textual order and this one comes first.
   */
  public static final BConfigStatus DEFAULT = ok;

//////////////////////////////////////////////////////////////////
// Factory
//////////////////////////////////////////////////////////////////

  public static final BConfigStatus make(int flags)
  {
    // Uses null facets, so zero or a single flag yields a shared constant; make(0x10) returns
    // modelMismatch.
    return make(flags, BFacets.NULL);
  }
  
  public static final BConfigStatus make(BConfigStatus status, int flags)
  {
    // Replaces the whole bit set and keeps the facets of status; when the bits already equal
    // flags, status itself comes back.
    if (status.bits == flags) return status;
    return make(flags, status.facets);
  }
  
  public static final BConfigStatus make(int flags, BFacets facets)
  {
    // Only null facets can match a constant, since every constant carries null facets; combined
    // flags such as 0x03, or any non-null facets, fall through to a new instance.
    if (facets.isNull())
    {
      switch(flags)
      {
        case 0x00: return ok;
        case INVALID_COMM: return invalidComm;
        case DUPLICATE_COMM: return duplicateComm;
        case DUPLICATE_ZIGBEE: return duplicateZigbee;
        case DUPLICATE_IEEE: return duplicateIEEE;
        case MODEL_MISMATCH: return modelMismatch;
        case ZIGBEE_MISMATCH: return zigbeeMismatch;
        case IEEE_MISMATCH: return ieeeMismatch;        
      }
    }
    return new BConfigStatus(flags, facets);
  }

  public static final BConfigStatus make(BConfigStatus status, int flags, boolean on)
  {
    // Sets or clears the mask: bits 0x03, flags 0x02, on false gives 0x03 & ~0x02 = 0x01; bits
    // 0x01, flags 0x02, on true gives 0x03.
    int n = on ? status.bits | flags : status.bits & ~flags;
    // Zero bits with null facets collapse to ok; a nonzero result is built directly instead of
    // through the constant switch.
    if (n == 0 && status.facets.isNull()) return ok;
    // No change in bits means the same object is returned.
    if (status.bits == n) return status;
    return new BConfigStatus(n, status.facets);
  }
  
  public static final BConfigStatus makeDuplicateComm(BConfigStatus status, boolean on)
  {
    // Each single-flag maker below just toggles its own constant through make(status, flag, on).
    return make(status, DUPLICATE_COMM, on);
  }

  public static final BConfigStatus makeInvalidComm(BConfigStatus status, boolean on)
  {
    return make(status, INVALID_COMM, on);
  }
  
  public static final BConfigStatus makeDuplicateZigbee(BConfigStatus status, boolean on)
  {
    return make(status, DUPLICATE_ZIGBEE, on);
  }
  
  public static final BConfigStatus makeDuplicateIeee(BConfigStatus status, boolean on)
  {
    return make(status, DUPLICATE_IEEE, on);
  }
  
  public static final BConfigStatus makeModelMismatch(BConfigStatus status, boolean on)
  {
    return make(status, MODEL_MISMATCH, on);
  }
  
  public static final BConfigStatus makeZigbeeMismatch(BConfigStatus status, boolean on)
  {
    return make(status, ZIGBEE_MISMATCH, on);
  }

  public static final BConfigStatus makeIeeeMismatch(BConfigStatus status, boolean on)
  {
    return make(status, IEEE_MISMATCH, on);
  }

//////////////////////////////////////////////////////////////////
// Parameters
//////////////////////////////////////////////////////////////////

  public static final BConfigStatus make(BConfigStatus status, String name, BIDataValue value)
  {
    // Adds or replaces one facet; when BFacets.make returns the very same facets object the status
    // is reused, otherwise the bits are kept with the new facets.
    BFacets f = BFacets.make(status.facets, name, value);
    if (f == status.facets) return status;
    return BConfigStatus.make(status.bits, f);
  }

  public static final BConfigStatus make(BConfigStatus status, String name, boolean value)
  {
    // The typed overloads box the value (BBoolean, BInteger, BFloat, BString) and share the facet
    // logic above.
    return make(status, name, BBoolean.make(value));
  }

  public static final BConfigStatus make(BConfigStatus status, String name, int value)
  {
    return make(status, name, BInteger.make(value));
  }

  public static final BConfigStatus make(BConfigStatus status, String name, float value)
  {
    return make(status, name, BFloat.make(value));
  }

  public static final BConfigStatus make(BConfigStatus status, String name, String value)
  {
    return make(status, name, BString.make(value));
  }

//////////////////////////////////////////////////////////////////
// Access
//////////////////////////////////////////////////////////////////

  public BConfigStatus getStatus() { return this; }

  /**
   * These getters forward to the facets, passing the caller's default through unchanged.
   */
  public BFacets getFacets() { return facets; }

  public BObject get(String name) { return facets.get(name); }

  public boolean getb(String name, boolean def) { return facets.getb(name, def); }

  public int geti(String name, int def) { return facets.geti(name, def); }

  public long getl(String name, long def) { return facets.getl(name, def); }

  public float getf(String name, float def) { return facets.getf(name, def); }

  public double getd(String name, double def) { return facets.getd(name, def); }

  public String gets(String name, String def) { return facets.gets(name, def); }

  public int getBits()
  {
    return bits;
  }

  public boolean isValid()
  {
    // True only when none of the seven flags is set; bits outside them are ignored, so 0x80 counts
    // as valid though isOk is false.
    return (bits & (INVALID_COMM | DUPLICATE_COMM | DUPLICATE_ZIGBEE| DUPLICATE_IEEE | MODEL_MISMATCH | ZIGBEE_MISMATCH | IEEE_MISMATCH)) == 0;
  }

  public boolean isDuplicate()
  {
    // Only the Zigbee and IEEE duplicate bits count here, so bits 0x02 (DUPLICATE_COMM alone) give
    // false.
    return (bits & (DUPLICATE_ZIGBEE | DUPLICATE_IEEE)) != 0;
  }

  public boolean isMismatched()
  {
    return (bits & (MODEL_MISMATCH | ZIGBEE_MISMATCH | IEEE_MISMATCH)) != 0;
  }

  public boolean isOk()
  {
    // Requires every bit to be zero, a stricter test than isValid.
    return bits == 0;
  }

  public boolean isDuplicateComm()
  {
    return ((bits & DUPLICATE_COMM) != 0);
  }

  public boolean isInvalidComm()
  {
    return ((bits & INVALID_COMM) != 0);
  }

  public boolean isDuplicateZigbee()
  {
    return ((bits & DUPLICATE_ZIGBEE) != 0);
  }

  public boolean isDuplicateIEEE()
  {
    return ((bits & DUPLICATE_IEEE) != 0);
  }

  public boolean isModelMismatch()
  {
    return ((bits & MODEL_MISMATCH) != 0);
  }

  public boolean isZigbeeMismatch()
  {
    return ((bits & ZIGBEE_MISMATCH) != 0);
  }

  public boolean isIeeeMismatch()
  {
    return ((bits & IEEE_MISMATCH) != 0);
  }

  public boolean getBit(int ordinal)
  {
    // The ordinal is used as a mask because the Support table registers each flag value as its own
    // ordinal; getBit(0x20) tests ZIGBEE_MISMATCH.
    return (bits & ordinal) != 0;
  }

  public boolean getBit(String tag)
  {
    // The tag is turned into an ordinal through the Support table, so "modelMismatch" becomes
    // 0x10.
    return getBit(tagToOrdinal(tag));
  }

  public int[] getOrdinals()
  {
    return support.getOrdinals();
  }

  public boolean isOrdinal(int ordinal)
  {
    return support.isOrdinal(ordinal);
  }

  public String getTag(int ordinal)
  {
    return support.getTag(ordinal);
  }

  public String getDisplayTag(int ordinal, Context cx)
  {
    return support.getDisplayTag(ordinal, cx);
  }

  public BBitString getInstance(int[] ordinals)
  {
    int n = 0;
    // ORs the ordinals together, so {0x02, 0x10} gives 0x12; the result has null facets whatever
    // this instance carries.
    for(int i=0; i<ordinals.length; ++i) n |= ordinals[i];
    return BConfigStatus.make(n);
  }

  public boolean isTag(String tag)
  {
    return support.isTag(tag);
  }

  public int tagToOrdinal(String tag)
  {
    return support.tagToOrdinal(tag);
  }

  public boolean isEmpty()
  {
    return bits == 0;
  }

  public String getEmptyTag()
  {
    // Names the zero-bits state that isEmpty reports.
    return "ok";
  }

//////////////////////////////////////////////////////////////////
// Object
//////////////////////////////////////////////////////////////////

  public boolean equals(Object o)
  {
    if (o instanceof BConfigStatus)
    {
      BConfigStatus x = (BConfigStatus)o;
      // Both bits and facets must match, so equal flags with different facets are not equal.
      return x.bits == bits && x.facets.equals(facets);
    }
    else
    {
      return false;
    }
  }

  public String flagsToString(Context cx)
  {
    // Zero bits render the lexicon's ok text; otherwise each set flag adds its lexicon text in the
    // fixed order below, so bits 0x11 give the invalidComm text then the modelMismatch text.
    if (bits == 0) return lex.getText("ConfigStatus.ok");

    StringBuffer buf = new StringBuffer();
    if (isDuplicateComm())    add(buf, "duplicateComm");
    if (isInvalidComm())      add(buf, "invalidComm");
    if (isDuplicateZigbee())  add(buf, "duplicateZigbee");
    if (isDuplicateIEEE())    add(buf, "duplicateIEEE");
    if (isModelMismatch())    add(buf, "modelMismatch");
    if (isZigbeeMismatch())   add(buf, "zigbeeMismatch");
    if (isIeeeMismatch())     add(buf, "ieeeMismatch");

    // Drops the comma that the last add() appended; bits outside the seven flags add nothing.
    if (buf.length() > 0) buf.setLength(buf.length()-1);
    return buf.toString();
  }

  // appends the lexicon text for the flag followed by a comma
  private static void add(StringBuffer buf, String key)
  {
    // Keys take the form "ConfigStatus." plus the flag tag, so the lexicon needs an entry for each
    // flag.
    buf.append(lex.getText("ConfigStatus." + key)).append(',');
  }
  
  public String toString(Context cx)
  {
    StringBuffer buf = new StringBuffer();
    buf.append(flagsToString(cx));

    // Appends the name of each facet whose value is the BBoolean.TRUE object, each preceded by a
    // space; all other facets stay out of the text.
    if (!facets.isNull())
    {
      String[] names = facets.list();
      for(int i=0; i<names.length; ++i)
      {
        String name = names[i];
        if (facets.get(name) == BBoolean.TRUE)
          buf.append(' ').append(name);
      }
    }
    return buf.toString();
  }

///////////////////////////////////////////////////////////////////////////
// Codec
/////////////////////////

  public void encode(DataOutput out) throws IOException
  {
    // Binary form is the int bits followed by the facets text as UTF; decode reads them back in
    // the same order.
    out.writeInt(bits);
    out.writeUTF(facets.encodeToString());
  }

  public BObject decode(DataInput in) throws IOException
  {
    // Goes through make, so decoding a plain single flag can return a shared constant.
    return make(in.readInt(), (BFacets)BFacets.NULL.decodeFromString(in.readUTF()));
  }

///////////////////////////////////////////////////////////////////////////
// String
/////////////////////////

  public String encodeToString()
    throws IOException
  {
    // Text form is the bits in hex, plus ";" and the facets only when facets are non-null; 0x12
    // with null facets gives "12".
    String x = Integer.toHexString(bits);
    if (facets.isNull()) return x;
    else return x+';'+facets.encodeToString();
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try
    {
      int mark = s.indexOf(';');
      // Splits at the first ';'; base-16 unsigned parsing accepts the full 32-bit range, such as
      // "80000000".
      if (mark < 0) return make(Integer.parseUnsignedInt(s, 16));
      return make(Integer.parseUnsignedInt(s.substring(0, mark), 16),
                  (BFacets)BFacets.NULL.decodeFromString(s.substring(mark+1)));
    }
    catch(Exception e)
    {
      // Any parse failure, including bad facets text, becomes an IOException that quotes the
      // input.
      throw new IOException("Invalid bits: " + s);
    }
  }
  
///////////////////////////////////////////////////////////////////////////
// Fields
/////////////////////////

  private int bits;
  /**
   * Set only by the constructor and never changed afterwards.
   */
  private BFacets facets;

  ///////////////////////////////////////////////////////////////
  // Definition
  ///////////////////////////////////////////////////////////////
  static private BBitString.Support support = new BBitString.Support(BConfigStatus.DEFAULT);

  /**
   * Registers each flag value as its own ordinal with a tag, and the tags match the lexicon key
   * suffixes used by flagsToString.
   */
  static
  {
        support.add(INVALID_COMM, "invalidComm");
        support.add(DUPLICATE_COMM, "duplicateComm");
        support.add(DUPLICATE_ZIGBEE, "duplicateZigbee");
        support.add(DUPLICATE_IEEE, "duplicateIEEE");
        support.add(MODEL_MISMATCH, "modelMismatch");
        support.add(ZIGBEE_MISMATCH, "zigbeeMismatch");
        support.add(IEEE_MISMATCH, "ieeeMismatch");
  }
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  private BConfigStatus(int bits, BFacets facets)
  {
    // Private so that every instance comes from a factory.
    this.bits = bits;
    this.facets = facets;
  }

  public static final Type TYPE;

  public Type getType() { return TYPE; }

  static Class loadClass(String className, boolean initialize)
  {
    try
    {
      Class c = Class.forName(className);
      if (!initialize) c = c.getComponentType();
      return c;
    }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
  static Class classBConfigStatus;

  static
  {
    Class c = classBConfigStatus;
    if (c == null) { c = loadClass("[Lcom.belvalin.wirelessTstat.utils.BConfigStatus;", false); classBConfigStatus = c;}
    // The class object is found by loading the array type by name and taking its component type;
    // the same class then supplies TYPE and the lexicon used by flagsToString.
    TYPE = Sys.loadType(c);
    c = classBConfigStatus;
    if (c == null) { c = loadClass("[Lcom.belvalin.wirelessTstat.utils.BConfigStatus;", false); classBConfigStatus = c;}
    lex = Lexicon.make(c);
  }
  static private final Lexicon lex;
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
