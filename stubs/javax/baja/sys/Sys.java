package javax.baja.sys;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the host framework's type registry. A class is named by the module-include.xml that
 * registers it (&lt;module name&gt;, &lt;type name class&gt;, with the types it is an &lt;agent&gt;
 * &lt;on&gt;); a host class that no module lists
 * takes its package's last segment as module ("control", "driver", "sys"...) and its class name
 * without the leading B.
 */
public final class Sys
{
  private static final Map<String, String[]> byClass = new HashMap<String, String[]>();
  private static final Map<String, String> bySpec = new HashMap<String, String>();
  private static final Map<Class<?>, Type> types = new HashMap<Class<?>, Type>();
  private static final Map<String, List<String>> agents = new HashMap<String, List<String>>();

  static
  {
    try
    {
      Enumeration<URL> e = Sys.class.getClassLoader().getResources("module-include.xml");
      while (e.hasMoreElements())
      {
        try (InputStream in = e.nextElement().openStream())
        {
          Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
          String module = root.getAttribute("name");
          NodeList list = root.getElementsByTagName("type");
          for (int i = 0; i < list.getLength(); i++)
          {
            Element t = (Element)list.item(i);
            byClass.put(t.getAttribute("class"), new String[] { module, t.getAttribute("name") });
            bySpec.put(module + ":" + t.getAttribute("name"), t.getAttribute("class"));
            NodeList on = t.getElementsByTagName("on");
            for (int j = 0; j < on.getLength(); j++)
              agents.computeIfAbsent(((Element)on.item(j)).getAttribute("type"), k -> new ArrayList<String>()).add(t.getAttribute("class"));
          }
        }
      }
    }
    catch (Exception ex)
    {
      throw new BajaRuntimeException("Cannot read module-include.xml", ex);
    }
  }

  private Sys() {}

  public static Type loadType(Class<?> c) { return typeOf(c); }

  static synchronized Type typeOf(Class<?> c)
  {
    Type t = types.get(c);
    if (t != null) return t;
    String[] reg = byClass.get(c.getName());
    if (reg == null)
    {
      String pkg = c.getPackage() == null ? "baja" : c.getPackage().getName();
      String name = c.getSimpleName();
      if (name.length() > 1 && name.charAt(0) == 'B' && Character.isUpperCase(name.charAt(1))) name = name.substring(1);
      reg = new String[] { pkg.substring(pkg.lastIndexOf('.') + 1), name };
    }
    t = new Type(c, reg[0], reg[1]);
    types.put(c, t);
    return t;
  }

  public static BModule getModuleForClass(Class<?> c) { return typeOf(c).getModule(); }

  /** Finds a type by "module:Name", or null when no module registers it. */
  /** The types registered as agents (views, field editors) on this type. */
  public static Type[] getAgents(Type on)
  {
    List<Type> list = new ArrayList<Type>();
    for (String cls : agents.getOrDefault(on.toString(), new ArrayList<String>()))
    {
      try { list.add(typeOf(Class.forName(cls))); }
      catch (ClassNotFoundException e) { throw new BajaRuntimeException("No class " + cls); }
    }
    return list.toArray(new Type[list.size()]);
  }

  /** The module of this name. */
  public static BModule getModuleForName(String name) { return BModule.make(name); }

  public static Type getType(String spec)
  {
    String cls = bySpec.get(spec);
    if (cls == null) return null;
    try { return typeOf(Class.forName(cls)); }
    catch (ClassNotFoundException e) { return null; }
  }
}
