package javax.baja.naming;

import java.io.InputStream;

import javax.baja.file.BIFile;
import javax.baja.job.BJob;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's ord (object resolution descriptor). Two schemes resolve here:
 * "local:|module://&lt;module&gt;/&lt;path&gt;" gives the classpath resource &lt;path&gt; as a file,
 * and "job:&lt;id&gt;" gives a submitted job.
 */
public final class BOrd
  extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  private final String ord;

  private BOrd(String ord) { this.ord = ord; }

  public static BOrd make(String ord) { return new BOrd(ord); }

  /** The target of this ord; throws UnresolvedException when there is none. */
  public OrdTarget resolve()
  {
    final String s = ord.startsWith("local:|") ? ord.substring(7) : ord;
    if (s.startsWith("module://"))
    {
      final String path = s.substring(s.indexOf('/', 9) + 1);
      if (BOrd.class.getClassLoader().getResource(path) == null) throw new UnresolvedException(ord);
      return new OrdTarget(new ResourceFile(path));
    }
    if (s.startsWith("job:"))
    {
      BJob job = BJob.lookup(s.substring(4));
      if (job != null) return new OrdTarget(job);
    }
    throw new UnresolvedException(ord);
  }

  /** A classpath resource seen as a file. */
  private static final class ResourceFile
    extends BObject
    implements BIFile
  {
    private final String path;

    ResourceFile(String path) { this.path = path; }

    public InputStream getInputStream() { return BOrd.class.getClassLoader().getResourceAsStream(path); }

    public Type getType() { return TYPE; }
  }

  /** What an ord resolved to. */
  public static final class OrdTarget
  {
    private final BObject target;

    OrdTarget(BObject target) { this.target = target; }

    public BObject get() { return target; }
  }

  public int hashCode() { return ord.hashCode(); }
  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).ord.equals(ord); }

  public String toString(Context cx) { return ord; }
  public String encodeToString() { return ord; }
  public BObject decodeFromString(String s) { return make(s); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);
}
