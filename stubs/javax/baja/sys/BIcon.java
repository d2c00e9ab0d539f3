package javax.baja.sys;

/**
 * Stand-in for the host framework's icon reference: the ord of an image. Nothing is drawn.
 */
public final class BIcon
  extends BSimple
{
  public static final BIcon DEFAULT = new BIcon("");

  private final String ord;

  private BIcon(String ord) { this.ord = ord; }

  public static BIcon make(String ord) { return new BIcon(ord); }

  /** An icon of the host's own icon set. */
  public static BIcon std(String name) { return new BIcon("module://icons/x16/" + name); }

  public String toString(Context cx) { return ord; }
  public String encodeToString() { return ord; }
  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIcon.class);
}
