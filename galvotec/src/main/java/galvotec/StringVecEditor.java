/*
 * Non-modal editor for a Vector of strings that it changes in place, so every edit is at once
 * visible to whoever owns the vector. A scrolling list mirrors the vector entry for entry: row i
 * of the list is element i of the vector, and MakeDispList rebuilds the list after structural
 * changes. Buttons copy text between the selected entry and a text area, and reorder, insert and
 * delete entries. They also load or save the whole vector as a text file with one string per line
 * and backslash escapes.
 */
package galvotec;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Vector;

import util.InfoAlert;
import util.WarningAlert;

/////////////////////////////////////////////////////
//
// StringVecEditor
//
/////////////////////////////////////////////////////

final class StringVecEditor extends Dialog
{
	private Frame	Parent ;
	/**
	 * Shared with the caller, not copied; elements are cast to String, so it must hold only
	 * Strings.
	 */
	private Vector	StringVec ;
	private List	DispList ;
	private TextArea EditField ;
	private static final int TruncateLen = 32 ;	// truncation length of strings in display list

	/**
	 * Builds a list row such as "3: text", where the prefix is the vector index.
	 */
	private String MakeDispString (int i, String S)
	{
		return Integer.toString(i) + ": " + S ;
	}

	/**
	 * Strings longer than TruncateLen keep their first 31 characters plus " ...". A 40-character
	 * string shows as 35 characters, and one of exactly 32 is shown whole.
	 */
	private String Truncate (String S)
	{
		if (S.length() > TruncateLen)
			return S.substring(0, TruncateLen-1) + " ..." ;
		else
			return S ;
	}

	/**
	 * Rebuilds every row from the vector, which drops the current selection, so callers reselect
	 * afterwards.
	 */
	private void MakeDispList ()
	{
		DispList.removeAll () ;

		for (int i = 0; i < StringVec.size () ; i++)
			DispList.add (MakeDispString (i, Truncate ((String) StringVec.elementAt (i)))) ;
	}

	StringVecEditor (Frame parent, Vector stringVec, String title)
	{
		super (parent, title) ;

		// set up frame params
		setSize (384, 256) ;
		setResizable(false) ;
		Parent = parent ;
		StringVec = stringVec ;

		setLayout (new GridBagLayout ()) ;
		GridBagConstraints gbc = new GridBagConstraints () ;
		gbc.insets = new Insets (2, 2, 2, 2) ;

		// set up list component
		DispList = new List (20) ;
		MakeDispList () ;
		// Fires on a double-click or Enter on an entry and loads the full, untruncated string into
		// the edit field.
		DispList.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				int sel = DispList.getSelectedIndex () ;
				if (sel < 0)
					return ;
				EditField.setText ((String) StringVec.elementAt (sel)) ;
			}
		});
		gbc.gridx = 0 ;
		gbc.gridheight = 16 ;
		gbc.anchor = GridBagConstraints.NORTHWEST ;
		add (DispList, gbc) ;
		gbc.gridheight = 1 ;

		// set up edit field
		int GRow = 0 ;
		EditField = new TextArea (6, 40) ;
		gbc.gridx    = 1 ;
		gbc.gridy    = GRow++ ;
		gbc.anchor = GridBagConstraints.WEST ;
		add (EditField, gbc) ;

		// set up buttons
		gbc.fill = GridBagConstraints.HORIZONTAL ;
		gbc.anchor = GridBagConstraints.WEST ; 

		Button B_GetFromList = new Button ("Get from List") ;
		B_GetFromList.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				int sel = DispList.getSelectedIndex () ;
				if (sel < 0)
					return ;
				EditField.setText ((String) StringVec.elementAt (sel)) ;
			}
		});
		gbc.gridy = GRow++ ;
		add (B_GetFromList, gbc) ;

		Button B_ChangeInList = new Button ("Change in List") ;
		B_ChangeInList.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				int sel = DispList.getSelectedIndex () ;
				if (sel < 0)
					return ;
				String S = EditField.getText () ;
				StringVec.setElementAt (S, sel) ;
				// Only the changed row is rebuilt; the vector keeps its size, so no other index
				// shifts.
				DispList.replaceItem (MakeDispString (sel, Truncate (S)), sel) ;
				validate () ;
				// Refits the window to its preferred size after the list contents change; the same
				// steps follow each change below.
				setSize (getPreferredSize ()) ;
				validate () ;
			}
		});
		gbc.gridy = GRow++ ;
		add (B_ChangeInList, gbc) ;

		Button B_Duplicate = new Button ("Duplicate") ;
		B_Duplicate.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				int sel = DispList.getSelectedIndex () ;
				if (sel < 0)
					return ;
				// The copy goes in at sel, which pushes the original to sel + 1; both read the
				// same, and the copy at sel is selected.
				String S = new String ((String) StringVec.elementAt (sel)) ;
				StringVec.insertElementAt (S, sel) ;
				MakeDispList () ;
				DispList.select (sel) ;
			}
		});
		gbc.gridy = GRow++ ;
		add (B_Duplicate, gbc) ;

		Button B_Goto = new Button ("Move") ;
		B_Goto.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				int sel = DispList.getSelectedIndex () ;
				if (sel < 0)
					return ;

				// set up truncated string list; add at end
				int i ;
				int n = StringVec.size () ;
				// One extra slot after the last string lets the picker choose the end, index n, to
				// mean append.
				String[] TruncatedStrings = new String [n+1] ;
				for (i = 0; i < n ; i++)
					TruncatedStrings [i] = Truncate ((String) StringVec.elementAt (i)) ;
				TruncatedStrings [n] = "<<< End >>>" ;

				// ask where to move the selected string
				String S = (String) StringVec.elementAt (sel) ;
				StringLocSelector SLS = new StringLocSelector (Parent,
								   "String-List Editor", 
								   "Move string \"" + S + "\" to before", 
								   TruncatedStrings) ;

				// perform move to specified location
				if (SLS.DoGoto)
				{
					// Removing first shifts every later index down by one, hence the decrement.
					// With [a, b, c, d], moving b (sel 1) to before d (Loc 3): removal gives [a,
					// c, d], Loc becomes 2, and the result is [a, c, b, d]. Choosing the end (Loc
					// 4) becomes 3 and appends. Choosing sel or sel + 1 leaves the order
					// unchanged.
					StringVec.removeElementAt (sel) ;
					int Loc = SLS.Loc ;
					if (Loc > sel)
						Loc-- ;
					StringVec.insertElementAt (S, Loc) ;
					MakeDispList () ;
					DispList.select (Loc) ;
				}
			}
		});
		gbc.gridy = GRow++ ;
		add (B_Goto, gbc) ;

		Button B_InsertBefore = new Button ("Insert Before") ;
		B_InsertBefore.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				int Loc ;
				// With an empty vector nothing can be selected, so the text is simply added as
				// element 0; otherwise a selection is required.
				if (StringVec.size () <= 0)
				{
					StringVec.addElement (EditField.getText ()) ;
					Loc = 0 ;
				}
				else
				{
					Loc = DispList.getSelectedIndex () ;
					if (Loc < 0)
						return ;
					// The new string takes index Loc, and the previously selected one moves down
					// to Loc + 1.
					StringVec.insertElementAt (EditField.getText (), Loc) ;
				}
				MakeDispList () ;
				DispList.select (Loc) ;
				validate () ;
				setSize (getPreferredSize ()) ;
				validate () ;
			}
		});
		gbc.gridy = GRow++ ;
		add (B_InsertBefore, gbc) ;

		Button B_InsertAfter = new Button ("Insert After") ;
		B_InsertAfter.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				int Loc ;
				if (StringVec.size () <= 0)
				{
					StringVec.addElement (EditField.getText ()) ;
					Loc = 0 ;
				}
				else
				{
					Loc = DispList.getSelectedIndex () ;
					if (Loc < 0)
						return ;
					// Inserting at sel + 1 places the string after the selection; when the last
					// entry is selected this index equals the size, which appends.
					Loc++ ;
					StringVec.insertElementAt (EditField.getText (), Loc) ;
				}
				MakeDispList () ;
				DispList.select (Loc) ;
				validate () ;
				setSize (getPreferredSize ()) ;
				validate () ;
			}
		});
		gbc.gridy = GRow++ ;
		add (B_InsertAfter, gbc) ;

		Button B_Delete = new Button ("Delete") ;
		B_Delete.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				int sel = DispList.getSelectedIndex () ;
				if (sel < 0)
					return ;

				WarningAlert A = new WarningAlert (Parent, 
							    "Warning!", 
							    384, 72, 
							    "Really want to delete \"" + 
							    StringVec.elementAt (sel) + 
							    "\"?");
				if (A.If_OK)
				{
					// After removal, the entry below moves up into sel, and that entry is
					// selected.
					StringVec.removeElementAt (sel) ;
					MakeDispList () ;
					DispList.select (sel) ;
					validate () ;
					setSize (getPreferredSize ()) ;
					validate () ;
				}
			}
		});
		gbc.gridy = GRow++ ;
		add (B_Delete, gbc) ;

		Button B_LoadStrings = new Button ("Load Strings") ;
		B_LoadStrings.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				// prompt for file name
				FileDialog FD = new FileDialog (Parent, 
								"Load list from file", 
								FileDialog.LOAD) ;
				FD.setVisible (true) ;

				// extract file info from selection
				String fileName, dirName ;
				dirName = FD.getDirectory () ;
				fileName = FD.getFile () ;
				if (fileName == null)
					return ;

				File OpenFile = new File (dirName, fileName) ;
		

				// open selected file for input and read strings; the list is cleared only once the
				// file is open, so a file that cannot be opened leaves it as it was
				try (InputStreamReader fis = new FileReader (OpenFile))
				{
					StringVec.removeAllElements ();
					boolean saw_bslash = false ;
					// LF_CR records that the previous character was an unescaped or escaped CR, so
					// the LF of a CR LF pair is skipped instead of ending a second, empty string.
					final int LF_OK = 0 ;
					final int LF_CR = 1 ;
					final int LF_LF = 2 ;
					int saw_lf = LF_OK ;
					StringBuffer S = null ;

					while (true)
					{
						int i = fis.read () ;
						if (i == -1)
							break ;
						char c = (char) i ;

						// A character after a backslash is always kept, so a doubled backslash
						// yields one backslash. A backslash before a line break yields an embedded
						// newline instead of ending the string. A backslash followed by CR becomes
						// one newline, and the LF after it is then skipped.
						if (saw_bslash)
						{
							saw_bslash = false ;
							if (c == '\r')
							{
								saw_lf = LF_CR ;
								c = '\n' ;
							}
							else if (c == '\n')
								saw_lf = LF_LF ;
						}
						else
						{
							if (c == '\\')
							{
								saw_lf = LF_OK ;
								saw_bslash = true ;
								continue ;
							}
							else if (c == '\r')
							{
								// An unescaped CR ends the current string, so a lone CR also
								// counts as a line break.
								saw_lf = LF_CR ;
								StringVec.addElement (S == null ? "" : S.toString ()) ;
								S = null ;
								continue ;
							}
							else if (c == '\n')
							{
								// This LF completes a CR LF pair whose CR already ended the
								// string.
								if (saw_lf == LF_CR)
								{
									saw_lf = LF_OK ;
									continue ;
								}
								else
								{
									saw_lf = LF_LF ;
									// S is null on an empty line, which is an empty string.
									StringVec.addElement (S == null ? "" : S.toString ()) ;
									S = null ;
									continue ;
								}
							}
							else
								saw_lf = LF_OK ;
						}

						if (S == null)
							S = new StringBuffer () ;
						S.append (c) ;
					}
					// Text after the last line break is kept as a final string. A file ending in a
					// line break adds no extra empty string, and a backslash as the very last
					// character is dropped.
					if (S != null)
						StringVec.addElement (S.toString ()) ;
				}
				catch (Exception ex)
				{
					// If reading fails partway, the strings read so far stay in the vector.
					new InfoAlert (Parent, 
							"Load Error for " + fileName, 
							480, 48, 
							ex.toString ()) ;
					return ;
				}
				finally
				{
					// Runs on success and after the catch's return alike, so the list always
					// matches whatever the vector now holds.
					MakeDispList () ;
					validate () ;
					setSize (getPreferredSize ()) ;
					validate () ;
				}
			}
		});
		gbc.gridy = GRow++ ;
		add (B_LoadStrings, gbc) ;

		Button B_SaveStrings = new Button ("Save Strings");
		B_SaveStrings.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				// prompt for file name
				FileDialog FD = new FileDialog (Parent, 
								"Save list in file", 
								FileDialog.SAVE) ;
				FD.setVisible (true) ;

				// extract file info from selection
				String fileName, dirName ;
				dirName = FD.getDirectory () ;
				fileName = FD.getFile () ;
				if (fileName == null)
					return ;

				File SaveFile = new File (dirName, fileName) ;
	

				// open selected file for output and write strings
				try (FileWriter fos = new FileWriter (SaveFile))
				{
					// Inverse of the loader: each backslash is doubled, each embedded newline is
					// written as a backslash followed by the line separator, and each string ends
					// with the line separator. So a, newline, b is written as a, backslash,
					// separator, b, separator, and it loads back as the same single string.
					for (int i = 0; i < StringVec.size () ; i++)
					{
						String S = (String) StringVec.elementAt (i) ;
						for (int j = 0; j < S.length () ; j++)
						{
							char c = S.charAt (j) ;
							if (c == '\\')
								fos.write ("\\\\") ;
							else if (c == '\n')
								{ fos.write ("\\") ; fos.write (System.getProperty ("line.separator")) ; }
							else
								fos.write (c) ;
						}
						fos.write (System.getProperty ("line.separator")) ;
					}
				}
				catch (Exception ex)
				{
					new InfoAlert (Parent, 
							"Save Error for " + fileName, 
							480, 48, 
							ex.toString ()) ;
					return ;
				}
			}
		});
		gbc.gridy = GRow++ ;
		add (B_SaveStrings, gbc) ;

		Button B_Close = new Button ("Close") ;
		B_Close.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				// Closes without asking: applied edits already live in the vector, and only text
				// not yet applied from the edit field is lost.
				dispose () ; 
			}
		});
		gbc.gridy = GRow++ ;
		add (B_Close, gbc) ;

		addWindowListener (new WindowListener() 
		{
			public void windowOpened (WindowEvent e)
			{
			}

			public void windowClosing (WindowEvent e)
			{
				dispose () ;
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

		validate () ;
		setVisible (true) ;
		setSize (getPreferredSize ()) ;
		validate () ;
	}
}
