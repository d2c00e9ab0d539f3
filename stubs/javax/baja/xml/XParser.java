package javax.baja.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the host framework's XML parser; hands on to the JDK's parser.
 */
public final class XParser
{
  private final InputStream in;

  private XParser(InputStream in) { this.in = in; }

  public static XParser make(InputStream in) { return new XParser(in); }

  /** The root element; malformed input throws XException. */
  public XElem parse()
  {
    try { return new XElem(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement()); }
    catch (Exception e) { throw new XException("Cannot parse XML: " + e.getMessage(), e); }
    finally { try { in.close(); } catch (Exception e) { } }
  }
}
