/*
 * Serves as the program's main window. Its menu opens a script file, picks the PC/Mac or
 * PlayStation flavor and quits. Open reads the chosen file into a new ScriptData through
 * ScriptIO.Read and gives the result to a new ScriptEditor. The flavor flag IsPSX is read at open
 * time, so it must be chosen before opening a file.
 */
package pelberix;

import java.awt.CheckboxMenuItem;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import util.InfoAlert;
import util.WarningAlert;

/**
 * This class implements the top-level menu and by extension the program
 * control, allowing you to open files and select flavors, and start
 * up the ScriptEditor window.
 *
 * @see ScriptEditor
 */

public final class MasterDialog extends Frame
{
private String DirName;
private String FileName;
boolean IsPSX;
private Frame Parent;

/**
 * Sizes for the second game-string table, chosen by flavor when a file is opened.
 */
static final short NumGameStrings2_PC = 41;
static final short NumGameStrings2_PSX = 80;

private void OpenFile ()
{
	FileDialog gdlog = new FileDialog (this, "Load TOMBPC.DAT file", FileDialog.LOAD);
	gdlog.setDirectory (DirName);
	gdlog.setFile (FileName);
	gdlog.setVisible (true);
	String dirname = gdlog.getDirectory ();
	String filename = gdlog.getFile ();
	if (filename == null)
	{
		return;
	}
	File f = new File (dirname, filename);
	ScriptData data;
	try (InputStream is = new FileInputStream (f))
	{
		data = new ScriptData ();
		data.IsPSX = IsPSX;
		// NumGameStrings2 is static, so it is set here, before reading, on every open. It is
		// shared by all ScriptData instances.
		ScriptData.NumGameStrings2 = (IsPSX) ? NumGameStrings2_PSX : NumGameStrings2_PC;
		data.FileName = filename;
		// A false result from Read ends the open quietly, without an error alert and without an
		// editor.
		if (!ScriptIO.Read (this, is, data))
		{
			return;
		}
	}
	catch (Exception exc)
	{
		new InfoAlert (this,
			"Open Error for " + filename,
			480, 48, exc.toString ());
		return;
	}
	new ScriptEditor (this, data);
}

public
MasterDialog ()
{
	setTitle ("TRScripter Master Dialog");
	setSize (384, 64);
	setResizable (false);
	Parent = this;

	MenuItem OpenItem = new MenuItem ("Open...");
	OpenItem.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			OpenFile ();
		}
	});

	IsPSX = false;
	final CheckboxMenuItem FlavorItem_PC = new CheckboxMenuItem ("PC/Mac", !IsPSX);
	final CheckboxMenuItem FlavorItem_PSX = new CheckboxMenuItem ("Playstation", IsPSX);
	// The two checkbox items act as radio buttons. Any change of state, even unticking the item
	// that was already ticked, forces the clicked item on and the other off.
	FlavorItem_PC.addItemListener (new ItemListener()
	{
		@Override
		public void itemStateChanged (ItemEvent e)
		{
			FlavorItem_PC.setState (true);
			FlavorItem_PSX.setState (false);
			IsPSX = false;
		}
	});
	FlavorItem_PSX.addItemListener (new ItemListener()
	{
		@Override
		public void itemStateChanged (ItemEvent e)
		{
			FlavorItem_PC.setState (false);
			FlavorItem_PSX.setState (true);
			IsPSX = true;
		}
	});
	Menu FlavorMenu = new Menu ("Flavor");
	FlavorMenu.add (FlavorItem_PC);
	FlavorMenu.add (FlavorItem_PSX);

	MenuItem QuitItem = new MenuItem ("Quit");
	QuitItem.addActionListener (new ActionListener ()
	{
		@Override
		public void actionPerformed (ActionEvent e)
		{
			// The program exits only if If_OK is set once the alert has been constructed.
			WarningAlert quitdiag = new WarningAlert (Parent,
				"Warning!", 384, 72, "Really want to quit TRScripter?");
			if (quitdiag.If_OK)
			{
				dispose ();
				System.exit (0);
			}
		}
	});

	Menu FileMenu = new Menu ("File");
	FileMenu.add (OpenItem);
	FileMenu.add (FlavorMenu);
	FileMenu.add (QuitItem);

	MenuBar mb = new MenuBar ();
	mb.add (FileMenu);
	setMenuBar (mb);
	// Closing the window is File > Quit, which asks first.
	addWindowListener (new WindowAdapter ()
	{
		@Override
		public void windowClosing (WindowEvent e)
		{
			QuitItem.dispatchEvent (new ActionEvent (QuitItem, ActionEvent.ACTION_PERFORMED, "Quit"));
		}
	});

	setLayout (new GridBagLayout ());

	add (new Label ("TRScripter, an Editor for Tomb Raider Game Scripts"));

	validate ();
	setVisible (true);
}
}
