/*
 * A modal dialog that edits a caller's Vector of LevelScriptOp in place. The left list shows each
 * op as its index, its description and its operand if it has one. EditValue is a working op set
 * through the opcode menu and operand field, and the buttons copy it to or from the list: get,
 * change, insert before or after, and delete after a confirmation. The opcode menu lists only
 * opcodes for which LevelScriptParseInfo.Do returns non-null, and two arrays map between opcode
 * numbers and menu positions.
 */
package torveza;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import util.WarningAlert;

final class CookedLevelScriptEditor extends Dialog
{
	private Frame       Parent;
	/**
	 * The caller's Vector, changed directly. Each element must be a LevelScriptOp.
	 */
	private Vector      ParsedScriptVec;
	private List        DispList;
    /**
     * A working copy. Inserts and changes store copies of it, so it never aliases a list entry.
     */
    private LevelScriptOp EditValue;
	private Choice      OpcodeMenu;
	/**
	 * OpcodeToMenuLoc is indexed by opcode and holds -1 where an opcode has no parse info;
	 * MenuLocToOpcode is its inverse.
	 */
	private short[]     OpcodeToMenuLoc, MenuLocToOpcode;
	private TextField   OperandField;

	/**
	 * Shows the current operand and disables the field when the current opcode takes no operands.
	 */
	private void UpdateOperand()
	{	OperandField.setText(Short.toString(EditValue.Operand));
		LevelScriptParseInfo psi = LevelScriptParseInfo.Do(EditValue.Opcode);
		OperandField.setEnabled(psi.NumOperands >= 1);
	}

	/**
	 * For example, index 3 with an opcode whose description is D, with one operand of 7, gives "3:
	 * D: 7".
	 */
	private String MakeDispString(int whichIndex, LevelScriptOp dispLso)
	{	String dispStr = Integer.toString(whichIndex);
		LevelScriptParseInfo psi = LevelScriptParseInfo.Do(dispLso.Opcode);
		dispStr += ": " + psi.Description;
		if (psi.NumOperands >= 1) dispStr += ": " + dispLso.Operand;
		return(dispStr);
	}

	/**
	 * Rebuilds every row, so list positions always match vector indexes.
	 */
	private void MakeDispList()
	{	DispList.removeAll();
		for (int i = 0; i < ParsedScriptVec.size(); i++)
		{	LevelScriptOp lso = (LevelScriptOp)ParsedScriptVec.elementAt(i);
			DispList.add(MakeDispString(i, lso));
		}
	}

	CookedLevelScriptEditor(Frame callerFrame, Vector psVec, String title)
	{
		super(callerFrame, title, true);
		setSize(640, 384); setResizable(false);
		Parent = callerFrame; ParsedScriptVec = psVec;
		EditValue = new LevelScriptOp();
		// Its menu position is looked up below, so the starting opcode must have parse info.
		EditValue.Opcode = 9;
		EditValue.Operand = 0;

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);

		// Make list on the left
		DispList = new List(16);
		MakeDispList();

		DispList.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent ev)
			{	int newSI = DispList.getSelectedIndex();
				if (newSI < 0) return;
				// Copies the stored op so that editing does not change the list until "Change in
				// List" is used.
				EditValue = new LevelScriptOp((LevelScriptOp)ParsedScriptVec.elementAt(newSI));
				OpcodeMenu.select(OpcodeToMenuLoc[EditValue.Opcode]);
				UpdateOperand();
			}
		});
		gbc.gridx = 0;
		// The list spans twelve rows, beside the column of controls on the right.
		gbc.gridheight = 12;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(DispList, gbc);

		// Add opcodes
		gbc.gridheight = 1;
		int gridY = 0;
		gbc.gridx = 1;
		gbc.gridy = gridY++;
		gbc.anchor = GridBagConstraints.WEST;
		add(new Label("Opcode:"), gbc);

		OpcodeMenu = new Choice();
		// Sized MaxOpcode()+1, so every opcode from 0 to MaxOpcode() is a valid index.
		OpcodeToMenuLoc = new short[LevelScriptParseInfo.MaxOpcode() + 1];
		short menuItem = 0;
		// For example, if only opcodes 0, 2 and 3 have parse info, OpcodeToMenuLoc becomes
		// {0,-1,1,2} and the menu holds three items.
		for (short opcode = 0; opcode < OpcodeToMenuLoc.length; opcode++)
		{	LevelScriptParseInfo psi = LevelScriptParseInfo.Do(opcode);
			if (psi != null)
			{	OpcodeToMenuLoc[opcode] = menuItem++;
				OpcodeMenu.addItem(psi.Description);
			}
			else OpcodeToMenuLoc[opcode] = -1;
		}
		// The inverse pass; in that example MenuLocToOpcode becomes {0,2,3}.
		MenuLocToOpcode = new short[menuItem];
		for (short opcode = 0; opcode < OpcodeToMenuLoc.length; opcode++)
		{	menuItem = OpcodeToMenuLoc[opcode];
			if (menuItem >= 0) MenuLocToOpcode[menuItem] = opcode;
		}

		OpcodeMenu.addItemListener(new ItemListener()
		{	public void itemStateChanged(ItemEvent ev)
			{	int newIn = OpcodeMenu.getSelectedIndex();
				if (newIn < 0) return;
				EditValue.Opcode = MenuLocToOpcode[newIn];
				UpdateOperand();
			}
		});
		OpcodeMenu.select(OpcodeToMenuLoc[EditValue.Opcode]);
		gbc.gridy = gridY++;
		add(OpcodeMenu, gbc);

		// Add operand
		gbc.gridy = gridY++;
		add(new Label("Operand:"), gbc);
		OperandField = new TextField("", 24);
		// Parses the field on each change. Text that is empty, not a number, or outside the short
		// range puts back the last value that parsed.
		OperandField.addTextListener(new TextListener()
		{	public void textValueChanged(TextEvent te)
			{	try {EditValue.Operand = Short.parseShort(OperandField.getText());}
				catch (Exception e) {OperandField.setText(
					Short.toString(EditValue.Operand));}
			}
		});
		UpdateOperand();
		gbc.gridy = gridY++;
		add(OperandField, gbc);

		// Add all other controls
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// Does the same as double-clicking a list row.
		Button button = new Button("Get from List");
		button.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent ev)
			{	int newSI = DispList.getSelectedIndex();
				if (newSI < 0) return;
				EditValue = new LevelScriptOp((LevelScriptOp)ParsedScriptVec.elementAt(newSI));
				OpcodeMenu.select(OpcodeToMenuLoc[EditValue.Opcode]);
				UpdateOperand();
			}
		});
		gbc.gridy = gridY++;
		add(button, gbc);

		button = new Button("Change in List");
		button.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent ev)
			{	int whichIndex = DispList.getSelectedIndex();
				if (whichIndex < 0) return;
				// Stores a copy and redraws only that row.
				ParsedScriptVec.setElementAt(new LevelScriptOp(EditValue), whichIndex);
				DispList.replaceItem(MakeDispString(whichIndex, EditValue), whichIndex);
				// Validates, shrinks or grows the dialog to its preferred size, then validates
				// again to fit the changed contents.
				validate(); setSize(getPreferredSize()); validate();
			}
		});
		gbc.gridy = gridY++;
		add(button, gbc);

		button = new Button("Insert Before");
		button.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent ev)
			{	int whichIndex;
				// An empty script takes the op at index 0 whatever the selection; otherwise a row
				// must be selected.
				if (ParsedScriptVec.size() <= 0)
				{	ParsedScriptVec.addElement(new LevelScriptOp(EditValue));
					whichIndex = 0;
				}
				else
				{	whichIndex = DispList.getSelectedIndex();
					if (whichIndex < 0) return;
					ParsedScriptVec.insertElementAt(new LevelScriptOp(EditValue), whichIndex);
				}
				MakeDispList();
				DispList.select(whichIndex);
				validate(); setSize(getPreferredSize()); validate();
			}
		});
		gbc.gridy = gridY++;
		add(button, gbc);

		button = new Button("Insert After");
		button.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent ev)
			{	int whichIndex;
				if (ParsedScriptVec.size() <= 0)
				{	ParsedScriptVec.addElement(new LevelScriptOp(EditValue));
					whichIndex = 0;
				}
				else
				{	whichIndex = DispList.getSelectedIndex();
					if (whichIndex < 0) return;
					// Inserts after the selected row, so selecting row 2 inserts at 3. If the last
					// row is selected, the index equals the size and the op is appended.
					whichIndex++;
					ParsedScriptVec.insertElementAt(new LevelScriptOp(EditValue), whichIndex);
				}
				MakeDispList();
				DispList.select(whichIndex);
				validate(); setSize(getPreferredSize()); validate();
			}
		});
		gbc.gridy = gridY++;
		add(button, gbc);

		button = new Button("Delete");
		button.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent ev)
			{	int whichIndex = DispList.getSelectedIndex();  if (whichIndex < 0) return;

				// The confirmation shows the entry's display string so the user can see what will
				// go.
				String s = MakeDispString(whichIndex, (LevelScriptOp)
					ParsedScriptVec.elementAt(whichIndex));
				WarningAlert wa = new WarningAlert(Parent, "Warning!",
					384, 72, "Really want to" +
					" delete \"" + s + "\"?");
				// Returns without deleting unless wa.If_OK is true.
				if (!wa.If_OK) return;

				ParsedScriptVec.removeElementAt(whichIndex);
				MakeDispList();
				// Reselects the same index, which now holds the entry that followed the deleted
				// one.
				DispList.select(whichIndex);
				validate(); setSize(getPreferredSize()); validate();
			}
		});
		gbc.gridy = gridY++;
		add(button, gbc);

		button = new Button("Close");
		button.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent ev) {setVisible(false);}
		});
		gbc.gridy = gridY++;
		add(button, gbc);

		// Fitted to the layout before the modal show, which returns only once the dialog is closed.
		validate(); pack(); setVisible(true);
	}
}
