package javax.baja.spy;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * Stand-in for the host framework's spy page writer: writes diagnostic HTML to a writer.
 */
public class SpyWriter
  extends PrintWriter
{
  public SpyWriter(Writer out) { super(out); }

  public SpyWriter w(Object s) { print(s); return this; }

  public SpyWriter th(Object s) { return w("<th>").w(s).w("</th>"); }

  public SpyWriter td(Object s) { return w("<td>").w(s).w("</td>"); }

  public void startTable(boolean border) { w(border ? "<table border='1'>\n" : "<table>\n"); }

  public void endTable() { w("</table>\n"); }

  public void trTitle(Object title, int span) { w("<tr><th colspan='" + span + "'>").w(title).w("</th></tr>\n"); }

  public void tr(Object a, Object b) { w("<tr>").td(a).td(b).w("</tr>\n"); }

  public void tr(Object a, Object b, Object c) { w("<tr>").td(a).td(b).td(c).w("</tr>\n"); }

  public void tr(Object a, Object b, Object c, Object d) { w("<tr>").td(a).td(b).td(c).td(d).w("</tr>\n"); }

  public void startProps() { startTable(true); }

  public void endProps() { endTable(); }

  public void prop(Object name, Object value) { tr(name, value); }
}
