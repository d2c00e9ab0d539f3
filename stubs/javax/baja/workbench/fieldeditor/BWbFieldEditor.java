package javax.baja.workbench.fieldeditor;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbEditor;

/**
 * Stand-in for the host framework's field editor: an editor of one value, shown as a content
 * widget, that can be made read-only. makeFor finds the editor that a module-include.xml registers
 * on the value's type (an &lt;agent&gt;&lt;on type&gt;), else answers this class itself, which
 * shows the value's text in a text field. dialog() answers what the person answered: the static
 * dialogHook stands in for the person; without it, OK with the value as shown.
 */
public class BWbFieldEditor
  extends BWbEditor
{
  /** Stands in for the person at a field editor dialog. */
  public interface DialogHook
  {
    /** The edited value, or null for Cancel. */
    BValue answer(String title, BValue value);
  }

  /** The person; null answers OK with the value unchanged. */
  public static volatile DialogHook dialogHook;

  private volatile boolean readonly;
  private volatile BWidget content;

  public BWbFieldEditor() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);

////////////////////////////////////////////////////////////////
// Editor
////////////////////////////////////////////////////////////////

  public boolean isReadonly() { return readonly; }

  public void setReadonly(boolean readonly)
  {
    this.readonly = readonly;
    doSetReadonly(readonly);
  }

  protected void doSetReadonly(boolean readonly)
  {
    if (content instanceof BTextField) ((BTextField)content).setEditable(!readonly);
  }

  public BWidget getContent() { return content; }

  public void setContent(BWidget content) { this.content = content; }

  /** Shows the value's text (a simple's encoding) in a text field. */
  protected void doLoadValue(BObject value, Context cx)
  {
    String text;
    try { text = value == null ? "" : value instanceof BSimple ? ((BSimple)value).encodeToString() : value.toString(cx); }
    catch (Exception e) { text = value.toString(cx); }
    if (content instanceof BTextField) ((BTextField)content).setText(text);
    else setContent(new BTextField(text, Math.max(20, text.length()), !readonly));
  }

  /** A simple decoded from the text field; any other value as it was loaded. */
  protected BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    if (value instanceof BSimple && content instanceof BTextField)
      return ((BSimple)value).decodeFromString(((BTextField)content).getText());
    return value;
  }

////////////////////////////////////////////////////////////////
// Factory and dialog
////////////////////////////////////////////////////////////////

  /** The field editor registered on the value's type or an ancestor type, not yet loaded. */
  public static BWbFieldEditor makeFor(BObject value, Context cx)
  {
    for (Class<?> c = value.getClass(); c != null && BObject.class.isAssignableFrom(c); c = c.getSuperclass())
      for (Type agent : Sys.getAgents(c == value.getClass() ? value.getType() : Sys.loadType(c)))
        if (BWbFieldEditor.class.isAssignableFrom(agent.getTypeClass())) return (BWbFieldEditor)agent.getInstance();
    return new BWbFieldEditor();
  }

  /** Shows value in a dialog; answers the edited value, or null when the person cancels. */
  public static BValue dialog(BWidget owner, String title, BValue value)
  {
    DialogHook h = dialogHook;
    return h == null ? value : h.answer(title, value);
  }
}
