package javax.baja.workbench;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * Stand-in for the host framework's desktop editor of a value: loadValue shows a value (calls
 * doLoadValue), saveValue answers the edited value (from doSaveValue); the setModified action
 * marks it modified until the next load or save.
 */
public class BWbEditor
  extends BWidget
{
  /** Marks the editor modified; link a widget's event to it. */
  public static final Action setModified = newAction(0, null);

  private volatile BObject currentValue;
  private volatile boolean modified;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbEditor.class);

  /** The value last loaded or saved. */
  public BObject getCurrentValue() { return currentValue; }

  public void loadValue(BObject value) { loadValue(value, null); }

  public void loadValue(BObject value, Context cx)
  {
    currentValue = value;
    doLoadValue(value, cx);
    modified = false;
  }

  public BObject saveValue() throws Exception { return saveValue(null); }

  public BObject saveValue(Context cx) throws Exception
  {
    BObject value = doSaveValue(currentValue, cx);
    currentValue = value;
    modified = false;
    return value;
  }

  protected void doLoadValue(BObject value, Context cx) {}

  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  public void setModified() { modified = true; }

  public void doSetModified() { setModified(); }
}
