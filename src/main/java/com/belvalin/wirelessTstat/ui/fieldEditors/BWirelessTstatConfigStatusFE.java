/*
 * Edits a BConfigStatus bit set as a row of check boxes, one per ordinal of BConfigStatus.ok, and
 * shows it as a non-editable text field instead when the editor is readonly. Loading a value and
 * changing readonly mode both go through rebuild, which builds the check-box grid only when items
 * is null and then sets every box from the stored status bits. Each box's actionPerformed is
 * linked to setModified, so a click marks the editor dirty. Saving folds the boxes back into a new
 * bit set, one ordinal at a time.
 */
package com.belvalin.wirelessTstat.ui.fieldEditors;

import com.belvalin.wirelessTstat.utils.BConfigStatus;

import java.util.Comparator;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.SortUtil;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * A field editor for BConfigStatus.
 */
public class BWirelessTstatConfigStatusFE
    extends BWbFieldEditor
    implements Comparator
{

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////

  private Item[] items;
  /**
   * Last value handed to doLoadValue; it starts at ok so a rebuild before any load still has bits
   * and text to show.
   */
  private BConfigStatus status;

  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////

  public BWirelessTstatConfigStatusFE()
  {
    status = BConfigStatus.ok;
  }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWirelessTstatConfigStatusFE.class);

  ////////////////////////////////////////////////////////////////
  // WbFieldEditor
  ////////////////////////////////////////////////////////////////

  protected void doSetReadonly(boolean readonly) { rebuild(); }

  protected void doLoadValue(BObject value, Context cx)
  {
    this.status = (BConfigStatus)value;
    rebuild();
  }

  protected BObject doSaveValue(BObject value, Context cx)
  {
    int bits = 0;
    // Starts from 0, so the result holds only the ordinals of selected boxes; with ordinals 1, 2
    // and 4 and boxes 1 and 4 checked, bits goes 0 → 1 → 1 → 5.
    for (int i=0; i<items.length; ++i) bits = items[i].save(bits);
    return BConfigStatus.make(bits);
  }

  ////////////////////////////////////////////////////////////////
  // Rebuild
  ////////////////////////////////////////////////////////////////

  private final void rebuild()
  {
    // Readonly mode reuses an existing text field when one is already the content, and only
    // otherwise replaces the content with a new one at least 20 columns wide.
    if (isReadonly())
    {
      String val = status.toString();
      if (getContent() instanceof BTextField)
        ((BTextField)getContent()).setText(val);
      else
        setContent(new BTextField(val, Math.max(val.length(), 20), false));
      // The text field has replaced the grid, so dropping items and their links forces the grid to
      // be rebuilt when the editor becomes editable again.
      for (int i=0; items != null && i<items.length; ++i) remove("lk"+i);
      items = null;
      return;
    }

    // items is null on the first editable rebuild and after a readonly pass, so the grid and its
    // links are made once per editable period; later calls only reload the boxes.
    if (items == null)
    {
      // Ordinals are used directly as bit masks by Item.load and Item.save, so each is expected to
      // occupy its own bit.
      int[] ordinals = BConfigStatus.ok.getOrdinals();
      items = new Item[ordinals.length];
      for(int i=0; i<items.length; ++i)
        items[i] = new Item(ordinals[i]);
      // Sorted with this editor's own compare, so the boxes appear in ascending ordinal order
      // whatever order getOrdinals returns.
      SortUtil.sort(items, items, this);

      // Column count equals item count, so all boxes sit in a single row.
      BGridPane grid = new BGridPane(items.length);
      for(int i=0; i<items.length; ++i)
      {
        Item item = items[i];
        grid.add("c"+i, item.checkBox);
        BAbstractButton ctrl = item.checkBox;
        // Link names "lk"+i match the names the readonly branch removes.
        linkTo("lk"+i, ctrl, BAbstractButton.actionPerformed, setModified);
      }
      setContent(grid);
    }

    // Runs on every editable rebuild, so loading a new value updates the existing boxes without
    // rebuilding the grid.
    for(int i=0; i<items.length; ++i)
      items[i].load(status.getBits());
  }

/////////////////////////////////////////////////////
// Item
/////////////////////////////////////////////////////

  class Item
  {
    /**
     * Pairs one ordinal with a check box labelled by that ordinal's display tag from
     * BConfigStatus.ok.
     */
    Item(int ordinal)
    {
      this.ordinal = ordinal;
      this.checkBox = new BCheckBox(BConfigStatus.ok.getDisplayTag(ordinal, null));
    }

    /**
     * The box is checked when any bit of the ordinal is set in bits.
     */
    void load(int bits) { checkBox.setSelected( (bits & ordinal) != 0 ); }

    int save(int bits)
    {
      // An unchecked box clears its ordinal's bits, so the result is also correct when the
      // incoming bits were not zero.
      if (checkBox.isSelected()) return bits | ordinal;
      else                       return bits & ~ordinal;
    }

    int ordinal;
    BCheckBox checkBox;
  }

/////////////////////////////////////////////////////
// Comparator
/////////////////////////////////////////////////////

  public int compare(Object a, Object b)
  {
    Item ic1 = (Item)a;
    Item ic2 = (Item)b;

    // Orders items by ascending ordinal; passing anything other than an Item fails the cast.
    if (ic1.ordinal < ic2.ordinal) return -1;
    if (ic1.ordinal == ic2.ordinal) return 0;
    return +1;
  }

} // BWirelessTstatConfigStatusFE
