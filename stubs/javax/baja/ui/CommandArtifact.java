package javax.baja.ui;

/**
 * Stand-in for the host framework's result of a command, which the desktop would keep to undo
 * it. The stand-in keeps nothing: commands answer null or an artifact nobody reads.
 */
public interface CommandArtifact
{
}
