package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.text.BTextEditor;

/**
 * Stand-in for the host framework's one-line text field: a text editor with a width in columns;
 * Enter fires actionPerformed (fire(actionPerformed) stands in for it).
 */
public class BTextField
  extends BTextEditor
{
  private final int columns;

  public BTextField(String text, int columns) { this(text, columns, true); }

  public BTextField(String text, int columns, boolean editable)
  {
    super(text, editable);
    this.columns = columns;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextField.class);

  public int getColumns() { return columns; }
}
