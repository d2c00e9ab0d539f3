package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the host framework's file interface.
 */
public interface BIFile
{
  InputStream getInputStream() throws IOException;
}
