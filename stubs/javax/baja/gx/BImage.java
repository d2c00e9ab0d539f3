/*
 * Holds only the ord string, and decoding keeps any text as given.
 */
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's image: the ord of a picture. Nothing is drawn.
 */
public final class BImage
  extends BSimple
{
  public static final BImage DEFAULT = new BImage("");

  private final String ord;

  private BImage(String ord) { this.ord = ord; }

  public static BImage make(String ord) { return new BImage(ord); }

  public String toString(Context cx) { return ord; }
  public String encodeToString() { return ord; }
  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImage.class);
}
