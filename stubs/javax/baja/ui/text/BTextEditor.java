package javax.baja.ui.text;

import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * Stand-in for the host framework's text editor widget: it holds a text and whether the person
 * may edit it. typeText() stands in for the person typing and fires textModified.
 */
public class BTextEditor
  extends BWidget
{
  /** Fired when the person changes the text. */
  public static final Action textModified = newAction(0, null);

  private volatile String text;
  private volatile boolean editable;

  public BTextEditor() { this("", true); }

  public BTextEditor(String text, boolean editable)
  {
    this.text = text;
    this.editable = editable;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextEditor.class);

  public String getText() { return text; }

  public void setText(String text) { this.text = text; }

  public boolean isEditable() { return editable; }

  public void setEditable(boolean editable) { this.editable = editable; }

  /** The person types a new text: ignored unless the editor is editable and enabled. */
  public void typeText(String text)
  {
    if (!editable || !isEnabled()) return;
    this.text = text;
    fire(textModified);
  }
}
