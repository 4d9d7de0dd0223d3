/*
 * Modal picker that lists strings prefixed by their index and reports which one was chosen.
 * Because the dialog is modal, the constructor returns only after the dialog closes, and the
 * caller then reads DoGoto and Loc.
 */
package galvotec;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StringLocSelector extends Dialog
{
	boolean		DoGoto ;
	int 		Loc ;
	private Choice	DispList ;

	StringLocSelector (Frame parent, String title, String prompt, String[] Strings)
	{
		super (parent, title, true) ;
		setSize (384, 96) ;
		setResizable (false) ;
		setLayout (new GridBagLayout ()) ;

		GridBagConstraints gbc = new GridBagConstraints () ;
		gbc.insets = new Insets (2, 2, 2, 2) ;

		// top: location prompt
		gbc.anchor = GridBagConstraints.WEST ; 
		gbc.gridx  = 0 ;
		gbc.gridy  = 0 ;
		add (new Label (prompt), gbc) ;

		// center: location selector
		DispList = new Choice () ;
		// The index prefix matches the Choice position, so the selected index is also the index
		// into Strings.
		for (int i = 0; i < Strings.length ; i++)
			DispList.add (new Integer(i).toString() + ": " + Strings [i]) ;
		gbc.gridx = 0 ;
		gbc.gridy    = 1 ;
		add (DispList, gbc) ;

		// bottom: cancel/ok buttons
		gbc.anchor = GridBagConstraints.WEST ; 
		// Cancel leaves these defaults in place, so callers must test DoGoto before using Loc.
		DoGoto = false ;
		Loc    = -1 ;
		Button B_Cancel = new Button ("Cancel") ;
		B_Cancel.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				dispose () ; 
			}
		});
		gbc.gridwidth = 2 ;
		gbc.gridx     = 0 ;
		gbc.gridy     = 2 ;
		gbc.anchor    = GridBagConstraints.SOUTHWEST ; 
		add (B_Cancel, gbc) ;

		Button B_OK = new Button ("OK") ;
		B_OK.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{ 
				DoGoto = true ;
				// Position within Strings, from 0 to Strings.length - 1.
				Loc    = DispList.getSelectedIndex () ;
				dispose () ; 
			}
		});
		gbc.gridx     = 1 ;
		gbc.anchor    = GridBagConstraints.SOUTHEAST ; 
		add (B_OK, gbc) ;

		validate () ;
		// fitted to the layout before the modal show, which returns only once the dialog is closed
		pack () ;
		setVisible (true) ;
	}
}
