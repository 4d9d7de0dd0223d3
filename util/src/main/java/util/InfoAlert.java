package util;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal message box with a single OK button. Constructing it blocks the caller until the box is
 * closed.
 */
public final class InfoAlert extends Dialog
{
  public InfoAlert( Frame parent, String title, int width, int height, String message )
  {
    super( parent, title, true ); // modal dialog
    setSize( width, height );
    setResizable( false );
    // Essential: layout has to be set before components are added
    setLayout( new GridBagLayout() );
    // Components
    GridBagConstraints GBC = new GridBagConstraints();
    Label theLabel = new Label( message );
    GBC.gridy = 0;
    add( theLabel, GBC );
    Button theButton = new Button( "OK" );
    theButton.addActionListener( new ActionListener()
    {
      // dispose() hides the dialog, which lets the blocked setVisible call in the constructor
      // return.
      public void actionPerformed ( ActionEvent event ) { dispose(); }
    } );
    GBC.gridy = 1;
    GBC.anchor = GridBagConstraints.SOUTHEAST;
    add( theButton, GBC );
    validate();
    ///////////////////////////////////////////////////////////////////////////
    // Show the dialog window
    setVisible( true ); // doesn't return until closed
    ///////////////////////////////////////////////////////////////////////////
    // Make the dialog the right size to its possibly changed contents
    // and re-validate it with the possibly changed contents
    setSize( getPreferredSize() );
    // This runs only after the dialog has closed, so the new size matters only if the dialog is
    // shown again.
    validate();
  }
}
