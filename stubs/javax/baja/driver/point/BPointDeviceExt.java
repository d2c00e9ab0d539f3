package javax.baja.driver.point;

import java.util.ArrayList;
import java.util.List;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's point device extension: the component of a device that holds
 * its control points, directly or in point folders, and answers the device and network above it.
 */
public abstract class BPointDeviceExt
  extends BComponent
  implements BIPointFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointDeviceExt.class);

  public BPointDeviceExt getDeviceExt() { return this; }

  /** The device above this extension, or null. */
  public BDevice getDevice()
  {
    return ancestor(BDevice.class);
  }

  /** The network above this extension, or null. */
  public BDeviceNetwork getNetwork()
  {
    return ancestor(BDeviceNetwork.class);
  }

  public Type getDeviceType() { return BDevice.TYPE; }
  public Type getPointFolderType() { return BPointFolder.TYPE; }
  public Type getProxyExtType() { return BProxyExt.TYPE; }

  /** Every control point below this extension, those in point folders too. */
  public BControlPoint[] getPoints()
  {
    List<BControlPoint> list = new ArrayList<BControlPoint>();
    collect(this, list);
    return list.toArray(new BControlPoint[list.size()]);
  }

  private static void collect(BComponent c, List<BControlPoint> list)
  {
    for (BComponent k : c.getChildComponents())
    {
      if (k instanceof BControlPoint) list.add((BControlPoint)k);
      else if (k instanceof BPointFolder) collect(k, list);
    }
  }

  /** Writes the points below this extension with their status and out value. */
  public void spy(SpyWriter out) throws Exception
  {
    BControlPoint[] points = getPoints();
    out.startProps();
    out.trTitle("Points (" + points.length + ')', 2);
    for (BControlPoint p : points)
      out.prop(p.getDisplayName(null), p.getOutStatusValue() + " " + p.getStatus());
    out.endProps();
  }
}
