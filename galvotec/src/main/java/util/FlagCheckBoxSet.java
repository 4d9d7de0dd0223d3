package util;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Panel;

/**
 *  This class provides a group of checkboxes for setting a 16-bit number.
 **/
public class FlagCheckBoxSet extends Panel
{
  // Member fields to speed our implementation:
  public static final int NumCBs = 16;
  private Checkbox CheckboxList[] = new Checkbox[NumCBs];
  private short MaskList[];	// Initialized in the constructor

  public void SetValue(short nv) {
    for (int i = 0; i < NumCBs; i++)
      CheckboxList[i].setState((nv & MaskList[i]) != 0);
  }

  public short GetValue() {
    short sum = 0;
    for (int i = 0; i < NumCBs; i++)
      if (CheckboxList[i].getState())
        sum |= MaskList[i];
    return(sum);
  }

  /**
   * labels must hold at least NumCBs entries. Checkbox i controls bit i.
   */
  public FlagCheckBoxSet(String labels[], short initvalue) {
    for (int i = 0; i < NumCBs; i++)
      CheckboxList[i] = new Checkbox(labels[i]);

    // Layout stuff:
    setLayout(new GridLayout(NumCBs, 1));
    for (int i = 0; i < NumCBs; i++)
      add(CheckboxList[i]);

    // Masks for CheckBox values:
    MaskList = new short[NumCBs];
    for (int i = 0; i < NumCBs; i++)
      MaskList[i] = (short) (1 << i);

    // Must come after the mask setup, since SetValue reads MaskList.
    SetValue(initvalue);
  }
}
