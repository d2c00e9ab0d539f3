package javax.baja.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the host framework's XML element: a name, attributes and child elements.
 */
public final class XElem
{
  private final Element e;

  XElem(Element e) { this.e = e; }

  public String name() { return e.getTagName(); }

  /** The attribute's value; a missing attribute throws XException. */
  public String get(String attr)
  {
    if (!e.hasAttribute(attr)) throw new XException("Missing attribute " + attr + " in <" + name() + ">", null);
    return e.getAttribute(attr);
  }

  public String get(String attr, String def) { return e.hasAttribute(attr) ? e.getAttribute(attr) : def; }

  /** The first child element of this name, or null. */
  public XElem elem(String name)
  {
    for (XElem x : elems()) if (x.name().equals(name)) return x;
    return null;
  }

  public XElem[] elems()
  {
    List<XElem> list = new ArrayList<XElem>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) list.add(new XElem((Element)n));
    return list.toArray(new XElem[list.size()]);
  }
}
