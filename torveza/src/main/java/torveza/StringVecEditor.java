/*
 * Edits a caller-owned Vector of strings in place through a non-modal dialog: a numbered list, one
 * text field and a column of buttons. Each button acts on the selected list row. It changes
 * StringVec first, then updates DispList so that list row i always shows element i. Inserts,
 * removals and moves rebuild the whole list because later numbers shift. Move asks for a target
 * through a modal StringLocSelector, and Load and Save read and write plain text files with one
 * string per line.
 */
package torveza;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Vector;

import util.InfoAlert;
import util.WarningAlert;

final class StringVecEditor extends Dialog
{
	/**
	 * Kept so that alerts, file dialogs and the move selector can be owned by the same frame.
	 */
	private Frame    Parent;
	/**
	 * The caller's own Vector, so every edit is visible to the caller at once. Each element is
	 * cast to String, so it must hold only Strings.
	 */
	private Vector   StringVec;
	private List     DispList;
	private TextField EditField;

	/**
	 * For example, index 3 and "abc" give "3: abc".
	 */
	private String MakeDispString( int Index, String S )
	{
		return ( Integer.toString( Index ) + ": "  + S );
	}

	/**
	 * Renumbers every row. After an insert at 1 in [a,b], the old "1: b" row has to become "2: b".
	 */
	private void MakeDispList()
	{
		DispList.removeAll(); // Remove previous.
		for( int i=0; i<StringVec.size(); i++ )
		{
			DispList.add( MakeDispString( i,(String)StringVec.elementAt(i) ) );
		}
	}

	StringVecEditor( final Frame Parent, Vector StringVec, String TitleStr )
	{
		super  ( Parent,TitleStr );
		setSize( 384,256 );
		setResizable( false );

		this.Parent    = Parent;
		this.StringVec = StringVec;
		setLayout( new GridBagLayout() );
		GridBagConstraints C = new GridBagConstraints();

		C.insets = new Insets( 2,2,2,2 );

		// Vector display list.
		DispList = new List(16);
		MakeDispList();
		// An AWT List fires an action event on a double-click, so double-clicking a row copies it
		// into the edit field, the same as "Get from List".
		DispList.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					int i = DispList.getSelectedIndex(); // Zero-based index.
					if( i<0  ) return;
					EditField.setText((String)StringVec.elementAt(i));
				}
			}
		) ;
		C.gridx = 0;
		// The list spans 16 rows of column 0, while the edit field and the buttons take one row
		// each in column 1.
		C.gridheight = 16;
		C.anchor = GridBagConstraints.NORTHWEST;
			add( DispList,C );
		C.gridheight = 1;

		// Editfield.
		EditField = new TextField( 24 );
		// Incremented for each control, so the field and every button get the next row in turn.
		int Row = 0;
		C.gridx = 1;
		C.gridy = Row++;
		C.anchor = GridBagConstraints.WEST;
			add( EditField,C );

		// Control Buttons.
		C.fill = GridBagConstraints.HORIZONTAL;
		C.anchor = GridBagConstraints.WEST;
			Button GetListButt = new Button( "Get from List" );
			GetListButt.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						int i = DispList.getSelectedIndex(); // Zero-based index.
						if( i<0 ) return;
						EditField.setText((String)StringVec.elementAt(i));
					}
				}
			);
			C.gridy = Row++;
			add( GetListButt,C );
			Button ListButt = new Button( "Change in List" );
			ListButt.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						int i = DispList.getSelectedIndex(); // Zero-based index.
						if( i<0 ) return;
						String S = EditField.getText();
						StringVec.setElementAt( S,i );
						// Only this row changes and no number shifts, so a single replaceItem is
						// enough here.
						DispList.replaceItem  ( MakeDispString( i,S ),i );
						validate();
						// Fits the dialog to the new contents, then validates again so the layout
						// uses the new size.
						setSize( getPreferredSize() );
						validate();
					}
				}
			);
			C.gridy = Row++;
			add( ListButt,C );
			Button DupButt = new Button( "Duplicate" );
			DupButt.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						int i = DispList.getSelectedIndex(); // Zero-based index.
						if( i<0 ) return;
						String S = new String( (String)StringVec.elementAt(i));
						// The copy goes in at i and the original moves to i+1. For example,
						// selecting 1 in [a,b] gives [a,b,b] with row 1 selected.
						StringVec.insertElementAt( S,i );
						MakeDispList();
						DispList.select( i );
					}
				}
			);
			C.gridy = Row++;
			add( DupButt,C );
			Button MoveButt = new Button( "Move" );
			MoveButt.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						int i = DispList.getSelectedIndex(); // Zero-based index.
						if( i<0 ) return;
						int l    = StringVec.size();
						// The extra "<<< End >>>" entry at index l lets the user pick a spot after
						// the last string.
						String Str[] = new String[l+1];
						for( int i2=0; i2<l; i2++ )
						{
							Str[i2] = (String)StringVec.elementAt(i2);
						}
						Str[l] = "<<< End >>>";
						String MoveStr = (String)StringVec.elementAt(i);
						StringLocSelector SLS = new StringLocSelector
						(
							Parent,
							"String-List Editor",
							"Move string \""  +MoveStr+  "\" to before",
							Str
						);
						// Unless OK was pressed, the vector and the list stay as they were.
						if( !SLS.DoGoto ) return;
							StringVec.removeElementAt( i );  // Pass 1 of 2.
							int SetLoc = SLS.Loc;
							// Removing at i shifts every later index down by one. For example,
							// moving a (i=0) before d (Loc=3) in [a,b,c,d] removes a to give
							// [b,c,d], uses SetLoc 2, and ends as [b,c,a,d]. Choosing End (Loc=4)
							// gives SetLoc 3, which appends.
							if( SLS.Loc > i ) SetLoc --;
							StringVec.insertElementAt( MoveStr,SetLoc ); // Pass 2 of 2.
							MakeDispList();
							DispList.select( SetLoc );
					}
				}
			);
			C.gridy = Row++;
			add( MoveButt,C );
			Button IBEButt = new Button( "Insert Before" );
			IBEButt.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						int i;
						// An empty list can have no selection, so the text becomes the first
						// element without one.
						if( StringVec.size()<=0 )
						{ // Vector was empty - start.
							StringVec.addElement ( EditField.getText() );
							i = 0;
						}
						else
						{ // Prepend string before that location.
							i = DispList.getSelectedIndex(); // Zero-based index.
							if( i<0 ) return;
							StringVec.insertElementAt ( EditField.getText(),i );
						}
						MakeDispList();
						DispList.select( i );
						validate();
						setSize( getPreferredSize() );
						validate();
					}
				}
			);
			C.gridy = Row++;
			add( IBEButt,C );
			Button IAFButt = new Button( "Insert After" );
			IAFButt.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						int i;
						if( StringVec.size()<=0 )
						{ // Vector was empty - start.
							StringVec.addElement ( EditField.getText() );
							i = 0;
						}
						else
						{ // Append string after that location.
							i = DispList.getSelectedIndex(); // Zero-based index.
							if( i<0 ) return;
							// If the last row is selected, i now equals the size, so the insert
							// appends.
							i++;
							StringVec.insertElementAt ( EditField.getText(),i );
						}
						MakeDispList();
						DispList.select( i );
						validate();
						setSize( getPreferredSize() );
						validate();
					}
				}
			);
			C.gridy = Row++;
			add( IAFButt,C );
			Button RemButt = new Button( "Delete" );
			RemButt.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						int i = DispList.getSelectedIndex(); // Zero-based index.
						if( i<0 ) return;
						WarningAlert Alert = new WarningAlert
						(
							Parent,"Warning!",384,72,"Really want to delete \"" + StringVec.elementAt(i)+"\"?"
						);
						// The string is removed only when the alert reports OK.
						if( Alert.If_OK )
						{
							StringVec.removeElementAt( i );
							MakeDispList();
							// Selects the string that moved up into the removed one's place.
							DispList.select( i );
							validate();
							setSize( getPreferredSize() );
							validate();
						}
					}
				}
			);
			C.gridy = Row++;
			add( RemButt,C );
			Button LoadButt = new Button( "Load Strings" );
			LoadButt.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						FileDialog FD = new FileDialog( Parent, "Load list from file",FileDialog.LOAD );
						FD.setVisible( true );
						String Directory = FD.getDirectory();
						String FileName  = FD.getFile();
						if( FileName==null )
						{
							return;
						}
						File ListFile = new File( Directory,FileName );

						// The list is cleared once the file is open, so a file that cannot be opened
						// leaves it as it was and a failed read leaves it partly filled. The finally
						// block redraws it in either case.
						try( InputStreamReader Stream = new FileReader( ListFile ) )
						{
							StringVec.removeAllElements(); // Clear previous.
							StreamTokenizer TS = new StreamTokenizer( Stream);
							// All characters become word characters, and then only CR and LF are
							// whitespace. Each token is therefore a whole line, spaces included,
							// and blank lines yield no token.
							TS.resetSyntax();
							TS.wordChars    ( 0x00,0xFF  );
							TS.whitespaceChars( '\n','\n' ); // Custom EOL definition.
							TS.whitespaceChars( '\r','\r' ); // Custom EOL definition.
							for(
								int token = TS.nextToken();
								token    != TS.TT_EOF;
								token = TS.nextToken()
							)
							{
								if( token==TS.TT_WORD )
								{
									String S = TS.sval; // Get token.
									if( S.length() != 0 ) StringVec.addElement( S );
								}
							}
						}
						catch( Exception ex )
						{
							new InfoAlert( Parent,"Load Error for "+FileName,480,48,ex.toString() );
						}
						finally
						{
							MakeDispList();
							validate();
							setSize( getPreferredSize() );
							validate();
						}
					}
				}
			);
			C.gridy = Row++;
			add( LoadButt,C );
			Button SaveButt = new Button( "Save Strings" );
			SaveButt.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						FileDialog FD = new FileDialog( Parent,"Save list in file",FileDialog.SAVE );
						FD.setVisible( true );
						String Directory = FD.getDirectory();
						String FileName  = FD.getFile();
						if( FileName==null )
						{
							return;
						}
						File ListFile = new File( Directory,FileName );

						try( FileWriter Stream = new FileWriter( ListFile ) )
						{
							for( int i=0; i<StringVec.size(); i++ )
							{
								String S = (String)StringVec.elementAt(i);
								Stream.write( S );
								// Load splits on both CR and LF, so the file reads back the same
								// whatever the platform separator is. An empty string is written
								// as a blank line, which Load skips.
								Stream.write(System.getProperty("line.separator"));
							}
						}
						catch( Exception ex )
						{
							new InfoAlert( Parent,"Save Error for "+FileName,480,48,ex.toString() );
						}
					}
				}
			);
			C.gridy = Row++;
			add( SaveButt,C );
			Button CloseButt = new Button( "Close" );
			CloseButt.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						dispose();
					}
				}
			);
			C.gridy = Row++;
			add( CloseButt,C );

		addWindowListener(
			new WindowListener()
			{
				public void windowOpened(WindowEvent e){} // Nothing.
				// Edits are already in StringVec, so closing only has to dispose of the dialog.
				public void windowClosing(WindowEvent e)
				{
					dispose();
				}
				public void windowClosed(WindowEvent e){} // Nothing.
				public void windowIconified(WindowEvent e){} // nothing.
				public void windowDeiconified(WindowEvent e){} // nothing.
            public void windowActivated(WindowEvent e){} // nothing.
            public void windowDeactivated(WindowEvent e){} // nothing.
			} );

		validate();
		// The dialog is non-modal, so showing it does not block and the constructor returns right
		// away. It is then resized to fit its contents.
		setVisible( true );
		setSize   ( getPreferredSize() );
		validate();

	}

} // class StringVecEditor
