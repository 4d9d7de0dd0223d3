/*
 * Shows a non-modal dialog that edits, in place, a fixed-length String array owned by the caller.
 * A List on the left shows each slot as "index: text", and a text field with buttons on the right
 * copies text between the field and the selected slot. Only the array reference is kept, so every
 * change lands in the caller's array, including strings read by Load. The array's length never
 * changes, so List row i always stays paired with slot i, and updates replace single rows by the
 * same index.
 */
package pelberix;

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

import util.InfoAlert;

// Erstmal eine Hilfs-Klasse, um einen String per
// Logik umzukopieren. Fuer theDispList.
final class StringListEditor extends Dialog {
  private Frame Parent;
  private String[] StringList;

  private List DispList;
  private TextField EditField;

  // Erstelle uebliche String-Repraesentation fuer Liste-Eintrag
  private String MakeDispString(int idx,String key)
  {
    // Example: idx 3 and key "abc" give "3: abc".
    return Integer.toString(idx) + ": " + key;
  }

  // Konstruktor...
  StringListEditor(Frame inParent,String[] inList,String Title) {
    // Einen Dialog erzeugen...
    super(inParent,Title);
    setSize(384,256);
    setResizable(false);
    Parent=inParent;
    StringList=inList;

    // erstmal Layout-Manager besorgen...
    GridBagLayout myLayout;
    myLayout=new GridBagLayout();
    setLayout(myLayout);
    GridBagConstraints myConstraints;
    myConstraints=new GridBagConstraints();
    myConstraints.insets=new Insets(2,2,2,2);

    // Item-Liste erstellen...
    DispList=new List(16);
    {
      for (int I=0; I<StringList.length; I++)
        {
	  DispList.add(MakeDispString(I,StringList[I]));
        }
    }
    // Anspringen eines listen-Elementes, doppelklick
    // verboreitet nur in EditField...
    DispList.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          int sel_idx=DispList.getSelectedIndex();
          if (sel_idx<0)
            {
	      return;
            }
          EditField.setText(StringList[sel_idx]);
        }
      }
    );

    myConstraints.gridx=0;
    // The list spans 16 grid rows in column 0, so the edit field and the buttons can stack beside
    // it in column 1, one per row.
    myConstraints.gridheight=16;
    myConstraints.anchor=GridBagConstraints.NORTHWEST;
    add(DispList,myConstraints);
    // Reset so each later component takes one row; without it every button would also span 16
    // rows.
    myConstraints.gridheight=1;

    // Editfeld, wird rechts oben plaziert...
    EditField=new TextField(24);
    {
      int CurBut=0;
      myConstraints.gridx=1;
      myConstraints.gridy=CurBut++;
      myConstraints.anchor=GridBagConstraints.WEST;
      add(EditField,myConstraints);
    }

    // Set only after the edit field was added, so the buttons stretch to the column width while
    // the field keeps its 24-column width.
    myConstraints.fill=GridBagConstraints.HORIZONTAL;
    myConstraints.anchor=GridBagConstraints.WEST;

    // Buttons um daten des Editfelds in Liste zu uebertragen...
    {
      int CurBut=1;
      {
	Button myButton=new Button("Get from List");
	myButton.addActionListener(
	  new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
	      int sel_idx=DispList.getSelectedIndex();
	      if (sel_idx<0)
		{
		  return;
		}
	      EditField.setText(StringList[sel_idx]);
            }
          }
        );
	myConstraints.gridy=CurBut++;
	add(myButton,myConstraints);
      }
      {
	Button myButton=new Button("Change in List");
	myButton.addActionListener(
	  new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
	      int sel_idx=DispList.getSelectedIndex();
	      if (sel_idx<0)
		{
		  return;
		}
	      String NewStr=EditField.getText();
	      // Writes into the caller's array; the row at the same index is then replaced so display
	      // and array stay aligned.
	      StringList[sel_idx]=NewStr;
	      DispList.replaceItem(MakeDispString(sel_idx,NewStr),sel_idx);
	      // Longer text can widen the List, so the layout is validated, the dialog resized to its
	      // preferred size, and validated again for that size.
	      validate();
	      setSize(getPreferredSize());
	      validate();
            }
          }
        );
	myConstraints.gridy=CurBut++;
	add(myButton,myConstraints);
      }
      {
	Button myButton=new Button("Load Strings");
	myButton.addActionListener(
	  new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
	      FileDialog myFileDialog=new FileDialog(Parent,
		"Load list from file",FileDialog.LOAD);
	      // The FileDialog is modal, so directory and file are read after the user closes it; a
	      // null file means the dialog was cancelled.
	      myFileDialog.setVisible(true);
	      String DirName=myFileDialog.getDirectory();
	      String FileName=myFileDialog.getFile();
	      if (FileName==null)
		{
		  return;
		}
	      File scriptfile = new File(DirName, FileName);
              try (InputStreamReader fi =
		  new FileReader(scriptfile)) {
                StreamTokenizer st = new StreamTokenizer(fi);
                // After resetSyntax, chars 0-255 are word chars and only LF and CR separate
                // tokens, so each non-empty line, spaces included, arrives as one TT_WORD token.
                st.resetSyntax();
                st.wordChars(0,255);
                st.whitespaceChars('\012','\012');
                st.whitespaceChars('\015','\015');
		// 012 - 0x0A linefeed character LF
		// 015 - 0x0D carriage return character CR
		int CurIdx=0;
		while (CurIdx<StringList.length)
		  {
		    int x=st.nextToken();
		    if (x==StreamTokenizer.TT_WORD)
		      {
			String CurScriptLine;

			CurScriptLine=st.sval;
			if (CurScriptLine.length()!=0)
			  StringList[CurIdx++]=CurScriptLine;
			continue;
		      }
		    if (x==StreamTokenizer.TT_EOF)
		      {
			break;
		      }
		  }
              } catch (Exception er) {
		new InfoAlert(Parent,
		  "Load Error for "+FileName,
	          8*60,8*6,er.toString());
              } finally {
		// Runs after success or failure, so slots filled before an error are shown as well.
		for (int J=0; J<StringList.length; J++)
		  {
		    DispList.replaceItem(
		      MakeDispString(J,StringList[J]),J);
		  }
		validate();
		setSize(getPreferredSize());
		validate();
	      }
	    }
          }
        );
	myConstraints.gridy=CurBut++;
	add(myButton,myConstraints);
      }
      {
	Button myButton=new Button("Save Strings");
	myButton.addActionListener(
	  new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
	      FileDialog myFileDialog=new FileDialog(Parent,
		"Save list in file",FileDialog.SAVE);
	      myFileDialog.setVisible(true);
	      String DirName=myFileDialog.getDirectory();
	      String FileName=myFileDialog.getFile();
	      if (FileName==null)
		{
		  return;
		}
	      File scriptfile = new File(DirName, FileName);
              try (FileWriter myfileWriter=
		  new FileWriter(scriptfile)) {
		// One line per slot with the platform separator. An empty slot becomes a blank line, which
		// Load skips, so on reload the later lines land one slot earlier.
		for (int J=0; J<StringList.length; J++)
		  {
		    myfileWriter.write(StringList[J]);
		    myfileWriter.write(
		      System.getProperty("line.separator"));
		  }
              } catch (Exception er) {
		new InfoAlert(Parent,
		  "Save Error for "+FileName,
	          8*60,8*6,er.toString());
              }
	    }
          }
        );
	myConstraints.gridy=CurBut++;
	add(myButton,myConstraints);
      }
      {
	Button closeButton=new Button("Close");
	closeButton.addActionListener(
	  new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              dispose();
            }
          }
        );
	myConstraints.gridy=CurBut++;
	add(closeButton,myConstraints);
      }
    }

    // auf close-Button eintragen...
    addWindowListener(
      new WindowListener() {
	public void windowOpened(WindowEvent e) {
	}
	public void windowClosing(WindowEvent e) {
          dispose();
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowActivated(WindowEvent e) {
	}
	public void windowDeactivated(WindowEvent e) {
	}
      }
    );

    // nun vorgeben...
    validate();
    // Made visible before measuring, so the components are displayable when getPreferredSize sizes
    // the dialog to fit them; 384x256 is only the starting size.
    setVisible(true);
    // und jetzt anpassen an die gewuenschte Layout-Geometrie...
    setSize(getPreferredSize());
    validate();
  }
}
