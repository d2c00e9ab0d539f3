package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's check box: a labelled button that holds a selected state;
 * pressing it toggles the state.
 */
public class BCheckBox
  extends BAbstractButton
{
  private volatile boolean selected;

  public BCheckBox(String text) { super(text); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCheckBox.class);

  public boolean isSelected() { return selected; }

  public void setSelected(boolean selected) { this.selected = selected; }

  protected void pressed() { selected = !selected; }
}
