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
 * Modal OK/Cancel box. Once the constructor returns, If_OK tells which button was pressed.
 */
public final class WarningAlert extends Dialog
{
  /**
   * Starts false. Only the OK button sets it true.
   */
  public boolean If_OK;

  public WarningAlert( Frame parent, String title, int width, int height, String message )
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
    // The label spans three columns, so the buttons in columns 1 and 2 sit beneath it.
    GBC.gridwidth = 3;
    add( theLabel, GBC );
    Button C_Button = new Button( "Cancel" );
    C_Button.addActionListener( new ActionListener()
    {
      public void actionPerformed ( ActionEvent event ) { If_OK = false; dispose(); }
    } );
    GBC.gridy = 1;
    // Column 0 stays empty. Cancel takes column 1 and OK takes column 2.
    GBC.gridx = 1;
    GBC.anchor = GridBagConstraints.SOUTHWEST;
    add( C_Button, GBC );
    Button OK_Button = new Button( "OK" );
    OK_Button.addActionListener( new ActionListener()
    {
      // The flag is set before dispose(), so it is already final when the blocked constructor
      // returns.
      public void actionPerformed ( ActionEvent event ) { If_OK = true; dispose(); }
    } );
    GBC.gridx = 2;
    GBC.anchor = GridBagConstraints.SOUTHEAST;
    add( OK_Button, GBC );
    validate();
    ///////////////////////////////////////////////////////////////////////////
    // Show the dialog window
    setVisible( true ); // doesn't return until closed
    ///////////////////////////////////////////////////////////////////////////
    // Make the dialog the right size to its possibly changed contents
    // and re-validate it with the possibly changed contents
    setSize( getPreferredSize() );
    validate();
  }
}
