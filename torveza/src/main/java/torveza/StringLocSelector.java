/*
 * Shows a modal dialog listing the given strings, each prefixed by its index, and waits for the
 * user to choose one. The constructor builds the dialog and shows it modally, so it returns only
 * after the dialog is closed, and the caller then reads DoGoto and Loc. OK records the chosen
 * index, while Cancel leaves both at their starting values.
 */
package torveza;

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
	/**
	 * Set to true only by OK, so false after the constructor returns means nothing was chosen.
	 */
	boolean DoGoto;
	/**
	 * Stays -1 unless OK is pressed. Each Choice row matches the same index in Strings, so the
	 * value can index that array directly.
	 */
	int     Loc;
	private Choice DispList;

	StringLocSelector( final Frame Parent, final String TitleStr, final String Prompt, String Strings[] )
	{
		super( Parent,TitleStr,true );
		setSize     ( 384,96 );
		setResizable( false  );
		setLayout( new GridBagLayout() );

		GridBagConstraints C = new GridBagConstraints();
		C.insets = new Insets( 2,2,2,2 );
		C.anchor = GridBagConstraints.WEST;
		C.gridx = 0;
		C.gridy = 0;
		add( new Label(Prompt),C );

			DispList = new Choice();
			for( int i=0; i<Strings.length; i++ )
			{
				DispList.add( i+": "+Strings[i] );
			} C.gridx = 0;
			C.gridy = 1;
			add( DispList,C );

		C.anchor = GridBagConstraints.WEST;
		DoGoto = false;
		Loc    = -1;
			Button CancelButt = new Button( "Cancel" );
			CancelButt.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					dispose();
				}
			} );
			C.gridwidth = 2;
			C.gridx = 0;
			C.gridy = 2;
			C.anchor = GridBagConstraints.SOUTHWEST;
			add( CancelButt,C );
			Button OKButt = new Button( "OK" );
			OKButt.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					DoGoto = true;
					Loc    = DispList.getSelectedIndex();
					dispose();
				}
			} );
			C.gridx = 1;
			C.anchor = GridBagConstraints.SOUTHEAST;
			add( OKButt,C );

		validate();
		// Fitted to the layout before the modal show, which returns only once the dialog is closed.
		pack();
		setVisible( true );
	}

} // class StringLocSelector
