package javax.baja.sys;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Stand-in for the host framework's BSimple: an immutable value with its own encodings.
 */
public abstract class BSimple
  extends BValue
{
  public void encode(DataOutput out) throws IOException { out.writeUTF(encodeToString()); }

  public BObject decode(DataInput in) throws IOException { return decodeFromString(in.readUTF()); }

  public abstract String encodeToString() throws IOException;

  public abstract BObject decodeFromString(String s) throws IOException;

  public int hashCode()
  {
    try { return encodeToString().hashCode(); } catch (IOException e) { return 0; }
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (o == null || o.getClass() != getClass()) return false;
    try { return encodeToString().equals(((BSimple)o).encodeToString()); }
    catch (IOException e) { return false; }
  }
}
