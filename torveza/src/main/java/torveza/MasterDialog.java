package torveza;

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

/**
 * Top-level frame of TR4ScriptEdit: File > Open... reads a script file and opens a ScriptEditor on
 * it, File > Quit asks first.
 */
public final class MasterDialog extends Frame
{
	private Frame Parent;

	/**
	 * Asks for a script file, reads it into a new ScriptData and opens an editor for it. A failed
	 * read shows an alert and opens no editor.
	 */
	private void OpenFile ()
	{
		FileDialog FD = new FileDialog (this, "Load script .DAT file", FileDialog.LOAD);
		FD.setVisible (true);
		String dirName = FD.getDirectory ();
		String fileName = FD.getFile ();
		if (fileName == null)
			return;

		ScriptData SD;
		try (InputStream fis = new FileInputStream (new File (dirName, fileName)))
		{
			SD = new ScriptData ();
			SD.FileName = fileName;
			if (!ScriptIO.Read (this, fis, SD))
				return;
		}
		catch (Exception e)
		{
			new InfoAlert (this, "Open Error for " + fileName, 480, 48, e.toString ());
			return;
		}
		new ScriptEditor (this, SD);
	}

	public MasterDialog ()
	{
		setTitle ("TR4ScriptEdit Master Dialog");
		setSize (384, 64);
		setResizable (false);
		// Inside the anonymous listeners "this" is the listener, so they use Parent for the frame.
		Parent = this;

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
				WarningAlert A = new WarningAlert (Parent, "Warning!", 384, 72,
								   "Really want to quit TR4ScriptEdit?");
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
		add (new Label ("TR4ScriptEdit, an Editor for Game Script Files"));

		validate ();
		setVisible (true);
	}
}
