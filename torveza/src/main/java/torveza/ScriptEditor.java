/*
 * Builds a dialog with two number fields above a column of buttons, all in one GridBagLayout
 * column placed row by row through a running grid_y counter. Each edit button hands one part of SD
 * to a separate editor opened on the parent frame; for level scripts, a StringLocSelector first
 * picks the level. Save writes SD with ScriptIO.Write to a file chosen in a save dialog. Close and
 * the window's close box both go through the same OK/Cancel warning before disposing.
 */
package torveza;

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
import java.util.Vector;

import util.CaptionedNmbrFld_Action;
import util.InfoAlert;
import util.WarningAlert;

/**
 * Modeless editor of one ScriptData. The number fields store into SD on every valid edit, and the
 * editors it opens work on SD's own arrays and Vectors, so Save writes whatever they changed.
 */
final class ScriptEditor extends Dialog
{
	ScriptData SD;
	private Frame Parent;
	/**
	 * DirName and FileName start null and hold only the save dialog's last choice; they are kept
	 * apart from SD.FileName, which this class uses for window titles and the close warning.
	 */
	private String DirName;
	private String FileName;
	private CaptionedNmbrFld_Action FlagsField;
	private CaptionedNmbrFld_Action VersionField;

	/**
	 * Disposes only when the warning was answered with OK; otherwise the editor stays open and SD
	 * is unchanged.
	 */
	private void CloseAction()
	{
		WarningAlert WA = new WarningAlert(Parent, "Warning!", 384, 72,
						   "Really want to stop editing " + SD.FileName + "?");
		if (WA.If_OK)
			dispose();
	}

	/** adds a button that runs Action in the next row of the button column */
	private int AddButton(String Label, GridBagConstraints c, int grid_y, ActionListener Action)
	{
		Button B = new Button(Label);
		B.addActionListener(Action);
		c.gridy = grid_y;
		add(B, c);
		// The caller's constraints are reused, so fill and anchor set before the call carry over;
		// returning grid_y + 1 chains the calls. The first button lands on row 2 after the two
		// fields, Save on row 6 and Close on row 7.
		return grid_y + 1;
	}

	ScriptEditor(Frame Parent_, ScriptData SD_)
	{
		super(Parent_, SD_.FileName + " Editor");
		setResizable(false);
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2,2,2,2);
		c.anchor = GridBagConstraints.WEST;

		Parent = Parent_;
		SD     = SD_;

		int grid_y = 0;
		FlagsField = new CaptionedNmbrFld_Action(8, "Flags", SD.Flags, new ActionListener()
		{
			public void actionPerformed(ActionEvent AE) {SD.Flags = FlagsField.GetValue();}
		});
		c.gridy = grid_y++;
		add(FlagsField, c);
		VersionField = new CaptionedNmbrFld_Action(8, "Version", SD.Version, new ActionListener()
		{
			public void actionPerformed(ActionEvent AE) {SD.Version = VersionField.GetValue();}
		});
		c.gridy = grid_y++;
		add(VersionField, c);

		// Set only after the fields are added, so the fields keep their preferred width while the
		// buttons stretch across the column.
		c.fill = GridBagConstraints.HORIZONTAL;
		grid_y = AddButton("Edit File Types", c, grid_y, new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				new FileTypeListEditor(Parent, SD.FileTypes, SD.FileName + " File Types");
			}
		});
		grid_y = AddButton("Edit File Names", c, grid_y, new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				new StringVecEditor(Parent, SD.FileNames, SD.FileName + " File Names");
			}
		});
		grid_y = AddButton("Edit Language Files", c, grid_y, new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				new StringVecEditor(Parent, SD.TextSets, SD.FileName + " Language Files");
			}
		});
		grid_y = AddButton("Edit Level Script", c, grid_y, new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				// One entry per level, showing how many values its script holds.
				String Levels[] = new String[SD.LevelScripts.size()];
				// For example, a level whose Vector holds 12 Shorts shows as "12 values". The row
				// index equals the level index, so SLS.Loc picks the same Vector.
				for (int i = 0; i < Levels.length; i++)
					Levels[i] = ((Vector)SD.LevelScripts.elementAt(i)).size() + " values";
				StringLocSelector SLS = new StringLocSelector(Parent, SD.FileName + " Level Scripts",
									      "Edit the script of level:", Levels);
				// Nothing is edited when the selector was not confirmed or no row was chosen (a
				// negative Loc).
				if (!SLS.DoGoto || SLS.Loc < 0)
					return;
				// Modal: returns after Close has written the edited script into the level's Vector.
				new LevelScriptEditor(Parent, (Vector)SD.LevelScripts.elementAt(SLS.Loc),
						      SD.FileName + " Level Script " + SLS.Loc).dispose();
			}
		});
		grid_y = AddButton("Save", c, grid_y, new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				FileDialog FD = new FileDialog(Parent, "Save script .DAT file", FileDialog.SAVE);
				// DirName and FileName hold the last choice, so the dialog reopens there.
				FD.setDirectory(DirName);
				FD.setFile(FileName);
				FD.setVisible(true);
				DirName  = FD.getDirectory();
				FileName = FD.getFile();
				// After a cancel FileName is null, so the next save dialog opens with no preset
				// name.
				if (FileName == null)
					return;
				try
				{
					OutputStream OS = new FileOutputStream(new File(DirName, FileName));
					// Write shows its own alert when it fails.
					ScriptIO.Write(Parent, OS, SD);
					OS.close();
				}
				catch (Exception e)
				{
					// Failures from opening, writing or closing the stream are shown here with the
					// exception's text.
					new InfoAlert(Parent, "Save Error for " + FileName, 480, 48, e.toString());
				}
			}
		});
		AddButton("Close", c, grid_y, new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				CloseAction();
			}
		});

		// Only windowClosing acts, and it asks the same question as the Close button; the other
		// window events are ignored.
		addWindowListener(new WindowListener()
		{
			public void windowOpened(WindowEvent e) {}
			public void windowClosing(WindowEvent e) {CloseAction();}
			public void windowClosed(WindowEvent e) {}
			public void windowIconified(WindowEvent e) {}
			public void windowDeiconified(WindowEvent e) {}
			public void windowActivated(WindowEvent e) {}
			public void windowDeactivated(WindowEvent e) {}
		});
		// Sizes the dialog to the preferred sizes of its fields and buttons before it is shown.
		pack();
		setVisible(true);
	}
}
