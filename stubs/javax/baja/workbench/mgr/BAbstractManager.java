package javax.baja.workbench.mgr;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

/**
 * Stand-in for the host framework's manager view: a table of the components under its value
 * (the model), a table of learned nodes (the learn side), the commands (the controller) and a
 * state kept between visits. Each part comes from the manager's make* methods on first use.
 * loadValue(target) stands in for opening the view on a target: it saves the state of the target
 * left, then doLoadValue restores the state kept for the new one and updates the commands;
 * close() stands in for leaving the view.
 */
public class BAbstractManager
  extends BWbEditor
{
  private MgrModel model;
  private MgrController controller;
  private MgrLearn learn;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractManager.class);

////////////////////////////////////////////////////////////////
// Parts
////////////////////////////////////////////////////////////////

  protected MgrModel makeModel() { return new MgrModel(this); }

  protected MgrController makeController() { return new MgrController(this); }

  protected MgrLearn makeLearn() { return new MgrLearn(this); }

  protected MgrState makeState() { return new MgrState(); }

  public synchronized MgrModel getModel()
  {
    if (model == null) model = makeModel();
    return model;
  }

  public synchronized MgrController getController()
  {
    if (controller == null) controller = makeController();
    return controller;
  }

  public synchronized MgrLearn getLearn()
  {
    if (learn == null) learn = makeLearn();
    return learn;
  }

////////////////////////////////////////////////////////////////
// Load
////////////////////////////////////////////////////////////////

  /** Opens the view on value; the state of the value shown before is saved first. */
  public void loadValue(BObject value, Context cx)
  {
    BObject old = getCurrentValue();
    if (old != null) MgrState.save(this, old);
    super.loadValue(value, cx);
  }

  /** Clears the selection, restores the state kept for this value, updates the commands. */
  protected void doLoadValue(BObject value, Context cx)
  {
    getModel().setAllDescendants(false);
    getModel().setSelection();
    getLearn().setSelection();
    MgrState.restore(this, value);
    refreshCommands();
  }

  /** Leaves the view: its state is kept for its value. */
  public void close()
  {
    BObject v = getCurrentValue();
    if (v != null) MgrState.save(this, v);
  }

  /** Updates the commands once a value is loaded. */
  void refreshCommands()
  {
    if (getCurrentValue() != null) getController().updateCommands();
  }
}
