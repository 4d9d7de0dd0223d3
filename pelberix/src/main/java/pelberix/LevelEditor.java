/*
 * An AWT panel form for editing one LevelData. It has text fields for the name, the ten key names
 * and the file name, a demo checkbox, and a private script Vector that the button opens in a
 * LevelScriptEditor. GetLevelData loads a level into the form, and SetLevelData or MakeLevel
 * writes the form back out. The script is copied in both directions, so the panel and a LevelData
 * never share one Vector. The button label shows whether the script was edited since the last load
 * or save.
 */
package pelberix;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import torveza.LevelScriptEditor;

final class LevelEditor extends Panel
{
	private TextField NameTF;
	private TextField[] KeyTFList;
	private TextField FileTF;
	private Checkbox  IfDemoCB;
	private Vector          LevelScript;
	private Button          EditScriptButton;
	private Frame           Parent;

	/**
	 * Empties dst, resizes it to src's size, then fills each slot with a new Short of the same
	 * value. Every src element must be a Short.
	 */
	private void CopyShorts(Vector src, Vector dst)
	{	int size = src.size();
		dst.removeAllElements();
		dst.setSize(size);
		for (int i = 0; i < size; i++)
		{	short s = ((Short)src.elementAt(i)).shortValue();
			dst.setElementAt(new Short(s), i);
		}
	}

	/**
	 * Writes the form into ql. It copies the script so that later edits in the panel leave ql
	 * unchanged, then resets the edited marker on the button.
	 */
	void SetLevelData(LevelData ql)
	{
		ql.Name = NameTF.getText();
		for (int i = 0; i < LevelData.NumKeys; i++)
			ql.KeyNames[i] = KeyTFList[i].getText();
		ql.FileName = FileTF.getText();
		ql.IfDemo = IfDemoCB.getState();
		CopyShorts(LevelScript, ql.Script);
		EditScriptButton.setLabel("Edit Script");
	}

	/**
	 * Loads ql into the form, copying its script into the panel's own Vector.
	 */
	void GetLevelData(LevelData ql)
	{
		NameTF.setText(ql.Name);
		for (int i = 0; i < LevelData.NumKeys; i++)
			KeyTFList[i].setText(ql.KeyNames[i]);
		FileTF.setText(ql.FileName);
		IfDemoCB.setState(ql.IfDemo);
		CopyShorts(ql.Script, LevelScript);
		EditScriptButton.setLabel("Edit Script");
	}

	/**
	 * Fills the form with default text and empties the script. It does not reset the button label.
	 */
	void BlankData()
	{	NameTF.setText("New Name");
		KeyTFList[0].setText("P1");
		KeyTFList[1].setText("P2");
		KeyTFList[2].setText("P3");
		KeyTFList[3].setText("P4");
		KeyTFList[4].setText("P1");
		KeyTFList[5].setText("P2");
		KeyTFList[6].setText("K1");
		KeyTFList[7].setText("K2");
		KeyTFList[8].setText("K3");
		KeyTFList[9].setText("K4");
		FileTF.setText("New Filename");
		IfDemoCB.setState(false);
		LevelScript.removeAllElements();
	}

	/**
	 * The new LevelData already has a non-null Script Vector from its constructor, which
	 * CopyShorts needs.
	 */
	LevelData MakeLevel()
	{	LevelData ql = new LevelData();
		SetLevelData(ql);
		return(ql);
	}

	LevelEditor(Frame pFrame)
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);

		Parent = pFrame;
		gbc.anchor = GridBagConstraints.WEST;

		// Create name
		KeyTFList = new TextField[LevelData.NumKeys];
		// gridY counts rows; each row puts a label in column 0 and its field in column 1.
		int gridY = 0;
		gbc.gridx = 0;
		gbc.gridy = gridY;
		add(new Label("Name: "), gbc);
		NameTF = new TextField(32);
		gbc.gridx = 1;
		add(NameTF, gbc);
		gridY++;

		// Create key-name fields
		String[] nameList =
		{
			"Puzzle 1: ", "Puzzle 2: ", "Puzzle 3: ", "Puzzle 4: ",
			"Pickup 1: ", "Pickup 2: ", 
			"Key 1: ", "Key 2: ", "Key 3: ", "Key 4: "
		};
		for (int i = 0; i < LevelData.NumKeys; i++)
		{
			gbc.gridx = 0;
			gbc.gridy = gridY;
			add(new Label(nameList[i]), gbc);
			KeyTFList[i] = new TextField(32);
			gbc.gridx = 1;
			add(KeyTFList[i], gbc);
			gridY++;
		}

		// Create filename & if demo level
		gbc.gridx = 0;
		gbc.gridy = gridY;
		add(new Label("File: "), gbc);
		FileTF = new TextField(32);
		gbc.gridx = 1;
		add(FileTF, gbc);
		gridY++;
		IfDemoCB = new Checkbox("Is a Demo Level");
		gbc.gridx = 1;
		gbc.gridy = gridY++;
		add(IfDemoCB, gbc);
		// Horizontal fill is set only after the checkbox is added, so that only the button
		// stretches.
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// Create script button
		LevelScript = new Vector();
		EditScriptButton = new Button("Edit Script");
		EditScriptButton.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent ev)
			{
				// The editor gets the panel's own LevelScript Vector. The label changes after the
				// editor is built and disposed, whether or not the script was changed.
				LevelScriptEditor lse = new LevelScriptEditor(Parent, LevelScript,
					"\"" + NameTF.getText() + "\" Script");
				lse.dispose();
				EditScriptButton.setLabel("Edit Script (Has Been Edited)");
			}
		});
		gbc.gridy = gridY++;
		add(EditScriptButton, gbc);
	}
}
