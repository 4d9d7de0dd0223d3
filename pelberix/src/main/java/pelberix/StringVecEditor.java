/*
 * Shows a non-modal dialog that edits a caller-owned Vector of Strings in place, so the caller
 * sees every change. A List on the left shows each element as "index: text"; the edit field and
 * buttons on the right copy text between the field and the selected element, and they insert,
 * duplicate, move, delete, load and save elements. Inserts and deletes shift the indices of later
 * elements, so those actions rebuild the whole List through MakeDispList and then reselect by
 * index, while Change replaces a single row. Move gets its target from a modal StringLocSelector
 * and reads that dialog's DoGoto and Loc fields after it closes.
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
import java.util.Vector;

import util.InfoAlert;
import util.WarningAlert;

// Erstmal eine Hilfs-Klasse, um einen String per
// Logik umzukopieren. Fuer theDispList.
final class StringVecEditor extends Dialog {
  private Frame Parent;
  /**
   * Treated as holding only Strings: every read casts elementAt to String.
   */
  private Vector StringVec;

  private List DispList;
  private TextField EditField;

  // Erstelle uebliche String-Repraesentation fuer Liste-Eintrag
  private String MakeDispString(int idx,String key)
  {
    return Integer.toString(idx) + ": " + key;
  }

  // Umkopieren
  private void MakeDispList() {
    // Clears and refills so row i again shows element i after indices have shifted; removeAll also
    // drops the selection, which callers restore afterwards.
    DispList.removeAll();
    for (int I=0; I<StringVec.size(); I++)
      {
	DispList.add(MakeDispString(I,(String)StringVec.elementAt(I)));
      }
  }

  // Konstruktor...
  StringVecEditor(Frame inParent,Vector inList,String Title) {
    // Einen Dialog erzeugen...
    super(inParent,Title);
    setSize(384,256);
    setResizable(false);
    Parent=inParent;
    StringVec=inList;

    // erstmal Layout-Manager besorgen...
    GridBagLayout myLayout;
    myLayout=new GridBagLayout();
    setLayout(myLayout);
    GridBagConstraints myConstraints;
    myConstraints=new GridBagConstraints();
    myConstraints.insets=new Insets(2,2,2,2);

    // Item-Liste erstellen...
    DispList=new List(16);
    MakeDispList();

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
          EditField.setText((String)StringVec.elementAt(sel_idx));
        }
      }
    );

    myConstraints.gridx=0;
    // Spans 16 rows in column 0 so the field and buttons stack one per row in column 1; reset to 1
    // right after so each button takes a single row.
    myConstraints.gridheight=16;
    myConstraints.anchor=GridBagConstraints.NORTHWEST;
    add(DispList,myConstraints);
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

    // Set after the edit field is added, so only the buttons stretch to the column width.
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
              EditField.setText((String)StringVec.elementAt(sel_idx));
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
	      // einrag kopieren...
              String NewStr=EditField.getText();
	      // The element is replaced and the size stays the same, so replacing one row is enough
	      // and no rebuild is needed.
	      StringVec.setElementAt(NewStr,sel_idx);
	      // und display anpassen
	      DispList.replaceItem(MakeDispString(sel_idx,NewStr),sel_idx);
              // Longer text can widen the List, so the layout is validated, the dialog resized to
              // its preferred size, and validated again.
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
        Button myButton=new Button("Duplicate");
        myButton.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              int sel_idx=DispList.getSelectedIndex();
              if (sel_idx<0)
                {
		  return;
                }
	      // einrag in kopieren..
	      String NewStr = new String((String)StringVec.elementAt(sel_idx));
	      // The copy goes in at sel_idx and pushes the original to sel_idx+1, so the row selected
	      // afterwards is the copy. Example: [a,b] with b selected becomes [a,b,b] with row 1
	      // selected.
	      StringVec.insertElementAt(NewStr,sel_idx);
	      // und display anpassen
	      MakeDispList();
	      DispList.select(sel_idx);
            }
          }
          );
        myConstraints.gridy=CurBut++;
        add(myButton,myConstraints);
      }
      {
        Button myButton=new Button("Move");
        myButton.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              int sel_idx=DispList.getSelectedIndex();
              if (sel_idx<0)
                {
		  return;
                }
	      // erstmal Displaylist erzeugen...
	      String[] DListArr =new String[StringVec.size()+1];
	      // The extra last entry is a sentinel: picking it gives Loc equal to the current size,
	      // which means append.
	      for (int I=0; I<StringVec.size(); I++)
		{
		  DListArr[I]=(String)StringVec.elementAt(I);
		}
	      DListArr[StringVec.size()]="<<< End >>>";
	      // selektierter String, zum umkopieren...
	      String SelString=(String)StringVec.elementAt(sel_idx);
	      // Mal zusehen, wo hin...
	      StringLocSelector aLocSel=new StringLocSelector(Parent,
	        "String-List Editor","Move string \""+SelString+"\" to before",
		DListArr);
	      // StringLocSelector is modal and shows itself in its constructor, so this line runs
	      // after the user has closed it; DoGoto is set only by its OK button.
	      if (aLocSel.DoGoto)
		{
		  StringVec.removeElementAt(sel_idx);
		  int AInsIdx=aLocSel.Loc;
		  // Removing first shifts every later index down by one, so a target after the old place
		  // is reduced by one. Example: [a,b,c,d], moving a (0) before d (Loc 3): removal gives
		  // [b,c,d], Loc becomes 2, and insertion gives [b,c,a,d]. Picking End (Loc 4) becomes 3
		  // and appends. A Loc of sel_idx or sel_idx+1 leaves the order unchanged.
		  if (AInsIdx>sel_idx)
		    {
		      AInsIdx-=1;
		    }
		  StringVec.insertElementAt(SelString,AInsIdx);
		  // und display anpassen
		  MakeDispList();
		  DispList.select(AInsIdx);
		}
            }
          }
          );
        myConstraints.gridy=CurBut++;
        add(myButton,myConstraints);
      }
      {
        Button myButton=new Button("Insert Before");
        myButton.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
	      int sel_idx;
	      // An empty vector has no row to select, so the text is appended and becomes row 0;
	      // otherwise nothing happens without a selection.
	      if (StringVec.size()<=0)
		{
		  sel_idx=0;
		  // und einfach nur einfuegen...
		  StringVec.addElement(EditField.getText());
		}
	      else
		{
		  sel_idx=DispList.getSelectedIndex();
		  if (sel_idx<0)
		    {
		      return;
		    }
		  // einrag kopieren...
		  StringVec.insertElementAt(EditField.getText(),sel_idx);
		}
	      // und display anpassen
	      MakeDispList();
	      // The new element sits at the old selected index and pushes the selected one down, so
	      // selecting sel_idx highlights the inserted text.
	      DispList.select(sel_idx);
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
        Button myButton=new Button("Insert After");
        myButton.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
	      int sel_idx;
	      if (StringVec.size()<=0)
		{
		  sel_idx=0;
		  // und einfach nur einfuegen...
		  StringVec.addElement(EditField.getText());
		}
	      else
		{
		  sel_idx=DispList.getSelectedIndex();
		  if (sel_idx<0)
		    {
		      return;
		    }
		  // Inserts after the selected row; for the last row sel_idx+1 equals the size, which
		  // insertElementAt accepts as an append.
		  sel_idx+=1;
		  // einrag kopieren...
		  StringVec.insertElementAt(EditField.getText(),sel_idx);
		}
	      // und display anpassen
	      MakeDispList();
	      DispList.select(sel_idx);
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
        Button myButton=new Button("Delete");
        myButton.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              int sel_idx=DispList.getSelectedIndex();
              if (sel_idx<0)
                {
                  return;
                }
	      // Nachfrage...
	      String Quest="Really want to delete \""+
	        StringVec.elementAt(sel_idx)+"\"?";
	      WarningAlert myAlert=new WarningAlert(Parent,
	        "Warning!",8*48,8*9,Quest);
	      // If_OK is read as soon as the WarningAlert constructor returns, and the element is
	      // removed only when it is set.
	      if (myAlert.If_OK)
		{
		  // die gewuenschte Zeile loeschen...
		  StringVec.removeElementAt(sel_idx);
		  // und display anpassen
		  MakeDispList();
		  // Reselects by the same index, which now holds the element that followed the deleted
		  // one, if there was one.
		  DispList.select(sel_idx);
		  // nochn d Dialoggroesse anpassen...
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
        Button myButton=new Button("Load Strings");
        myButton.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              FileDialog myFileDialog=new FileDialog(Parent,
                "Load list from file",FileDialog.LOAD);
              myFileDialog.setVisible(true);
              String DirName=myFileDialog.getDirectory();
              String FileName=myFileDialog.getFile();
              // The FileDialog is modal, so the file is read after it closes; null means the
              // dialog was cancelled.
              if (FileName==null)
                {
                  return;
                }
              // The vector is emptied once the file is open. A file that cannot be opened
              // therefore leaves the list as it was, and a read error keeps only the lines read so
              // far. The finally block redisplays in every case.
              File scriptfile = new File(DirName, FileName);
              try (InputStreamReader fi=
                  new FileReader(scriptfile)) {
	        // erstmal liste leeren...
	        StringVec.removeAllElements();
                StreamTokenizer st = new StreamTokenizer(fi);
                st.resetSyntax();
                // Chars 0-255 are word chars and only LF and CR separate tokens, so each non-empty
                // line, spaces included, arrives as one TT_WORD token.
                st.wordChars(0,255);
                st.whitespaceChars('\012','\012');
                st.whitespaceChars('\015','\015');
                // 012 - 0x0A linefeed character LF
                // 015 - 0x0D carriage return character CR
		for (;;)
                  {
                    // There is no size limit here: every non-empty line is appended in file order,
                    // and blank lines produce no token, so they add nothing.
                    int x=st.nextToken();
                    if (x==StreamTokenizer.TT_WORD)
                      {
			String CurScriptLine=st.sval;
                        if (CurScriptLine.length()!=0)
			  {
			    StringVec.addElement(CurScriptLine);
			  }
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
		// und display anpassen
		MakeDispList();
                // The vector size may have changed a lot, so the dialog is fitted again to the
                // rebuilt List.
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
                for (int J=0; J<StringVec.size(); J++)
                  {
                    // One line per element with the platform separator. An empty element becomes a
                    // blank line, which Load skips, so a save and reload drops it.
                    myfileWriter.write((String)StringVec.elementAt(J));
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
