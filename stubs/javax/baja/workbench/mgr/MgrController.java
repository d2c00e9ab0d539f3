package javax.baja.workbench.mgr;

import javax.baja.job.BJob;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BGridPane;

/**
 * Stand-in for the host framework's controller of a manager: its commands, each with a label,
 * flags (held: where the command would be shown) and an enabled state that updateCommands keeps
 * current. A command's invoke() does what pressing it does (nothing while it is disabled):
 * learnMode, discover (doDiscover), add and quickAdd (the selected learned nodes through toTypes,
 * newInstance, toRow and the columns' save into addInstances), newCommand (promptForNew, then the
 * same), edit, match (doMatch: toRow onto the selected existing component), newFolder,
 * allDescendants, cancel (disposes the bound job). Add, New, Edit and Match show their rows in
 * BDialog.open (title, the MgrEdit, OK|CANCEL) before committing them.
 */
public class MgrController
{
  /** A command of the manager. */
  public interface IMgrCommand
  {
    String getLabel();

    int getFlags();

    void setFlags(int flags);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    /** Presses the command: does nothing while it is disabled. */
    CommandArtifact invoke() throws Exception;
  }

  private final BAbstractManager manager;
  private IMgrCommand[] commands;

  public final IMgrCommand learnMode = new Command("Learn Mode", cx -> doLearnMode(cx));
  public final IMgrCommand discover = new Command("Discover", cx -> doDiscover(cx));
  public final IMgrCommand cancel = new Command("Cancel", cx -> doCancel(cx));
  public final IMgrCommand add = new Command("Add", cx -> doAdd(cx, true));
  public final IMgrCommand quickAdd = new Command("Quick Add", cx -> doAdd(cx, false));
  public final IMgrCommand match = new Command("Match", cx -> matchSelected(cx));
  public final IMgrCommand newCommand = new Command("New", cx -> doNew(cx));
  public final IMgrCommand newFolder = new Command("New Folder", cx -> doNewFolder(cx));
  public final IMgrCommand edit = new Command("Edit", cx -> doEdit(cx));
  public final IMgrCommand allDescendants = new Command("All Descendants", cx -> doAllDescendants(cx));

  public MgrController(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  protected IMgrCommand[] makeCommands()
  {
    return new IMgrCommand[] { learnMode, discover, cancel, add, quickAdd, match, newCommand, newFolder, edit, allDescendants };
  }

  /** Sets each command's enabled state from the selections and the bound job. */
  public void updateCommands()
  {
    MgrLearn learn = manager.getLearn();
    Object[] nodes = learn.getSelection();
    BComponent[] comps = manager.getModel().getSelection();
    BJob job = learn.getJob();
    learnMode.setEnabled(true);
    discover.setEnabled(true);
    newCommand.setEnabled(true);
    newFolder.setEnabled(true);
    allDescendants.setEnabled(true);
    add.setEnabled(nodes.length > 0);
    quickAdd.setEnabled(nodes.length > 0);
    edit.setEnabled(comps.length > 0);
    match.setEnabled(nodes.length == 1 && comps.length == 1 && learn.isMatchable(nodes[0], comps[0]));
    cancel.setEnabled(job != null && job.isAlive());
  }

////////////////////////////////////////////////////////////////
// Command bodies
////////////////////////////////////////////////////////////////

  protected MgrEdit makeEdit(String title) { return new MgrEdit(manager, title); }

  CommandArtifact doLearnMode(Context cx)
  {
    manager.getLearn().setLearnMode(!manager.getLearn().isLearnMode());
    return null;
  }

  /** Shows the learn table; managers override it to submit their discovery job. */
  public CommandArtifact doDiscover(Context cx) throws Exception
  {
    manager.getLearn().setLearnMode(true);
    return null;
  }

  CommandArtifact doCancel(Context cx)
  {
    BJob job = manager.getLearn().getJob();
    if (job != null) job.dispose();
    return null;
  }

  /** One new row per selected learned node; with prompt, the person sees them first. */
  CommandArtifact doAdd(Context cx, boolean prompt) throws Exception
  {
    MgrLearn learn = manager.getLearn();
    MgrEdit e = makeEdit(add.getLabel());
    for (Object node : learn.getSelection())
    {
      MgrTypeInfo[] types = learn.toTypes(node);
      if (types == null || types.length == 0) continue;
      MgrEditRow row = new MgrEditRow(manager.getModel().newInstance(types[0]), node, types);
      e.addRow(row);
      learn.toRow(node, row);
    }
    if (e.getRows().length == 0) return null;
    if (prompt && !confirm(e)) return null;
    return commitAdd(e, cx);
  }

  /** Asks promptForNew for the rows, lets the person see them, and adds them. */
  CommandArtifact doNew(Context cx) throws Exception
  {
    MgrEdit e = promptForNew(cx);
    if (e == null || e.getRows().length == 0) return null;
    if (!confirm(e)) return null;
    return commitAdd(e, cx);
  }

  /** Asks the person for a type and a count; answers an edit of that many new rows, or null. */
  public MgrEdit promptForNew(Context cx) throws Exception
  {
    MgrTypeInfo[] infos = manager.getModel().getNewTypes();
    if (infos == null || infos.length == 0)
    {
      BDialog.error(manager, "No types to add");
      return null;
    }
    BListDropDown typeField = new BListDropDown();
    for (MgrTypeInfo info : infos) typeField.getList().addItem(info);
    typeField.setSelectedIndex(0);
    BTextField countField = new BTextField("1", 6);
    BGridPane pane = new BGridPane(2);
    pane.add("typeLabel", new BLabel("Type"));
    pane.add("type", typeField);
    pane.add("countLabel", new BLabel("Count"));
    pane.add("count", countField);
    if (BDialog.open(manager, newCommand.getLabel(), pane, BDialog.OK | BDialog.CANCEL) != BDialog.OK) return null;
    MgrTypeInfo type = (MgrTypeInfo)typeField.getSelectedItem();
    int count = Integer.parseInt(countField.getText().trim());
    MgrEdit e = makeEdit(newCommand.getLabel());
    for (int i = 0; i < count; ++i)
    {
      MgrEditRow row = new MgrEditRow(manager.getModel().newInstance(type), null, infos);
      e.addRow(row);
      row.setDefaultName(type.getType().getTypeName());
    }
    return e;
  }

  /** Rows for the selected existing components; the cells the person sets are saved into them. */
  CommandArtifact doEdit(Context cx) throws Exception
  {
    MgrEdit e = makeEdit(edit.getLabel());
    for (BComponent c : manager.getModel().getSelection())
      e.addRow(new MgrEditRow(c, null, new MgrTypeInfo[] { MgrTypeInfo.make(c.getType().getTypeInfo()) }));
    if (e.getRows().length == 0 || !confirm(e)) return null;
    e.saveCells(cx);
    return null;
  }

  /** Matches the one selected learned node onto the one selected existing component. */
  CommandArtifact matchSelected(Context cx) throws Exception
  {
    Object[] nodes = manager.getLearn().getSelection();
    BComponent[] comps = manager.getModel().getSelection();
    if (nodes.length != 1 || comps.length != 1) return null;
    if (!manager.getLearn().isMatchable(nodes[0], comps[0])) return null;
    return doMatch(nodes[0], comps[0], cx);
  }

  /** Writes the node's row (toRow) into the existing component, once the person agrees. */
  protected CommandArtifact doMatch(Object node, BComponent comp, Context cx) throws Exception
  {
    MgrEdit e = makeEdit(match.getLabel());
    MgrEditRow row = new MgrEditRow(comp, node, manager.getLearn().toTypes(node));
    e.addRow(row);
    manager.getLearn().toRow(node, row);
    if (!confirm(e)) return null;
    e.saveCells(cx);
    return null;
  }

  /** Adds a new folder into the container. */
  CommandArtifact doNewFolder(Context cx) throws Exception
  {
    MgrEdit e = makeEdit(newFolder.getLabel());
    MgrEditRow row = new MgrEditRow(manager.getModel().newFolder(), null, null);
    e.addRow(row);
    row.setDefaultName("Folder");
    e.assignNames();
    e.getAddContainer().add(row.getName(), row.getTarget(), 0, null, cx);
    return null;
  }

  CommandArtifact doAllDescendants(Context cx)
  {
    manager.getModel().setAllDescendants(!manager.getModel().isAllDescendants());
    return null;
  }

  private boolean confirm(MgrEdit e)
  {
    return BDialog.open(manager, e.getTitle(), e, BDialog.OK | BDialog.CANCEL) == BDialog.OK;
  }

  private CommandArtifact commitAdd(MgrEdit e, Context cx) throws Exception
  {
    e.assignNames();
    e.saveCells(cx);
    return manager.getModel().addInstances(e.getRows(), cx);
  }

////////////////////////////////////////////////////////////////
// Command
////////////////////////////////////////////////////////////////

  /** What a command does when pressed. */
  private interface Body
  {
    CommandArtifact run(Context cx) throws Exception;
  }

  private final class Command
    implements IMgrCommand
  {
    private final String label;
    private final Body body;
    private volatile int flags;
    private volatile boolean enabled = true;

    Command(String label, Body body)
    {
      this.label = label;
      this.body = body;
    }

    public String getLabel() { return label; }
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public CommandArtifact invoke() throws Exception
    {
      if (!enabled) return null;
      CommandArtifact a = body.run(null);
      manager.refreshCommands();
      return a;
    }

    public String toString() { return label; }
  }
}
