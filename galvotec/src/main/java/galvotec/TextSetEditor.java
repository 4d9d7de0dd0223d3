/*
 * Non-modal window for one loaded TextSet. It has a button per block that opens a StringVecEditor
 * directly on that block's string vector, so edits change the set in place and several editors may
 * be open at once. Save writes the whole set through TextSetIO.Write to a file the user picks.
 * Close and the window's close box both ask for confirmation first through CloseAction.
 */
package galvotec;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import util.InfoAlert;
import util.WarningAlert;

/////////////////////////////////////////////////////
//
// TextSetEditor
//
/////////////////////////////////////////////////////

final class TextSetEditor extends Dialog
{
	TextSet TS ;
	private Frame Parent ;
	/**
	 * Last directory and file chosen for saving, offered again on the next save. Both start null,
	 * and a cancelled save sets FileName to null.
	 */
	private String DirName;
	private String FileName;

	/**
	 * Disposes only when the user confirms. The string editors were opened with the master frame
	 * as owner, so disposing this dialog leaves them open.
	 */
	private void CloseAction ()
	{
		WarningAlert A = new WarningAlert (Parent, 
						    "Warning!", 
						    384, 72, 
						    "Really want to stop editing " + TS.FileName + "?");
		if (A.If_OK)
			dispose () ;
	}

	TextSetEditor (Frame parent, TextSet ts)
	{
		super (parent, ts.FileName + " Editor") ;
		setResizable(false) ;
		setSize (192, 192) ;

		setLayout (new GridBagLayout ()) ;
		GridBagConstraints gbc = new GridBagConstraints () ;
		gbc.insets = new Insets (2, 2, 2, 2) ;

		Parent = parent ;
		TS = ts ;

		// center: block selector buttons; bottom: command fields
		int GRow = 1 ;

		// center: block selector buttons
		gbc.fill = GridBagConstraints.HORIZONTAL ;
		// gridy is set after each add, so the first button takes the default relative placement
		// and each later one goes one row lower.
		for (int i = 0; i < TextSet.NumTextBlocks ; i++)
		{
			// Final so the listener can capture this block; each button opens an editor on its own
			// block's Strings.
			final TextStringBlock TSB = TS.TextBlockSet [i] ;
			Button B_TextSetBlock = new Button ("Edit " + TSB.TypeName) ;
			B_TextSetBlock.addActionListener (new ActionListener ()
			{
				public void actionPerformed (ActionEvent e)
				{
					new StringVecEditor (Parent, 
							 TSB.Strings, 
							 TS.FileName + " " + TSB.TypeName) ;
				}
			});
			add (B_TextSetBlock, gbc) ;
			gbc.gridy = GRow++ ;
		}

		// bottom: command fields
		Button B_Save = new Button ("Save") ;
		B_Save.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				// prompt user for file name
				FileDialog FD = new FileDialog (Parent, 
								"Save <language>.DAT file", 
								FileDialog.SAVE) ;
				FD.setDirectory (DirName) ;
				FD.setFile (FileName) ;
				FD.setVisible (true) ;

				// extract file info from selection
				DirName = FD.getDirectory () ;
				FileName = FD.getFile () ;
				if (FileName == null)
					return ;

				File SaveFile = new File (DirName, FileName) ;
	

				// open selected file for output and write to file
				try
				{
					OutputStream fos = new FileOutputStream (SaveFile) ;
					// The set is written from the same objects the string editors change, so a
					// save captures every edit applied so far.
					TextSetIO.Write (Parent, fos, TS) ;
					fos.close () ;
				}
				catch (Exception ex)
				{
					new InfoAlert (Parent, 
							"Save Error for " + FileName, 
							480, 48, 
							ex.toString ()) ;
					return ;
				}
			}
		});
		gbc.gridy = GRow++ ;
		add (B_Save, gbc) ;

		Button B_Close = new Button ("Close") ;
		B_Close.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				CloseAction () ; 
			}
		});
		gbc.gridy = GRow++ ;
		add (B_Close, gbc) ;

		validate () ;
		setVisible (true) ;
		addWindowListener (new WindowListener() 
		{
			public void windowOpened (WindowEvent e)
			{
			}

			public void windowClosing (WindowEvent e)
			{
				CloseAction () ;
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

		setSize (getPreferredSize ()) ;
		validate () ;
	}
}
