package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's modal dialogs. No window opens: open() answers what the
 * person answered, which a caller (a test) gives through the static hook; without a hook the
 * answer is OK with the values as shown. error() keeps the message in lastError.
 */
public final class BDialog
  extends BWidget
{
  public static final int OK = 1;
  public static final int CANCEL = 2;

  /** Stands in for the person at the dialog: may change the content's widgets, then answers. */
  public interface Hook
  {
    /** The button pressed: OK or CANCEL. */
    int answer(String title, Object content, int buttons);
  }

  /** The person; null answers OK. */
  public static volatile Hook hook;

  /** The last error message shown, or null. */
  public static volatile String lastError;

  private BDialog() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDialog.class);

  /** Shows content (a widget, or an edit of rows) with the given buttons; answers the one pressed. */
  public static int open(BWidget owner, String title, Object content, int buttons)
  {
    Hook h = hook;
    return h == null ? OK : h.answer(title, content, buttons);
  }

  public static void error(BWidget owner, String message)
  {
    lastError = message;
  }
}
