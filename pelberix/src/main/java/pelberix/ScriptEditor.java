/*
 * Builds a dialog that edits one ScriptData record. Each scalar setting gets a captioned number
 * field, the flag word gets a set of sixteen check boxes, and each list-valued part gets a button
 * that opens its own editor on the matching SD member. Values typed into the fields stay in the
 * widgets until UpdateScriptData copies them into SD. The Save handler does that copy before
 * asking for a target file and passing SD to ScriptIO.Write. Closing by button or by window frame
 * goes through the same confirmation alert.
 */
package pelberix;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import torveza.LevelScriptEditor;
import util.CaptionedNumberField;
import util.FlagCheckBoxSet;
import util.InfoAlert;
import util.WarningAlert;

final class ScriptEditor extends Dialog
{
	/**
	 * The record being edited. Every button handler reads it, and Save writes it out.
	 */
	ScriptData				SD;

	TextArea                InfoField;
	CaptionedNumberField	FirstOptionField;
	CaptionedNumberField	TitleReplaceField;
	CaptionedNumberField	OnDeathDemoModeField;
	CaptionedNumberField	OnDeathInGameField;
	CaptionedNumberField	DemoTimeField;
	CaptionedNumberField	OnDemoInterruptField;
	CaptionedNumberField	OnDemoEndField;
	CaptionedNumberField	SingleLevelField;
	CaptionedNumberField	TitleSoundIDField;
	CaptionedNumberField	SecretSoundIDField;
	CaptionedNumberField	XORByteField;
	CaptionedNumberField	CountryCodeField;
	FlagCheckBoxSet			FCBS;

	/**
	 * Owner frame for every alert, file dialog and sub-editor opened from here.
	 */
	private Frame Parent;
	/**
	 * Kept between saves so the file dialog reopens at the last chosen location. Both this and
	 * FileName are null until the first save.
	 */
	private String DirName;
	private String FileName;

	/**
	 * Copies every widget's value into SD, overwriting whatever SD held. The list members edited
	 * through the buttons are not touched here.
	 */
	void UpdateScriptData()
	{
		SD.Info           =     InfoField.getText();
		SD.FirstOption    =       (FirstOptionField.GetValue         ());
		SD.TitleReplace   =       (TitleReplaceField.GetValue        ());
		SD.OnDeathDemoMode=       (OnDeathDemoModeField.GetValue     ());
		SD.OnDeathInGame  =       (OnDeathInGameField.GetValue       ());
		SD.DemoTime       =       (DemoTimeField.GetValue            ());
		SD.OnDemoInterrupt=       (OnDemoInterruptField.GetValue     ());
		SD.OnDemoEnd      =       (OnDemoEndField.GetValue           ());
		// A short cast keeps only the low 16 bits of an integer, so an entry of 70000 is stored as
		// 4464 without any warning.
		SD.SingleLevel    = (short)(SingleLevelField.GetValue        ());
		SD.TitleSoundID   = (short)(TitleSoundIDField.GetValue       ());
		SD.SecretSoundID  = (short)(SecretSoundIDField.GetValue      ());
		// A byte cast keeps the low 8 bits, so 300 becomes 44, and 200 becomes -56 because Java
		// bytes are signed.
		SD.XORByte     = (byte) (XORByteField.GetValue			 ());
		SD.CountryCode = (byte) (CountryCodeField.GetValue		 ());
		SD.Flags          =       (FCBS.GetValue                            ());
	}

	/**
	 * Disposes the dialog only when the alert's If_OK is set; otherwise editing continues. Field
	 * values not yet saved are never copied into SD on this path.
	 */
	private void CloseAction()
	{
		WarningAlert WA = new WarningAlert(Parent, "Warning!",
															384, 72, new StringBuffer
															().append("Really want to stop editing ")
															 .append(SD.FileName).append("?").toString());
		if (WA.If_OK)
		{
			dispose();
		}
	}

	ScriptEditor(Frame Parent_, ScriptData SD_)
	{
		super(Parent_, new StringBuffer().append(SD_.FileName).append(" Editor").toString());
		setResizable(false);
		// Provisional size only. It is replaced by the preferred size after all components are
		// added.
		setSize(640,512);
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused for every add. Each change to gridwidth, anchor,
		// gridheight, fill or gridx carries over to the later adds, so the order of these
		// assignments decides the layout.
		c.insets = new Insets(2,2,2,2);

		Parent = Parent_;
		SD      = SD_;

		int grid_y = 0;
		// The info area spans all three columns of row 0. Gridwidth is set back to 1 right after,
		// so the later components take one column each.
		c.gridwidth = 3;
		InfoField = new TextArea(SD.Info,2,72);
		c.gridy = grid_y++;
		add(InfoField, c);
		c.gridwidth = 1;

		// Common text width passed to all twelve number fields.
		int fw = 8;
		c.anchor = GridBagConstraints.WEST;
		// Gridx is still RELATIVE, and each field starts a new row, so the twelve fields fill the
		// first column from row 1 to row 12.
		FirstOptionField = new CaptionedNumberField(fw, "First-Option Level", SD.FirstOption);
		c.gridy = grid_y++;
		add(FirstOptionField, c);
		TitleReplaceField = new CaptionedNumberField(fw, "Title-Replacement Level", SD.TitleReplace);
		c.gridy = grid_y++;
		add(TitleReplaceField, c);
		OnDeathDemoModeField = new CaptionedNumberField(fw, "Death-in-Demo-Mode Level", SD.OnDeathDemoMode);
		c.gridy = grid_y++;
		add(OnDeathDemoModeField, c);
		OnDeathInGameField = new CaptionedNumberField(fw, "Death-in-Game Level", SD.OnDeathInGame);
		c.gridy = grid_y++;
		add(OnDeathInGameField, c);
		DemoTimeField = new CaptionedNumberField(fw, "Time to Demo Start", SD.DemoTime);
		c.gridy = grid_y++;
		add(DemoTimeField, c);
		OnDemoInterruptField = new CaptionedNumberField(fw, "Demo-Interrupt Level", SD.OnDemoInterrupt);
		c.gridy = grid_y++;
		add(OnDemoInterruptField, c);
		OnDemoEndField = new CaptionedNumberField(fw, "Demo-End Level", SD.OnDemoEnd);
		c.gridy = grid_y++;
		add(OnDemoEndField, c);
		SingleLevelField = new CaptionedNumberField(fw, "Which Single Level", SD.SingleLevel);
		c.gridy = grid_y++;
		add(SingleLevelField, c);
		TitleSoundIDField = new CaptionedNumberField(fw, "Title Sound ID", SD.TitleSoundID);
		c.gridy = grid_y++;
		add(TitleSoundIDField, c);
		SecretSoundIDField = new CaptionedNumberField(fw, "Secret Sound ID", SD.SecretSoundID);
		c.gridy = grid_y++;
		add(SecretSoundIDField, c);
		XORByteField = new CaptionedNumberField(fw, "Encryption Byte", SD.XORByte);
		c.gridy = grid_y++;
		add(XORByteField, c);
		CountryCodeField = new CaptionedNumberField(fw, "Country-Code Byte", SD.CountryCode);
		c.gridy = grid_y++;
		add(CountryCodeField, c);

		// Sixteen captions, one per check box, handed to FlagCheckBoxSet in this order together
		// with the current SD.Flags.
		String[] Flags = {"Demo Version","Title Disabled","Cheat-Mode Check Disabled",
									  "No-Input Timeout","Load/Save Disabled","Screensizing Disabled",
									  "Lock Out Option Ring","DOZY Cheat Enabled","Use Encryption",
									  "Practice Level Enabled","Select Any Level","Unknown Bit: 11",
									  "Unknown Bit: 12","Unknown Bit: 13","Unknown Bit: 14","Unknown Bit: 15"};
		// Gridy is set back to 1 with a height of 12, so the check boxes sit beside the number
		// fields. With gridx still RELATIVE, they go right after the field already in row 1, which
		// puts them in the middle column.
		c.gridheight = 12;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridy = 1;
		FCBS = new FlagCheckBoxSet(Flags, SD.Flags);
		add(FCBS, c);

		// Restores single-row height and places the buttons in column 2 from row 1 down. The
		// horizontal fill stretches them to a common width.
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 2;
		grid_y = 1;

		Button B;
		// Each list button titles its editor with SD.FileName plus a suffix and passes the
		// matching SD member to that editor.
		B = new Button("Edit Levels");
		B.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				new LevelVecEditor(Parent, SD.Levels,
																new StringBuffer().append(SD.FileName).append(" Levels").toString());
			}
		});
		c.gridy = grid_y++;
		add(B,c);

		B = new Button("Edit Title Files");
		B.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				new StringVecEditor(Parent, SD.Titles,
																			new StringBuffer().append(SD.FileName).append(" Title Files").toString());
			}
		});
		c.gridy = grid_y++;
		add(B,c);

		B = new Button("Edit Chapter Screens");
		B.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				new StringVecEditor(Parent, SD.ChapScreens,
																			new StringBuffer().append(SD.FileName).append(" Chapter Screens").toString());
			}
		});
		c.gridy = grid_y++;
		add(B,c);

		B = new Button("Edit FMV's");
		B.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				new StringVecEditor(Parent, SD.FMVs,
																			new StringBuffer().append(SD.FileName).append(" FMV's").toString());
			}
		});
		c.gridy = grid_y++;
		add(B,c);

		B = new Button("Edit Cutscenes");
		B.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				new StringVecEditor(Parent, SD.Cutscenes,
																			new StringBuffer().append(SD.FileName).append(" Cutscenes").toString());
			}
		});
		c.gridy = grid_y++;
		add(B,c);

		B = new Button("Edit Startup Script");
		B.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				LevelScriptEditor LSE = new LevelScriptEditor(Parent, SD.StartupScript,
																			new StringBuffer().append(SD.FileName).append(" Startup Script").toString());
				LSE.dispose();
			}
		});
		c.gridy = grid_y++;
		add(B,c);

		B = new Button("Edit Game Strings 1");
		B.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				new StringListEditor(Parent, SD.GameStrings1,
																			new StringBuffer().append(SD.FileName).append(" Game Strings 1").toString());
			}
		});
		c.gridy = grid_y++;
		add(B,c);

		B = new Button("Edit Game Strings 2");
		B.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				new StringListEditor(Parent, SD.GameStrings2,
																			new StringBuffer().append(SD.FileName).append(" Game Strings 2").toString());
			}
		});
		c.gridy = grid_y++;
		add(B,c);

		// leave an empty row before the Save button
		grid_y++;
		B = new Button("Save");
		B.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				// Must run before the write, or ScriptIO.Write would see the field values SD held
				// when the dialog opened or at the last save.
				UpdateScriptData();
				FileDialog FD = new FileDialog(Parent, "Save TOMBPC.DAT file", FileDialog.SAVE);
				FD.setDirectory(DirName);
				FD.setFile(FileName);
				FD.setVisible(true);
				// Stores the chosen location so that the next Save starts from it.
				DirName  = FD.getDirectory();
				FileName = FD.getFile();
				// A cancelled file dialog gives a null file name, and nothing is written.
				if (FileName == null)
					return;
				File F = new File(DirName, FileName);
				// Try-with-resources closes the stream on every path. A false return from Write is
				// turned into an exception, so it ends in the same error alert as a failure to
				// open the file.
				try (OutputStream OS = new FileOutputStream(F))
				{
					boolean OK = ScriptIO.Write(Parent, OS, SD);
					if (!OK)
						throw new Exception("Write failed");
				} catch (Exception e)
				{
					new InfoAlert(Parent, new StringBuffer()
																	 .append("Save Error for ").append(FileName).toString(),
															480,48,e.toString());
				}
			}
		});
		c.gridy = grid_y++;
		add(B,c);

		B = new Button("Close");
		B.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent AE)
			{
				// Shares the confirmation path with the window frame's close box.
				CloseAction();
			}
		});
		c.gridy = grid_y++;
		add(B,c);

		validate();
		setVisible(true);
		// Closing from the window frame asks for the same confirmation as the Close button. The
		// other window events are left empty.
		addWindowListener(new WindowListener()
		{
			public void	windowOpened(WindowEvent e){}
			public void	windowClosing(WindowEvent e)
			{
				CloseAction();
			}
			public void	windowClosed(WindowEvent e){}
			public void	windowIconified(WindowEvent e){}
			public void	windowDeiconified(WindowEvent e){}
			public void	windowActivated(WindowEvent e){}
			public void	windowDeactivated(WindowEvent e){}
		});

		// Resizes the dialog to fit its laid-out contents instead of the 640 by 512 starting size,
		// then lays it out again at the new size.
		setSize(getPreferredSize());
		validate();
	}
};
