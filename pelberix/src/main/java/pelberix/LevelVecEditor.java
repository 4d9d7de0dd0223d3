/*
 * Lets the user edit a vector of LevelData in place, with a list of entries on the left, a column
 * of action buttons in the middle and a LevelEditor on the right. The vector is the caller's own
 * object: every button that adds, removes or reorders entries changes it directly, then rebuilds
 * the list text with MakeDispList so that list row n always shows vector element n. Most actions
 * work on the list's selected index and do nothing when no row is selected. Names and key names
 * can also be saved to, or loaded from, a plain line-based text file.
 */
package pelberix;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StreamTokenizer;
import java.util.Vector;

import util.InfoAlert;
import util.WarningAlert;

/**
 * This class allows management of a list of levels, mainly a vector of
 * LevelData objects.  An embedded LevelEditor provides editing of the
 * individual level fields.
 *
 * @see LevelData
 * @see LevelEditor
 */

final class

LevelVecEditor extends Dialog
{
private Frame Parent;
/**
 * Stored as given, not copied, so changes made here are seen by whoever passed the vector in.
 */
private Vector LevelVec;
private List DispList;
private LevelEditor LE;

/**
 * Builds the label for one row from the index and the level name, so index 3 with the name "Alpha"
 * gives "3: Alpha".
 */
private String
MakeDispString (int num, LevelData data)
{
	String s = Integer.toString (num);
	s = s + ": " + data.Name;
	return s;
}

/**
 * Clears the list and rebuilds it from the vector, so the numbers in front of the names stay right
 * after any insert, delete or move.
 */
private void
MakeDispList ()
{
	DispList.removeAll ();
	LevelData data;
	for (int Lev = 0; Lev < LevelVec.size (); Lev++)
	{
		data = (LevelData) LevelVec.elementAt (Lev);
		DispList.add (MakeDispString (Lev, data));
	}
}

LevelVecEditor (Frame par, Vector levels, String name) 
{
	super (par, name);
	setSize (512, 384);
	setResizable (false);
	Parent = par;
	LevelVec = levels;
	setLayout (new GridBagLayout ());
	GridBagConstraints gbc = new GridBagConstraints ();
	gbc.insets = new Insets (2, 2, 2, 2);
	DispList = new List (16);
	MakeDispList ();
	// Double-clicking or pressing Enter on a row does the same as "Get from List".
	DispList.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			int index = DispList.getSelectedIndex ();
			if (index < 0) 
			{
				return;
			}
			LevelData data = (LevelData) LevelVec.elementAt (index);
			LE.GetLevelData (data);
		}
	});
	// The list takes column 0 and spans 16 rows. The buttons go one per row in column 1, and the
	// LevelEditor goes in column 2.
	gbc.gridx = 0;
	gbc.gridheight = 16;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	add (DispList, gbc);
	// Reset so that each button gets a single row.
	gbc.gridheight = 1;

	Button blankoutButton = new Button ("Blank Out");
	blankoutButton.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			LE.BlankData ();
		}
	});
	int ind = 0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridx = 1;
	gbc.gridy = ind++;
	add (blankoutButton, gbc);

	Button getfromButton = new Button ("Get from List");
	getfromButton.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			int index = DispList.getSelectedIndex ();
			if (index < 0) 
			{
				return;
			}
			LevelData data = (LevelData) LevelVec.elementAt (index);
			LE.GetLevelData (data);
		}
	});
	gbc.gridy = ind++;
	add (getfromButton, gbc);

	Button changeinButton = new Button ("Change in List");
	changeinButton.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			int index = DispList.getSelectedIndex ();
			if (index < 0) 
			{
				return;
			}
			LevelData data = (LevelData) LevelVec.elementAt (index);
			// Only this row's label is replaced, because the name may have changed while the other
			// indices stay the same.
			LE.SetLevelData (data);
			String s = MakeDispString (index, data);
			DispList.replaceItem (s, index);
			validate ();
			setSize (getPreferredSize ());
			validate ();
		}
	});
	gbc.gridy = ind++;
	add (changeinButton, gbc);

	Button dupeButton = new Button ("Duplicate");
	dupeButton.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			int index = DispList.getSelectedIndex ();
			if (index < 0) 
			{
				return;
			}
			// The copy goes in at the selected index, so it sits in front of the original, and the
			// selection lands on the copy.
			LevelData data = new LevelData ((LevelData) LevelVec.elementAt (index));
			LevelVec.insertElementAt (data, index);
			MakeDispList ();
			DispList.select (index);
		}
	});
	gbc.gridy = ind++;
	add (dupeButton, gbc);

	Button moveButton = new Button ("Move");
	moveButton.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			int index = DispList.getSelectedIndex ();
			if (index < 0) 
			{
				return;
			}
			int strcnt = LevelVec.size ();
			// The extra last slot, "End", lets the level move to the end of the list.
			String[] locations = new String[strcnt + 1];
			for (int i = 0; i < strcnt; i++)
			{
				LevelData data = (LevelData) LevelVec.elementAt (i);
				locations[i] = data.Name;
			}
			locations[strcnt] = "<<< End >>>";
			LevelData movedata = (LevelData) LevelVec.elementAt (index);
			StringLocSelector gdlog = new StringLocSelector (Parent, 
				"Level-List Editor", "Move string \"" + movedata.Name + "\" to before",
				locations);
			if (gdlog.DoGoto)
			{
				LevelVec.removeElementAt (index);
				int newpos = gdlog.Loc;
				// Removing the level first moves every later entry down by one. With 5 levels,
				// moving index 1 to before index 4 gives Loc 4, which becomes 3, the new place of
				// the old index 4. Choosing "End" (Loc 5) becomes 4, which appends to the
				// 4-element vector.
				if (newpos > index) 
				{
					newpos--;
				}
				LevelVec.insertElementAt (movedata, newpos);
				MakeDispList ();
				DispList.select (newpos);
			}
		}
	});
	gbc.gridy = ind++;
	add (moveButton, gbc);

	Button insbefButton = new Button ("Insert Before");
	insbefButton.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			int pos = 0;
			// An empty list has nothing to select, so the new level is added and the selection
			// stays at 0.
			if (LevelVec.size () <= 0) 
			{
				LevelVec.addElement (LE.MakeLevel ());
			}
			else 
			{
				pos = DispList.getSelectedIndex ();
				if (pos < 0) 
				{
					return;
				}
				LevelVec.insertElementAt (LE.MakeLevel (), pos);
			}
			MakeDispList ();
			DispList.select (pos);
			validate ();
			setSize (getPreferredSize ());
			validate ();
		}
	});
	gbc.gridy = ind++;
	add (insbefButton, gbc);

	Button insaftButton = new Button ("Insert After");
	insaftButton.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			int pos = 0;
			if (LevelVec.size () <= 0) 
			{
				LevelVec.addElement (LE.MakeLevel ());
			}
			else 
			{
				pos = DispList.getSelectedIndex ();
				if (pos < 0) 
				{
					return;
				}
				// Inserting one past the selected row puts the new level after it, and that new
				// level is then selected.
				pos++;
				LevelVec.insertElementAt (LE.MakeLevel (), pos);
			}
			MakeDispList ();
			DispList.select (pos);
			validate ();
			setSize (getPreferredSize ());
			validate ();
		}
	});
	gbc.gridy = ind++;
	add (insaftButton, gbc);

	Button deleteButton = new Button ("Delete");
	deleteButton.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			int pos = DispList.getSelectedIndex ();
			if (pos < 0) 
			{
				return;
			}
			LevelData data = (LevelData) LevelVec.elementAt (pos);
			// The level is removed only if If_OK is set once the alert has been constructed.
			WarningAlert deldiag = new WarningAlert (Parent,
				"Warning!", 384, 72, "Really want to delete \"" + data.Name + "\"?");
			if (deldiag.If_OK) 
			{
				LevelVec.removeElementAt (pos);
				MakeDispList ();
				// Selects the row now at the deleted index, which is the one that followed the
				// deleted level.
				DispList.select (pos);
				validate ();
				setSize (getPreferredSize ());
				validate ();
			}
		}
	});
	gbc.gridy = ind++;
	add (deleteButton, gbc);

	Button loadButton = new Button ("Load Names");
	loadButton.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			FileDialog gdlog = new FileDialog (Parent, 
				"Load names from file", FileDialog.LOAD);
			gdlog.setVisible (true);
			String dirname = gdlog.getDirectory ();
			String filename = gdlog.getFile ();
			if (filename == null) 
			{
				return;
			}
			File f = new File (dirname, filename);
			try (FileReader is = new FileReader (f))
			{
				StreamTokenizer st = new StreamTokenizer (is);
				// Every character from 0 to 255 counts as a word character except CR and LF. So
				// each line, spaces included, becomes one token, and blank lines (such as the
				// separators written by Save) give no token at all.
				st.resetSyntax ();
				st.wordChars (0, 255);
				st.whitespaceChars ('\n', '\n');
				st.whitespaceChars ('\r', '\r');

				// Each level is a name line followed by 10 key-name lines
				int i = 0;
				int t;
				LevelData data = new LevelData ();
				// A value of -1 means the next line is a level name. Values 0 to NumKeys-1 are
				// key-name slots, and after the last one the reader moves on to the next level.
				int stringnum = -1;
				// Only names and key names of levels that already exist are overwritten. Extra
				// lines in the file are ignored, and no levels are added. If the file ends partway
				// through a level, that level keeps whatever key names it had already received.
				while (i < LevelVec.size ())
				{
					t = st.nextToken ();
					if (t == StreamTokenizer.TT_EOF) 
					{
						break;
					}
					if (t == StreamTokenizer.TT_WORD) 
					{
						String s = st.sval;
						if (s.length () != 0)
						{
							if (stringnum == -1)
							{
								data = (LevelData) LevelVec.elementAt (i);
								data.Name = s;
							}
							else
							{
								data.KeyNames[stringnum] = s;
							}
							stringnum++;
							if (stringnum >= LevelData.NumKeys)
							{
								stringnum = -1;
								i++;
							}
						}
					}
				}
			}
			catch (Exception exc)
			{
				new InfoAlert (Parent,
					"Load Error for " + filename,
					480, 48, exc.toString ());
			}
			finally
			{
				// Runs even after an error, so any names already applied show up in the list.
				MakeDispList ();
				validate ();
				setSize (getPreferredSize ());
				validate ();
			}
		}
	});
	gbc.gridy = ind++;
	add (loadButton, gbc);

	Button saveButton = new Button ("Save Names");
	saveButton.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			FileDialog gdlog = new FileDialog (Parent, 
				"Save names in file", FileDialog.SAVE);
			gdlog.setVisible (true);
			String dirname = gdlog.getDirectory ();
			String filename = gdlog.getFile ();
			if (filename == null) 
			{
				return;
			}
			File f = new File (dirname, filename);
			try (FileWriter os = new FileWriter (f))
			{
				for (int i = 0; i < LevelVec.size (); i++)
				{
					LevelData data = (LevelData) LevelVec.elementAt (i);
					os.write (data.Name);
					// The system line separator is used here. Load treats both CR and LF as
					// separators, so either line style reads back.
					os.write (System.getProperty ("line.separator"));
					for (int j = 0; j < LevelData.NumKeys; j++)
					{
						os.write (data.KeyNames[j]);
						os.write (System.getProperty ("line.separator"));
					}
					// Writes a blank line after each level; Load skips it.
					os.write (System.getProperty ("line.separator"));
				}
			}
			catch (Exception exc)
			{
				new InfoAlert (Parent,
					"Save Error for " + filename,
					480, 48, exc.toString ());
			}
		}
	});
	gbc.gridy = ind++;
	add (saveButton, gbc);

	Button closeButton = new Button ("Close");
	closeButton.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			dispose ();
		}
	});
	gbc.gridy = ind++;
	add (closeButton, gbc);

	addWindowListener (new WindowListener ()
	{
		public void windowOpened (WindowEvent e)
		{
		}
		public void windowClosing (WindowEvent e)
		{
			dispose ();
		}
		public void windowClosed (WindowEvent e)
		{
		}
		public void windowIconified (WindowEvent e)
		{
		}
		public void windowDeiconified (WindowEvent e)
		{
		}
		public void windowActivated (WindowEvent e)
		{
		}
		public void windowDeactivated (WindowEvent e)
		{
		}
	});
	// The LevelEditor is created after the listeners. They only read it when clicked, so it exists
	// by the time any of them runs.
	LE = new LevelEditor (Parent);
	gbc.gridx = 2;
	gbc.gridy = 0;
	gbc.gridheight = 16;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	add (LE, gbc);
	gbc.gridheight = 1;
	validate ();
	setVisible (true);
	// Resizes the dialog to fit its contents after it is shown, then lays it out again.
	setSize (getPreferredSize ());
	validate ();
}
}
