/*
 * Shows a text field with a caption label to its right and keeps the last parsed integer in Value.
 * Each edit that parses as an integer updates Value and calls the supplied ActionListener with a
 * null event. An edit that fails restores the field's text from Value.
 */
package util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class CaptionedNmbrFld_Action extends java.awt.Panel {
    public void SetValue(int v) {
        Value = v;
        TF.setText(new Integer(v).toString());
    }

    public int GetValue() {
        return Value;
    }

    public CaptionedNmbrFld_Action(int col, String cap, int val, ActionListener act) {

        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        Action = act;
        gbc.anchor = GridBagConstraints.WEST;
        // The "TF" text is only initial; SetValue(val) below replaces it, and col sets the width
        // in columns.
        TF = new TextField("TF", col);
        TF.addTextListener(
                new TextListener() {
                    public void textValueChanged(TextEvent tev) {
                        try {
                            // Text such as "12x" or "" throws NumberFormatException, so control
                            // goes to the catch and the old number reappears.
                            Value = new Integer(TF.getText());
                            // The listener gets null rather than an event, so it must read
                            // GetValue().
                            Action.actionPerformed(null);
                        } catch (Exception e) {
                            // restore the last valid value
                            SetValue(Value);
                        }
                    }
                }
        );

        SetValue(val);
        gbc.gridx = 0;
        add(TF, gbc);


        // A 4-pixel left inset separates the caption from the field.
        gbc.insets = new Insets(0, 4, 0, 0);
        gbc.gridx = 1;
        add(new Label(cap), gbc);

    }

    private int Value;
    private TextField TF;
    private ActionListener Action;
}
