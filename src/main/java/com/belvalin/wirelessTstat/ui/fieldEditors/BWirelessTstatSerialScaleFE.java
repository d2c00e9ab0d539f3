/*
 * Edits a BWirelessTstatSerialScale through two text fields, one for the scale and one labelled as
 * a negative offset, placed in a single labelled row. The constructor builds the UI once and links
 * typing to setModified and Enter to actionPerformed. Loading writes both doubles into the fields
 * with BDouble.encode, and saving parses them back with BDouble.decode to make a new scale;
 * readonly mode only toggles whether the fields can be edited.
 */
package com.belvalin.wirelessTstat.ui.fieldEditors;

import com.belvalin.wirelessTstat.point.scale.BWirelessTstatSerialScale;

import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * BWirelessTstatSerialScale field editor.
 */
public class BWirelessTstatSerialScaleFE
  extends BWbFieldEditor
{

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWirelessTstatSerialScaleFE.class);

  ////////////////////////////////////////////////////////////////
  // construtor
  ////////////////////////////////////////////////////////////////


  public BWirelessTstatSerialScaleFE()
  {

    // "10" and "0" are only the initial texts shown until doLoadValue overwrites them.
    scale     = new BTextField("10", 10);
    {
      // textModified marks the editor dirty on each keystroke, while actionPerformed forwards
      // Enter in the field as the editor's own action.
      linkTo(scale, BTextEditor.textModified,    setModified);
      linkTo(scale, BTextField.actionPerformed, actionPerformed);
    }

    offset     = new BTextField("0", 10);
    {
      linkTo(offset, BTextEditor.textModified,    setModified);
      linkTo(offset, BTextField.actionPerformed, actionPerformed);
    }

    // build UI
    {
      // Four columns keep both labels and both fields on one row in the order label, field, label,
      // field.
      BGridPane grid = new BGridPane(4);
      grid.add("a", new BLabel("Scale"));
      grid.add("b", scale);
      grid.add("c", new BLabel("Negative Offset"));
      grid.add("d", offset);
      setContent(grid);
    }

  }

  ////////////////////////////////////////////////////////////////
  // WbFieldEditor
  ////////////////////////////////////////////////////////////////

  protected void doSetReadonly(boolean ro)
  {
    scale.setEditable(!ro);
    offset.setEditable(!ro);
  }

  protected void doLoadValue(BObject obj, Context cx)
  {
    BWirelessTstatSerialScale serialScale = (BWirelessTstatSerialScale)obj;
    scale.setText(BDouble.encode(serialScale.getScale()));
    offset.setText(BDouble.encode(serialScale.getOffset()));
  }

  protected BObject doSaveValue(BObject val, Context cx) throws Exception
  {
    // Text that BDouble.decode cannot parse makes this call fail, and the exception leaves through
    // the throws clause before any scale is made.
    return BWirelessTstatSerialScale.make(BDouble.decode(scale.getText()),
                                          BDouble.decode(offset.getText()));
  }

  ////////////////////////////////////////////////////////////////
  // Attritbutes
  ////////////////////////////////////////////////////////////////
  
  BTextField scale;
  BTextField offset;
}
