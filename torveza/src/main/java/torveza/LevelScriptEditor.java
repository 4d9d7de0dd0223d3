/*
 * Edits a level script held as a flat Vector of Short values, in which each opcode is followed by
 * its operand when it takes one. ScriptVec is the working copy: GetLevelScript fills it from the
 * caller's Vector, the buttons edit it, and SetLevelScript copies it back after the modal show
 * ends. DispList shows ScriptVec entry for entry and is rebuilt by MakeDispList after each insert,
 * load or cooked edit. EditField and EditValue hold a single value kept within 0..255, which the
 * Change and Insert buttons write at the selected position. Parsing through LevelScriptParseInfo
 * turns ScriptVec into LevelScriptOp records, which the cooked editor changes before they are
 * flattened back.
 */
package torveza;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Vector;

import util.InfoAlert;
import util.WarningAlert;

/**
 *  edit whole-level script for tr4.dat. Modal: the constructor returns after Close, having written
 *  the edited script back into the caller's Vector.
 */
public final class LevelScriptEditor
    extends Dialog
{
    /** helper routines for creating parsed-script description */
    private void NoOperands(final StringBuffer SB, final Short Opcode_,
			    final String Description) {
	// Writes the opcode on one line and its description on the next, for example "6" then
	// "Level-completion display".
	SB.append(Opcode_);  SB.append("\n");
	SB.append(Description);  SB.append("\n");
    }//NoOperands
    private void OneOperand(final StringBuffer SB, final Short Opcode_,
			    final Short Operand, final String Description) {
	// For opcode 3 with operand 5 this writes "3 5" and then "Play FMV 5", because the caller
	// passes the description with a trailing space.
	SB.append(Opcode_);  SB.append(" ");  SB.append(Operand);  SB.append("\n");
	SB.append(Description);  SB.append(Operand);  SB.append("\n");
    }//OneOperand

    /**
     * Owner frame for the alerts, file dialogs and the cooked editor opened from the buttons.
     */
    private Frame Parent;

    /**
     * Describes ScriptVec in ParsedScriptTA and builds ParsedScriptVec from it. An opcode without
     * parse info, or one whose operand is missing, stops parsing and leaves ParsedScriptVec null.
     */
    private void DoParse()
    {
	// A fresh Vector on each call, so a later successful parse rebuilds the records after an
	// earlier failure set this field to null.
	ParsedScriptVec = new Vector();
	StringBuffer SB = new StringBuffer();
	for (int Index = 0;  Index < ScriptVec.size();  Index++) {
	    Short Opcode_ = (Short)ScriptVec.elementAt(Index);
	    LevelScriptParseInfo PSI = LevelScriptParseInfo.Do(Opcode_.shortValue());
	    // Example: [3,5,9] parses fully, because opcode 3 at index 0 needs index 1 (1 < 3) and
	    // opcode 9 at index 2 needs nothing. [3] alone stops at 0, because 0 + 1 >= 1 means its
	    // operand is missing.
	    if (PSI == null  ||  Index + PSI.NumOperands >= ScriptVec.size()) {
		SB.append("Parsing stopped at index ");  SB.append(Index);  SB.append("\n");
		ParsedScriptVec = null;
		break;
	    }//if
	    LevelScriptOp Op = new LevelScriptOp();
	    Op.Opcode = Opcode_.shortValue();  Op.Operand = 0;
	    if (PSI.NumOperands >= 1) {
		// The pre-increment consumes the operand, so the loop's own increment lands on the next
		// opcode.
		Short Operand = (Short)ScriptVec.elementAt(++Index);
		Op.Operand = Operand.shortValue();
		OneOperand(SB,Opcode_,Operand,PSI.Description + " ");
	    }//if
	    else NoOperands(SB,Opcode_,PSI.Description);
	    ParsedScriptVec.addElement(Op);
	}//for
	// Runs after both a full parse and a stop, so the text area shows every op read before the
	// stop message.
	ParsedScriptTA.setText(SB.toString());
    }//DoParse

    /** copy given table of operations */
    void GetLevelScript(final Vector src) {
	// Each element of src must be a Short, or the cast throws.
	ScriptVec.removeAllElements();
	for (int Index = 0; Index < src.size(); Index++) {
	    short Opcode_ = ((Short)src.elementAt(Index)).shortValue();
	    ScriptVec.addElement(new Short(Opcode_));
	}//for
	MakeDispList();
    }//GetLevelScript

    /**
     * Empties and refills dst instead of replacing it, so the caller's Vector object ends up
     * holding ScriptVec's values.
     */
    void SetLevelScript(final Vector dst) {
	dst.removeAllElements();
	for (int Index = 0;  Index < ScriptVec.size();  Index++) {
	    short Opcode_ = ((Short)ScriptVec.elementAt(Index)).shortValue();
	    dst.addElement(new Short(Opcode_));
	}//for
    }//SetLevelScript

    /**
     * Element i here always matches row i of DispList; every selection handler uses the list index
     * directly as a ScriptVec index.
     */
    private Vector ScriptVec;
    private List DispList;
    /** description of ScriptVec, obtained via parsing */
    private Vector ParsedScriptVec;

    private TextField EditField;
    /**
     * Value shown in EditField, kept within 0..255 by its text listener.
     */
    private short EditValue;
    private Label HexEVLabel;

    /** return hex digit for given nybble, or 0 if out of range */
    char HexDigit(final int Nybble) {
	// Maps 0–9 to '0'–'9' and 10–15 to 'a'–'f', for example 12 gives 'c'.
	if (Nybble < 0  ||  Nybble > 0x0f)  return 0;
	return Nybble <= 9 ? (char)('0' + Nybble) : (char)('a' + Nybble - 10);
    }//HexDigit
    /** return two-digit hex string for given short in range 0..255, else null */
    String ToHex(final short Value) {
	if (Value < 0  ||  Value > 0xff)  return null;
	// v1 is the high nybble and v0 the low one. For 200, v1 = 12 and v0 = 200 − 192 = 8, giving
	// "c8"; for 5, v1 = 0, giving "05".
	int v1 = Value>>4,  v0 = Value - (v1<<4);
	StringBuffer SB = new StringBuffer();
	SB.append(HexDigit(v1));  SB.append(HexDigit(v0));
	return SB.toString();
    }//ToHex

    private String MakeDispString(final int Index, final short Opcode_)
    {
	// Shows position, decimal and hex, for example position 2 holding 12 gives "2: 12 0c".
	return new StringBuffer(Integer.toString(Index)).append(": ").
	    append(Short.toString(Opcode_)).append(" ").append(ToHex(Opcode_)).toString();
    }//MakeDispString

    private void MakeDispList() {
	// Rebuilds every row because an insert or delete shifts the positions that all later labels
	// show.
	DispList.removeAll();
	for (int Index = 0; Index < ScriptVec.size(); Index++) {
	    Short Opcode_ = (Short)ScriptVec.elementAt(Index);
	    DispList.add(MakeDispString(Index,Opcode_.shortValue()));
	}//for
    }//MakeDispList

    private TextArea ParsedScriptTA;

    public LevelScriptEditor(final Frame Parent_, final Vector LevelScript, final String Title) {
	super(Parent_,Title,true);
	setResizable(false);
	Parent = Parent_;

	// This placeholder value and the placeholder row added below are both replaced by
	// GetLevelScript before the dialog is shown.
	ScriptVec = new Vector();  ScriptVec.addElement(new Short((short)0));
	    
	setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.insets = new Insets(2,2,2,2);

	DispList = new List(16);
	DispList.addItem("************");
	DispList.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		// A double-click or Enter on a row loads that value into the edit field, exactly as "Get
		// from List" does.
		int Index = DispList.getSelectedIndex();
		if (Index < 0) return;
		Short Opcode_ = (Short)ScriptVec.elementAt(Index);
		EditValue = Opcode_.shortValue();
		EditField.setText(Short.toString(EditValue));
		HexEVLabel.setText(new StringBuffer("Hex: ").append(ToHex(EditValue)).toString());
	    }//actionPerformed
	});//addActionListener
	gbc.gridx = 0;
	gbc.gridheight = 12;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	add(DispList,gbc);  gbc.gridheight = 1;

	EditField = new TextField("0",6);
	EditField.addTextListener(new TextListener(){
	    public void textValueChanged(TextEvent e) {
		try {
		    // If the text does not parse, for example an empty field or "40000", EditValue keeps
		    // its previous value and the catch puts that value back in the field. An out-of-range
		    // number is clamped first, so "300" becomes 255 and "-4" becomes 0, and the field is
		    // then rewritten.
		    EditValue = Short.parseShort(EditField.getText());
		    if (EditValue < 0) {
			EditValue = 0;
			throw new Exception("Too small!");
		    }//if
		    if (EditValue > 255) {
			EditValue = 255;
			throw new Exception("Too big!");
		    }//if
		}//try
		catch (Exception E) {
		    EditField.setText(Short.toString(EditValue));
		}//catch
		HexEVLabel.setText(new StringBuffer("Hex: ").append(ToHex(EditValue)).toString());
	    }//textValueChanged
       });//addTextListener
	int row = 0;
	gbc.gridx = 1;  gbc.gridy = row++;  gbc.anchor = GridBagConstraints.WEST;
	add(EditField,gbc);

	HexEVLabel = new Label("Hex: 00");
	gbc.gridy = row++;
	add(HexEVLabel,gbc);

	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;

	Button ParseButton = new Button("Parse");
	ParseButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		DoParse();
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = row++;
	add(ParseButton,gbc);

	Button CookedEditButton = new Button("Edit Cooked");
	CookedEditButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		// Parses first so that ParsedScriptVec reflects the current raw script, including edits
		// made since the last Parse.
		DoParse();
		if (ParsedScriptVec == null) {
		    new InfoAlert(Parent,"Error in Level-Script Editing",
				  480,48,"Cooked editing could not be done because the script parsing is erroneous");
		    return;
		}//if
		// Modal: returns after its Close. The ops then replace the raw script, each opcode
		// followed by its operand when it takes one.
		new CookedLevelScriptEditor(Parent,ParsedScriptVec,getTitle() + " (Cooked)").dispose();
		ScriptVec.removeAllElements();
		for (int Index = 0;  Index < ParsedScriptVec.size();  Index++) {
		    LevelScriptOp Op = (LevelScriptOp)ParsedScriptVec.elementAt(Index);
		    ScriptVec.addElement(new Short(Op.Opcode));
		    // Parse info is looked up again for each op to decide whether its operand is written
		    // back into the flat list.
		    if (LevelScriptParseInfo.Do(Op.Opcode).NumOperands >= 1)
			ScriptVec.addElement(new Short(Op.Operand));
		}//for
		// Refreshes both the row list and the parse text so they show the script that came back
		// from the cooked editor.
		MakeDispList();  DoParse();
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = row++;
	add(CookedEditButton,gbc);

	Button GetFromButton = new Button("Get from List");
	GetFromButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		int Index = DispList.getSelectedIndex();
		if (Index < 0) return;
		Short Opcode_ = (Short)ScriptVec.elementAt(Index);
		EditValue = Opcode_.shortValue();
		EditField.setText(Short.toString(EditValue));
		HexEVLabel.setText(new StringBuffer("Hex: ").append(ToHex(EditValue)).toString());
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = row++;
	add(GetFromButton,gbc);

	Button ChangeInButton = new Button("Change in List");
	ChangeInButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		int Index = DispList.getSelectedIndex();
		if (Index < 0) return;
		// Overwrites only the value at the selected position; the list length stays the same, so a
		// single row is redrawn.
		ScriptVec.setElementAt(new Short(EditValue),Index);
		DispList.replaceItem(MakeDispString(Index,EditValue),Index);
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = row++;
	add(ChangeInButton,gbc);

	Button InsertBeforeButton = new Button("Insert Before");
	InsertBeforeButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		int Index;
		// On an empty script the value becomes entry 0 with no selection needed.
		if (ScriptVec.size() <= 0) {
		    ScriptVec.addElement(new Short(EditValue));  Index = 0;
		}//if
		else {
		    Index = DispList.getSelectedIndex();
		    if (Index < 0) return;
		    ScriptVec.insertElementAt(new Short(EditValue),Index);
		}//else
		MakeDispList();  DispList.select(Index);
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = row++;
	add(InsertBeforeButton,gbc);

	Button InsertAfterButton = new Button("Insert After");
	InsertAfterButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		int Index;
		if (ScriptVec.size() <= 0) {
		    ScriptVec.addElement(new Short(EditValue));  Index = 0;
		}//if
		else {
		    Index = DispList.getSelectedIndex();
		    // Inserting at selection + 1 places the value after the selected row; for the last row
		    // this index equals the size, which insertElementAt accepts as an append.
		    if (Index < 0) return;  Index++;
		    ScriptVec.insertElementAt(new Short(EditValue),Index);
		}//else
		MakeDispList();  DispList.select(Index);
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = row++;
	add(InsertAfterButton,gbc);

	Button DeleteButton = new Button("Delete");
	DeleteButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		int Index = DispList.getSelectedIndex();
		if (Index < 0) return;
		// The entry is removed only when If_OK on the alert is true right after construction.
		if (new WarningAlert(Parent,"Warning!",384,72,
				     new StringBuffer("Really want to delete \"").
				     append(ScriptVec.elementAt(Index)).
				     append("\"?").toString()).If_OK) {
		    ScriptVec.removeElementAt(Index);
		    // Reselects the same position, so the entry that moved up into it becomes the
		    // selection.
		    MakeDispList();  DispList.select(Index);
		}//if
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = row++;
	add(DeleteButton,gbc);

	Button LoadScriptButton = new Button("Load Script");
	LoadScriptButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		FileDialog FD = new FileDialog(Parent,"Load list from file",FileDialog.LOAD);
		FD.setVisible(true);
		String DirTag=FD.getDirectory();
		String filename = FD.getFile();
		// getFile gives null when the file dialog is cancelled, and the script is then left as it
		// was.
		if (filename == null) return;

		File f = new File(DirTag,filename);
		// The script is cleared once the file is open. If a token fails, the values read before it
		// stay and the finally block still shows them.
		try (InputStreamReader InpRed = new FileReader(f)) {
		    ScriptVec.removeAllElements();
		    StreamTokenizer in = new StreamTokenizer(InpRed);
		    // Every character becomes a word character, and only newline, carriage return, tab and
		    // space separate tokens. Each token is then parsed by new Short as a decimal, so
		    // "0x10" or "abc" throws and is reported by the alert.
		    in.resetSyntax();
		    in.wordChars(0,255);
		    in.whitespaceChars('\n','\n');
		    in.whitespaceChars('\r','\r');
		    in.whitespaceChars('\t','\t');
		    in.whitespaceChars(' ',' ');
		    for (;;) {
			int Token = in.nextToken();
			if (Token == StreamTokenizer.TT_WORD) {
			    String word = in.sval;
			    // An empty word is skipped rather than parsed.
			    if (word.length() != 0)
				ScriptVec.addElement(new Short(word));
			}//if
			else if (Token == StreamTokenizer.TT_EOF) break;
		    }//for
		}//try
		catch (Exception E) {
		    new InfoAlert(Parent,new StringBuffer("Load Error for ").append(filename).toString(),
				  480,48,E.toString());
		}//catch
		finally {
		    // Runs after both success and failure, so the rows match whatever ScriptVec holds at
		    // this point.
		    MakeDispList();
		}//finally
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = row++;
	add(LoadScriptButton,gbc);

	Button SaveScriptButton = new Button("Save Script");
	SaveScriptButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		FileDialog FD = new FileDialog(Parent,"Save list in file",FileDialog.SAVE);
		FD.setVisible(true);
		String DirTag=FD.getDirectory();
		String filename = FD.getFile();
		// A cancelled save dialog gives null, and no file is written.
		if (filename == null) return;

		File f = new File(DirTag,filename);
		// Writes one decimal value per line with the platform line separator, the format that Load
		// Script reads back.
		try (FileWriter out = new FileWriter(f)) {
		    for (int Index = 0;  Index < ScriptVec.size();  Index++) {
			String LS = ((Short)ScriptVec.elementAt(Index)).toString();
			out.write(LS);
			out.write(System.getProperty("line.separator"));
		    }//for
		}//try
		catch (Exception E) {
		    new InfoAlert(Parent,new StringBuffer("Save Error for ").append(filename).toString(),
				  480,48,E.toString());
		}//catch
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = row++;
	add(SaveScriptButton,gbc);

	Button CloseButton = new Button("Close");
	CloseButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		// Hiding ends the modal wait in the constructor, which then writes the script back.
		setVisible(false);
	    }//actionPerformed
	});//addActionListener
	gbc.gridy = row++;
	add(CloseButton,gbc);

	ParsedScriptTA = new TextArea(12,32);
	ParsedScriptTA.setEditable(false);
	// The button column leaves row at 12, so the text area spans 13 rows of column 2 starting at
	// row 0.
	gbc.gridheight = ++row;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridx = 2;  gbc.gridy = 0;
	add(ParsedScriptTA,gbc);
	gbc.gridheight = 1;

	// Fills the working copy, then blocks in the modal show until Close hides the dialog, then
	// copies the script back.
	GetLevelScript(LevelScript);
	pack();  setVisible(true);
	SetLevelScript(LevelScript);
    }//new LevelScriptEditor
}//class LevelScriptEditor
