package javax.baja.driver.point;

import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's read/write mode of a proxy extension: readonly or readWrite.
 * A proxy extension in readonly mode is never asked to write.
 */
public final class BReadWriteMode
  extends BEnum
{
  public static final BReadWriteMode readonly = new BReadWriteMode(0, "readonly");
  public static final BReadWriteMode readWrite = new BReadWriteMode(1, "readWrite");
  public static final BReadWriteMode DEFAULT = readonly;

  private final int ordinal;
  private final String tag;

  private BReadWriteMode(int ordinal, String tag)
  {
    this.ordinal = ordinal;
    this.tag = tag;
  }

  public boolean isWritable() { return this == readWrite; }

  public int getOrdinal() { return ordinal; }
  public String getTag() { return tag; }
  public BEnumRange getRange() { return BEnumRange.make(TYPE); }

  public String toString(Context cx) { return tag; }
  public String encodeToString() { return tag; }
  public BObject decodeFromString(String s) { return s.trim().equals("readWrite") ? readWrite : readonly; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReadWriteMode.class);
}
