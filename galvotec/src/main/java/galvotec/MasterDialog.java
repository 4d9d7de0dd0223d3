/*
 * Shows a small main window whose File menu opens a text-set file or quits. Open asks for a file,
 * reads it into a new TextSet through TextSetIO.Read inside a try-with-resources block, and hands
 * the filled set to a new TextSetEditor. A read that throws or reports false opens no editor. Quit
 * and closing the window both go through one confirmation before the process exits.
 */
package galvotec;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import util.InfoAlert;
import util.WarningAlert;

/////////////////////////////////////////////////////
//
// MasterDialog
//
/////////////////////////////////////////////////////

public final class MasterDialog extends Frame
{
	private String DirName;
	private String FileName;
	private Frame Parent;

	/**
	 * Cancelling the file dialog gives a null file name, and the method returns before anything is
	 * read. The stream is closed when the try block ends, so the editor only ever receives the
	 * already-filled set.
	 */
	private void OpenFile ()
	{
		// prompt user for file name
		FileDialog FD = new FileDialog (this, 
						    "Load <language>.DAT file", 
						    FileDialog.LOAD) ;
		FD.setDirectory (DirName) ;
		FD.setFile (FileName) ;
		FD.setVisible (true) ;

		// extract file info from selection
		String fileName, dirName ;
		dirName = FD.getDirectory () ;
		fileName = FD.getFile () ;
		if (fileName == null)
			return ;

		File OpenFile = new File (dirName, fileName) ;
		

		// open selected file for input and read from file
		TextSet TS ;
		try (InputStream fis = new FileInputStream (OpenFile))
		{
			TS = new TextSet () ;
			TS.FileName = fileName ;
			if (!TextSetIO.Read (this, fis, TS))
				return ;
		}
		catch (Exception e)
		{
			// Any exception from opening or reading lands here; its toString text is shown and no
			// editor opens.
			new InfoAlert (this, 
					"Open Error for " + fileName, 
					480, 48, 
					e.toString ()) ;
			     return ;
		}

		// open editor for the loaded set
		new TextSetEditor (this, TS) ;
	}

	/**
	 * Construct the MasterDialog frame.
	 */
	public MasterDialog ()
	{
		// set up frame
		setTitle ("TR4TextEdit Master Dialog") ;
		setSize (384, 64) ;
		setResizable(false) ;
		// Kept so the anonymous listeners below can name this frame, since inside them this is the
		// listener object.
		Parent = this;

		// set up menu
		MenuItem MI_Open = new MenuItem ("Open...");
		MI_Open.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				OpenFile (); 
			}
		});
		MenuItem MI_Quit = new MenuItem ("Quit");
		MI_Quit.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				WarningAlert A = new WarningAlert (Parent, 
							    "Warning!", 
							    384, 72, 
							    "Really want to quit TR4TextEdit?");
				// The process ends only when the alert reports OK; otherwise the window stays
				// open.
				if (A.If_OK)
				{
					dispose ();
					System.exit (0); 
				}
			}
		});
		Menu M_File = new Menu ("File");
		M_File.add (MI_Open);
		M_File.add (MI_Quit);

		MenuBar MB = new MenuBar ();
		MB.add (M_File);
		setMenuBar (MB);
		// Closing the window is File > Quit, which asks first.
		addWindowListener (new WindowAdapter ()
		{
			public void windowClosing (WindowEvent e)
			{
				MI_Quit.dispatchEvent (new ActionEvent (MI_Quit, ActionEvent.ACTION_PERFORMED, "Quit"));
			}
		});

		setLayout (new GridBagLayout ());
		add (new Label ("TR4TextEdit, an Editor for Tomb Raider 4 Text Sets"));

		validate ();

		setVisible (true);
	}
}
