package javax.baja.data;

/**
 * Stand-in for the host framework's marker of values that can be stored as data.
 */
public interface BIDataValue
{
}
