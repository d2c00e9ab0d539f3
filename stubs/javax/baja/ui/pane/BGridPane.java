package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * Stand-in for the host framework's grid layout: child widgets laid out row by row in a number
 * of columns. Nothing is laid out; the children are kept in order.
 */
public class BGridPane
  extends BWidget
{
  public BGridPane(int columnCount) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGridPane.class);
}
