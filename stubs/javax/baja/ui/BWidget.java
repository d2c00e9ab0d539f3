package javax.baja.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's desktop widget. No window is drawn: a widget holds its state
 * (enabled, named child widgets) and its links. An event is an action slot: fire(event) runs the
 * actions that linkTo bound to it, on the widgets that asked for them.
 */
public class BWidget
  extends BComponent
{
  /** Fired when the widget is used: a button pressed, Enter in a text field. */
  public static final Action actionPerformed = newAction(0, null);

  private volatile boolean enabled = true;
  private final List<String> childNames = new ArrayList<String>();
  private final List<BWidget> children = new ArrayList<BWidget>();
  private final List<Link> links = new ArrayList<Link>();
  private final Map<String, Link> namedLinks = new HashMap<String, Link>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidget.class);

////////////////////////////////////////////////////////////////
// State
////////////////////////////////////////////////////////////////

  public boolean isEnabled() { return enabled; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  /** Adds a child widget; a null name names it after its position. */
  public void add(String name, BWidget child)
  {
    synchronized (children)
    {
      childNames.add(name == null ? "w" + children.size() : name);
      children.add(child);
    }
  }

  /** The child widgets in the order they were added. */
  public BWidget[] getChildWidgets()
  {
    synchronized (children) { return children.toArray(new BWidget[children.size()]); }
  }

  /** The child widget of this name, or null. */
  public BWidget getWidget(String name)
  {
    synchronized (children)
    {
      int i = childNames.indexOf(name);
      return i < 0 ? null : children.get(i);
    }
  }

////////////////////////////////////////////////////////////////
// Links
////////////////////////////////////////////////////////////////

  /** When source fires event, invoke target (an action slot of this widget). */
  public void linkTo(BWidget source, Action event, Action target)
  {
    linkTo(null, source, event, target);
  }

  /** As linkTo(source, event, target), the link held under a name like a slot: a second of that name is refused. */
  public void linkTo(String name, BWidget source, Action event, Action target)
  {
    Link link = new Link(source, event, this, target);
    synchronized (namedLinks)
    {
      if (name != null)
      {
        if (namedLinks.containsKey(name)) throw new BajaRuntimeException("Duplicate slot " + name);
        namedLinks.put(name, link);
      }
    }
    source.addLink(link);
  }

  /** Removes the named link, or else the slot, of this name. */
  public void remove(String name)
  {
    Link old;
    synchronized (namedLinks) { old = namedLinks.remove(name); }
    if (old != null) old.source.removeLink(old);
    else super.remove(name);
  }

  /** Stands in for the person's use of the widget: runs every action linked to this event. */
  public void fire(Action event)
  {
    Link[] ls;
    synchronized (links) { ls = links.toArray(new Link[links.size()]); }
    for (Link l : ls) if (l.event == event) l.run();
  }

  /** The actionPerformed action forwards the event to whatever is linked to this widget. */
  public void doActionPerformed() { fire(actionPerformed); }

  private void addLink(Link l) { synchronized (links) { links.add(l); } }

  private void removeLink(Link l) { synchronized (links) { links.remove(l); } }

  /** One link: an event of a source widget to an action of a target widget. */
  private static final class Link
  {
    final BWidget source;
    final Action event;
    final BWidget target;
    final Action action;

    Link(BWidget source, Action event, BWidget target, Action action)
    {
      this.source = source;
      this.event = event;
      this.target = target;
      this.action = action;
    }

    void run()
    {
      // Listing the target's actions names the action slots, which invoke looks up by name.
      if (action.getName() == null) target.getActionsArray();
      target.invoke(action, null, null);
    }
  }
}
