package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's button base: a text, and actionPerformed fired when the
 * button is pressed. Nothing is drawn; click() stands in for the person pressing it.
 */
public abstract class BAbstractButton
  extends BWidget
{
  private volatile String text;

  protected BAbstractButton(String text) { this.text = text; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractButton.class);

  public String getText() { return text; }

  public void setText(String text) { this.text = text; }

  /** The person presses the button: nothing happens while it is disabled. */
  public void click()
  {
    if (!isEnabled()) return;
    pressed();
    fire(actionPerformed);
  }

  /** What pressing changes in the button itself, before actionPerformed is fired. */
  protected void pressed() {}
}
