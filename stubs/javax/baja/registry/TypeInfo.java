package javax.baja.registry;

import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's registry entry of a type.
 */
public final class TypeInfo
{
  private final Type type;

  public TypeInfo(Type type) { this.type = type; }

  public Type getType() { return type; }

  public String getTypeName() { return type.getTypeName(); }

  public String toString() { return type.toString(); }
}
