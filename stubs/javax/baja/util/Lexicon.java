package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;

import javax.baja.sys.Sys;

/**
 * Stand-in for the host framework's lexicon: the texts of a module, read from the classpath
 * resource "&lt;module&gt;.lexicon" (key=value lines). A missing key answers the key itself.
 */
public final class Lexicon
{
  private final Properties texts = new Properties();

  private Lexicon(String module)
  {
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream(module + ".lexicon"))
    {
      if (in != null) texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot read lexicon of " + module, e);
    }
  }

  public static Lexicon make(Class<?> c) { return make(Sys.getModuleForClass(c).getModuleName()); }

  public static Lexicon make(String module) { return new Lexicon(module); }

  public String getText(String key)
  {
    return texts.getProperty(key, key);
  }

  public String getText(String key, Object[] args)
  {
    String text = texts.getProperty(key);
    return text == null ? key : MessageFormat.format(text, args);
  }
}
