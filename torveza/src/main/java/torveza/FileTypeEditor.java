/*
 * Modal dialog that edits one format-code string of at most four bytes. The constructor blocks
 * until Cancel or OK closes the dialog, and the caller then reads NewText, which stays null unless
 * OK accepted a value.
 */
package torveza;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import util.InfoAlert;

/**
 *  lets user (re)set an individual string in the list of
 *  format-codes
 */
final class FileTypeEditor
    extends Dialog
{
    /**
     * Stays null after Cancel, so a caller can test it alone to decide whether to store anything.
     */
    String NewText;
    /**
     * Becomes true only on an accepted OK and false on Cancel.
     */
    boolean If_OK;

    FileTypeEditor(final Frame Parent, final String Title, String InitText,
		   final String LeftText)
    {
	// The true flag makes the dialog modal, which is why the constructor does not return until it
	// is disposed.
	super(Parent,Title,true);

	setSize(128,64);
	setResizable(false);

	NewText = null;

	setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();

	Label PromptLab = new Label(LeftText);
	gbc.gridy = 0;
	gbc.gridx = 0;
	add(PromptLab,gbc);

	final TextField EditTF = new TextField(InitText,6);
	gbc.gridx = 1;
	add(EditTF,gbc);
	
	Button CancelButton = new Button("Cancel");
	CancelButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		If_OK = false;
		dispose();
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = 1;  gbc.gridx = 0;  gbc.anchor = GridBagConstraints.SOUTHWEST;
	add(CancelButton,gbc);

	Button OK_Button = new Button("OK");
	OK_Button.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		String Text = EditTF.getText();
		byte[] b = Text.getBytes();
		// Length is counted in bytes of the platform default charset, not in characters: "ABCD"
		// passes, while "ABCDE" gives 5 and is rejected.
		if (b.length > 4) {
		    new InfoAlert(Parent,new StringBuffer().append("Error: ").
				  append(Text).append(" is too long").toString(),
				  384,48,new StringBuffer("Its length, ").
				  append(b.length).append(", must be no greater than ").
				  append(4).append(" bytes").toString());
		    // Returning without dispose keeps the dialog open with the typed text, so the user can
		    // shorten it.
		    return;
		}//if

		If_OK = true;
		NewText = Text;
		dispose();
	    }//actionPerformed
	});//addActionListener
	gbc.gridx = 1;  gbc.anchor = GridBagConstraints.SOUTHEAST;
	add(OK_Button,gbc);

	// Fitted to the layout before the modal show, which returns only once the dialog is closed.
	validate();  pack();  setVisible(true);
    }//new FileTypeEditor
}//class FileTypeEditor
