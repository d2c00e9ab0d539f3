package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's label widget: it holds a text.
 */
public class BLabel
  extends BWidget
{
  private volatile String text;

  public BLabel(String text) { this.text = text; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLabel.class);

  public String getText() { return text; }

  public void setText(String text) { this.text = text; }
}
