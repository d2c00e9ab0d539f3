package javax.baja.driver.ui.point;

import javax.baja.workbench.mgr.MgrController;

/**
 * Stand-in for the host framework's controller of a point manager: the manager commands as they
 * are (MgrController).
 */
public class PointController
  extends MgrController
{
  public PointController(BPointManager manager) { super(manager); }
}
