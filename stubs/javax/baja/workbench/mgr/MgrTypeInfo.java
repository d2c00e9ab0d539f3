package javax.baja.workbench.mgr;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's type offered by a manager for new components: it names the
 * type and makes instances of it.
 */
public final class MgrTypeInfo
{
  private final TypeInfo info;

  private MgrTypeInfo(TypeInfo info) { this.info = info; }

  public static MgrTypeInfo make(TypeInfo info) { return new MgrTypeInfo(info); }

  public Type getType() { return info.getType(); }

  /** A new component of this type. */
  public BComponent newInstance() { return (BComponent)info.getType().getInstance(); }

  public String toString() { return info.getType().getDisplayName(null); }

  public int hashCode() { return info.getType().hashCode(); }

  public boolean equals(Object o) { return o instanceof MgrTypeInfo && ((MgrTypeInfo)o).getType() == getType(); }
}
