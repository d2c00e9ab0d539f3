package javax.baja.driver.ui.point;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.driver.point.BIPointFolder;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * Stand-in for the host framework's point table model: its rows are the control points and point
 * folders under the manager's value; New offers the control point types, New Folder adds one
 * of the point device extension's point folder type.
 */
public class PointModel
  extends MgrModel
{
  public PointModel(BPointManager manager) { super(manager); }

  protected boolean include(BComponent c) { return c instanceof BControlPoint || c instanceof BIPointFolder; }

  /** A new instance of the point device extension's point folder type. */
  public BComponent newFolder()
  {
    BIPointFolder folder = (BIPointFolder)getManager().getCurrentValue();
    return (BComponent)folder.getDeviceExt().getPointFolderType().getInstance();
  }

  public MgrTypeInfo[] getNewTypes()
  {
    Type[] types =
    {
      BNumericPoint.TYPE, BNumericWritable.TYPE, BBooleanPoint.TYPE, BBooleanWritable.TYPE,
      BEnumPoint.TYPE, BEnumWritable.TYPE, BStringPoint.TYPE, BStringWritable.TYPE
    };
    MgrTypeInfo[] infos = new MgrTypeInfo[types.length];
    for (int i = 0; i < types.length; i++) infos[i] = MgrTypeInfo.make(types[i].getTypeInfo());
    return infos;
  }
}
