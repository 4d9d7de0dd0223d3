/*
 * Shows eight format-code strings from the caller's array in a non-modal window and lets the user
 * replace any of them. Activating a list row opens the modal FileTypeEditor on that entry. When it
 * returns with NewText set, the string is stored into the same array object the caller passed in,
 * and that one list row is redrawn. The array must hold at least eight elements, because the list
 * is filled from indices 0 to 7.
 */
package torveza;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 *  interface for adjusting table of FileTypes
 */
final class FileTypeListEditor
    extends Dialog
{
    /**
     * Builds a row label from a position and a string, for example 3 and "ABCD" give "3: ABCD";
     * the same text serves as the editor's prompt.
     */
    String MakeDispString(final int Index, final String StringVal) {
	return new StringBuffer(Integer.toString(Index)).
	    append(": ").append(StringVal).toString();
    }//MakeDispString

    /**
     * Holds the caller's array itself, not a copy, so edits here are seen by the caller.
     */
    String[] FileTypes;

    List FileTypeList;

    /**
     * Both the Close button and the window's close box end up here.
     */
    private void CloseAction() {
	dispose();
    }//CloseAction

    private Frame Parent;

    FileTypeListEditor(final Frame Parent,
		       final String[] FileTypes_,
		       final String Title) {
	// No modal flag is passed, so the constructor returns while the window stays open.
	super(Parent,Title);
	setResizable(false);  setSize(256,256);

	setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.insets = new Insets(2,2,2,2);

	this.Parent = Parent;  FileTypes = FileTypes_;

	int row = 0;
	gbc.anchor = GridBagConstraints.WEST;
	FileTypeList = new List(8);
	gbc.gridy = row++;
	// The list spans every remaining row of column 0, beside the labels and the Close button.
	gbc.gridheight = GridBagConstraints.REMAINDER;
	add(FileTypeList,gbc);
	gbc.gridheight = 1;

	for (int Index = 0;  Index < 8;  Index++) {
	    FileTypeList.add(MakeDispString(Index,FileTypes[Index]));
	}//for

	FileTypeList.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		// An action event on an AWT List comes from a double-click or Enter on an item; with no
		// selection there is nothing to edit.
		int Index = FileTypeList.getSelectedIndex();
		if (Index < 0) return;
		
		FileTypeEditor FTE =
		    new FileTypeEditor(FileTypeListEditor.this.Parent,
				       "FIletype Editor",FileTypes[Index],
				       MakeDispString(Index,FileTypes[Index]) + " ->");
		// FileTypeEditor is modal, so by this point it has closed; NewText is null after Cancel,
		// which leaves both the array and the row unchanged.
		if (FTE.NewText != null) {
		    FileTypes[Index] = FTE.NewText;
		    FileTypeList.replaceItem(MakeDispString(Index,FTE.NewText),Index);
		}//if
	    }//actionPerformed
	});//addActionListener

	// Column 1 holds the four label rows 0 to 3 and then the Close button on row 4.
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridx = 1;
	int StringRow = 0;
	gbc.gridy = StringRow++;
	add(new Label("Sets: Playstation,"),gbc);
	gbc.gridy = StringRow++;  add(new Label("then PC/Mac, of:"),gbc);
	gbc.gridy = StringRow++;  add(new Label("Interactive, FMV,"),gbc);
	gbc.gridy = StringRow++;  add(new Label("Cutscene, ?"),gbc);
	gbc.fill = GridBagConstraints.HORIZONTAL;

	Button CloseButton = new Button("Close");
	CloseButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		CloseAction();
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = StringRow++;
	add(CloseButton,gbc);

	validate();  setVisible(true);

	addWindowListener(new WindowListener(){
	    public void windowOpened(WindowEvent e) {}
	    public void windowClosing(WindowEvent e) {CloseAction();}
	    public void windowClosed(WindowEvent e) {}
	    public void windowIconified(WindowEvent e) {}
	    public void windowDeiconified(WindowEvent e) {}
	    public void windowActivated(WindowEvent e) {}
	    public void windowDeactivated(WindowEvent e) {}
	});//addWindowListener
	
	// Resizes to the preferred size after the window is shown, replacing the 256 by 256 set at the
	// start.
	setSize(getPreferredSize());
	validate();
    }//new FileTypeListEditor
}//class FileTypeListEditor
