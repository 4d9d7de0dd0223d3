package util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 *  This class provides a numeric text field with an associated label.
 **/
public class CaptionedNumberField extends Panel
{
  // Fields for implementation:
  private int Value;
  private TextField TF;

  public void SetValue(int nv)
  {
    Value = nv;
    TF.setText((new Integer(nv)).toString());
  }

  public int GetValue()
    { return(Value); }

  public CaptionedNumberField(int tfwidth, String caption, int initialValue)
  {
    // First set up the GridBagLayout stuff:
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;

    // Set up the number text field:
    TF = new TextField("TF",tfwidth);
    // Value follows each edit that parses as an integer. Any other text is reset to the last valid
    // value.
    TF.addTextListener(new TextListener() {
      public void textValueChanged(TextEvent e) {
	try {
	  Value = (new Integer(TF.getText())).intValue();
	} catch (Exception tex) {
	  // The restored text parses, so a second event from this setText does not reset again.
	  SetValue(Value);
	}
      }
    });
    // Replaces the placeholder text passed to the TextField constructor.
    SetValue(initialValue);

    gbc.gridx = 0;  add(TF, gbc);

    // Set up the caption
    gbc.insets = new Insets(0,4,0,0);
    gbc.gridx = 1;  add(new Label(caption), gbc);

  }
}
