/*
 * Drives the Workbench views on a running example station through each of their commands. It
 * covers discover, add, new device, new folder and match in the device manager; discover, add,
 * match and new folder in the point manager; and the config status and serial scale field editors.
 * Dialogs are answered by lambdas placed on the static BDialog.hook and BWbFieldEditor.dialogHook,
 * and stop() clears both after every test and stops the station. Each discover runs as a job, and
 * discover() waits for it and returns the learned rows that later commands select by index.
 */
package com.belvalin.wirelessTstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belvalin.wirelessTstat.datatypes.BWirelessTstatDeviceDiscoveryConfig;
import com.belvalin.wirelessTstat.point.BWirelessTstatNumericProxyExt;
import com.belvalin.wirelessTstat.point.BWirelessTstatPointFolder;
import com.belvalin.wirelessTstat.point.BWirelessTstatProxyExt;
import com.belvalin.wirelessTstat.point.scale.BWirelessTstatSerialScale;
import com.belvalin.wirelessTstat.ui.BWirelessTstatDeviceManager;
import com.belvalin.wirelessTstat.ui.BWirelessTstatPointManager;
import com.belvalin.wirelessTstat.ui.fieldEditors.BWirelessTstatConfigStatusFE;
import com.belvalin.wirelessTstat.ui.fieldEditors.BWirelessTstatSerialScaleFE;
import com.belvalin.wirelessTstat.utils.BConfigStatus;
import com.belvalin.wirelessTstat.xml.XWirelessTstatFile;

import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.gx.BImage;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BRelTime;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.BNameMap;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrLearn;

import org.junit.After;
import org.junit.Test;

import simulator.ExampleStation;

/**
 * The Workbench views on the example station: the device manager, the point manager and the two
 * field editors, driven as a person would through the stand-in's hooks.
 */
public class ViewsTest
{
  /**
   * Set by each test so that stop() can shut the station down; it stays null when a test fails
   * before starting one.
   */
  private ExampleStation ex;

  @After
  public void stop()
  {
    // The hooks are static, so a test that left one set would answer the next test's dialogs.
    BDialog.hook = null;
    BWbFieldEditor.dialogHook = null;
    if (ex != null) ex.station.stop();
  }

  private static Object[] discover(MgrController c, MgrLearn learn) throws Exception
  {
    c.discover.invoke();
    // waitForJob gives false if the discovery job has not finished within 20 seconds, which fails
    // the test.
    assertTrue(learn.waitForJob(20000));
    return learn.getRoots();
  }

  @Test
  public void deviceManagerDiscoversAddsCreatesAndMatches() throws Exception
  {
    ex = Stations.startConfigured();
    // Answers the discovery settings dialog with a limit of 3 devices and a 200 ms wait. That
    // gives the three learned rows, and the limit is then also stored on the network.
    BWbFieldEditor.dialogHook = (title, value) -> {
      ((BWirelessTstatDeviceDiscoveryConfig)value).setDeviceHighLimit(3);
      ((BWirelessTstatDeviceDiscoveryConfig)value).setWaitResponseTime(BRelTime.make(200));
      return value;
    };
    BWirelessTstatDeviceManager m = new BWirelessTstatDeviceManager();
    m.loadValue(ex.network, null);
    MgrController c = m.getController();
    Object[] learned = discover(c, m.getLearn());
    assertEquals(3, learned.length);
    assertEquals(3, ex.network.getDeviceDiscoverConfig().getDeviceHighLimit());

    m.getLearn().setSelection(learned[0], learned[1]);
    c.add.invoke();
    BWirelessTstatDevice[] devices = ex.network.getWirelessDevices();
    assertEquals(2, devices.length);
    // Adding the first two learned rows gives two devices, and the second one has address 2 and
    // model 2.
    assertEquals(2, devices[1].getAddress());
    assertEquals(2, devices[1].getThermostatFirmwareNumber());
    assertTrue(m.getLearn().isExisting(learned[0], devices[0]));
    assertSame(devices[1], m.getLearn().getExisting(learned[1]));
    // Creates a child named "Folder" of the device folder type, which the folder type then accepts
    // as a legal parent.
    c.newFolder.invoke();
    assertSame(BWirelessTstatDeviceFolder.TYPE, ex.network.get("Folder").getType());
    assertTrue(new BWirelessTstatDeviceFolder().isParentLegal((BComponent)ex.network.get("Folder")));

    // Answers the new-device dialogs. The results show that the text fields at widgets 3 and 5 are
    // the count and the first address, so "3" and "10" add devices 10, 11 and 12. The model edit
    // sets model 2, which is named WT-200.
    BDialog.hook = (title, pane, buttons) -> {
      if (pane instanceof BGridPane) { BWidget[] w = ((BGridPane)pane).getChildWidgets(); ((BTextField)w[3]).setText("3"); ((BTextField)w[5]).setText("10"); }
      if (pane instanceof MgrEdit) chooseModel((MgrEdit)pane, 2);
      return BDialog.OK;
    };
    c.newCommand.invoke();
    assertEquals(5, ex.network.getWirelessDevices().length);
    assertEquals(2, ex.network.lookupDevice(12).getThermostatFirmwareNumber());
    assertEquals("WT-200", ex.network.lookupDevice(12).getModelName());
    // With 254 as the first address the total stays at 5, so no devices are added.
    BDialog.hook = (title, pane, buttons) -> {
      if (pane instanceof BGridPane) { BWidget[] w = ((BGridPane)pane).getChildWidgets(); ((BTextField)w[3]).setText("3"); ((BTextField)w[5]).setText("254"); }
      return BDialog.OK;
    };
    c.newCommand.invoke();
    assertEquals(5, ex.network.getWirelessDevices().length);
    BDialog.hook = null;

    // Device 10 is given model 3 and address 3 so that it can match the third learned row, which
    // the first added device cannot.
    BWirelessTstatDevice ten = ex.network.lookupDevice(10);
    ten.setThermostatFirmwareNumber(3);
    ten.setAddress(3);
    assertTrue(m.getLearn().isMatchable(learned[2], ten));
    assertFalse(m.getLearn().isMatchable(learned[2], devices[0]));
    m.getLearn().setSelection(learned[2]);
    m.getModel().setSelection(ten);
    c.match.invoke();
    // The match gives the device a nonzero IEEE address and an ok status.
    assertFalse(ten.getIEEEAddress().isZero());
    assertTrue(ten.getStatus().isOk());

    // A new manager on the same network shows the three learned rows without discovering again, so
    // the results outlive the closed manager.
    m.close();
    BWirelessTstatDeviceManager again = new BWirelessTstatDeviceManager();
    again.loadValue(ex.network, null);
    assertEquals(3, again.getLearn().getRoots().length);
  }

  /** Picks a model in the model column of the edit, through the column's own editor. */
  private static void chooseModel(MgrEdit edit, int model)
  {
    try
    {
      MgrColumn[] cols = edit.getColumns();
      for (int i = 0; i < cols.length; i++)
      {
        // Only the model column is edited; every other column keeps the values from the dialog.
        if (!(cols[i] instanceof BWirelessTstatDeviceManager.ModelType)) continue;
        BWbFieldEditor editor = (BWbFieldEditor)cols[i].toEditor(edit.getRows(), i, null);
        // The model enum is built over the model range read from XWirelessTstatFile, so the
        // column's editor accepts the ordinal.
        editor.loadValue(BDynamicEnum.make(model, XWirelessTstatFile.getModelEnumRange().getRange()), null);
        // Writing back through the column stores the choice in the edit's rows, as a person's
        // change in the editor would.
        cols[i].fromEditor(edit.getRows(), i, editor);
      }
    }
    catch (Exception e)
    {
      // The hook lambda cannot throw checked exceptions, so any failure is rethrown as an
      // AssertionError to fail the test.
      throw new AssertionError(e);
    }
  }

  @Test
  public void discoverIsDisabledUntilTheWirelessConfigIsOk()
  {
    ex = Stations.startUnconfigured();
    BWirelessTstatDeviceManager m = new BWirelessTstatDeviceManager();
    m.loadValue(ex.network, null);
    // Without a Zigbee channel and PAN id the discover command stays disabled.
    assertFalse(m.getController().discover.isEnabled());
    ex.network.setZigbeeChannel(15);
    ex.network.setZigbeePanId(100);
    // updateCommands recomputes the enabled state; the command does not change on its own here
    // when the network is configured.
    m.getController().updateCommands();
    assertTrue(m.getController().discover.isEnabled());
  }

  @Test
  public void pointManagerDiscoversAddsAndMatches() throws Exception
  {
    ex = Stations.startConfigured();
    // A device at address 1 that expects model 1; its point discovery yields eight rows.
    BWirelessTstatDevice one = Stations.addDevice(ex, "Tstat1", 1, 1);
    BWirelessTstatPointManager m = new BWirelessTstatPointManager();
    m.loadValue(one.getPoints(), null);
    Object[] learned = discover(m.getController(), m.getLearn());
    assertEquals(8, learned.length);
    // Icons follow the value kind: row 0 is numeric and row 5 is boolean.
    assertEquals("module://icons/x16/statusNumeric.png", m.getLearn().getIcon(learned[0]).toString());
    assertEquals(BImage.make("module://icons/x16/statusBoolean.png"), m.getLearn().getIcon(learned[5]));
    assertFalse(m.getLearn().makeTableTitle().startsWith("pointManager."));
    // Row 1 proposes a writable numeric point.
    assertSame(BNumericWritable.TYPE, m.getLearn().toTypes(learned[1])[0].getType());

    m.getLearn().setSelection(learned[0], learned[5]);
    m.getController().add.invoke();
    BControlPoint fan = (BControlPoint)one.getPoints().get("FanOnAuto");
    assertNotNull(fan);
    // Adding row 5 creates FanOnAuto. Its display name is kept in the points' displayNames map,
    // and its proxy gets address 0x1011.
    assertEquals("Fan On/Auto", ((BNameMap)one.getPoints().get("displayNames")).get("FanOnAuto"));
    assertEquals(0x1011, ((BWirelessTstatProxyExt)fan.getProxyExt()).getAddress());
    assertTrue(m.getLearn().isExisting(learned[5], fan));
    assertFalse(m.getLearn().isExisting(learned[1], fan));

    BNumericPoint spare = new BNumericPoint();
    spare.setProxyExt(new BWirelessTstatNumericProxyExt());
    one.getPoints().add("spare", spare);
    // A numeric point with an empty numeric proxy can match the numeric row 3 but not the boolean
    // row 5. Matching copies row 3's address, 0x1003.
    assertTrue(m.getLearn().isMatchable(learned[3], spare));
    assertFalse(m.getLearn().isMatchable(learned[5], spare));
    m.getLearn().setSelection(learned[3]);
    m.getModel().setSelection(spare);
    m.getController().match.invoke();
    assertEquals(0x1003, ((BWirelessTstatProxyExt)spare.getProxyExt()).getAddress());
    m.getController().newFolder.invoke();
    assertSame(BWirelessTstatPointFolder.TYPE, one.getPoints().get("Folder").getType());
  }

  @Test
  public void configStatusAndSerialScaleEditors() throws Exception
  {
    BWbFieldEditor fe = BWbFieldEditor.makeFor(BConfigStatus.make(BConfigStatus.DUPLICATE_COMM), null);
    assertTrue(fe instanceof BWirelessTstatConfigStatusFE);
    fe.loadValue(BConfigStatus.make(BConfigStatus.DUPLICATE_COMM), null);
    // For DUPLICATE_COMM, box c0 is clear and c1 is set; clicking c0 then adds INVALID_COMM to the
    // saved bits.
    BCheckBox first = (BCheckBox)((BGridPane)fe.getContent()).getWidget("c0");
    BCheckBox second = (BCheckBox)((BGridPane)fe.getContent()).getWidget("c1");
    assertFalse(first.isSelected());
    assertTrue(second.isSelected());
    first.click();
    assertEquals(BConfigStatus.INVALID_COMM | BConfigStatus.DUPLICATE_COMM, ((BConfigStatus)fe.saveValue()).getBits());
    // Read-only mode swaps the checkboxes for a text field holding the status text. Leaving it
    // builds the checkboxes again from the same bits.
    fe.setReadonly(true);
    assertEquals(BConfigStatus.duplicateComm.toString(), ((BTextField)fe.getContent()).getText());
    fe.setReadonly(false);
    assertTrue(((BCheckBox)((BGridPane)fe.getContent()).getWidget("c1")).isSelected());

    BWirelessTstatSerialScaleFE sfe = new BWirelessTstatSerialScaleFE();
    sfe.loadValue(BWirelessTstatSerialScale.make(2.5, 1), null);
    // Field "b" holds the scale. Saving "4" gives make(4, 1), and text that is not a number makes
    // saveValue throw.
    BTextField scale = (BTextField)((BGridPane)sfe.getContent()).getWidget("b");
    assertEquals("2.5", scale.getText());
    scale.setText("4");
    assertEquals(BWirelessTstatSerialScale.make(4, 1), sfe.saveValue());
    scale.setText("four");
    try { sfe.saveValue(); fail(); }
    catch (Exception expected) { }
  }
}
