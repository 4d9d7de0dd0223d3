package pelberix;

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

// Erstmal eine Hilfs-Klasse, um bei Move die Zeile als Ziel festzusetzen
// auf die die animierte Zeile hinbewegt werden soll.
final class StringLocSelector extends Dialog {
  // Zeile, zu der springen werden soll. DIES ist die stelle,
  // AN der dann eine neue Zeile eingefuegt wird.
  int Loc;
  // und Flag, um anzuzeigen, ob ein Sprung gewuenscht ist.
  boolean DoGoto;
  /**
   * Items read "I: text", so the selected index, stored in Loc, indexes StrArray directly.
   */
  private Choice DispList;

  // Konstruktor...
  StringLocSelector(Frame inParent,String inTitle,String Info,
		    String[] StrArray) {
    // Einen modalen Dialog erzeugen...
    super(inParent,inTitle,true);
    setSize(384,96);
    setResizable(false);

    // erstmal Layout-Manager besorgen...
    GridBagLayout myLayout;
    myLayout=new GridBagLayout();
    setLayout(myLayout);
    GridBagConstraints myConstraints;
    myConstraints=new GridBagConstraints();
    myConstraints.insets=new Insets(2,2,2,2);

    // Faktenlabel...
    myConstraints.anchor=GridBagConstraints.WEST;

    myConstraints.gridx=0;
    myConstraints.gridy=0;
    Label myFactLabel=new Label(Info);
    add(myFactLabel,myConstraints);

    // Auswahlliste der Zeilen...
    DispList=new Choice();
    {
      for (int I=0; I<StrArray.length; I++)
        {
	  // Choice selects the first item added, so after OK Loc is -1 only when StrArray is empty.
	  DispList.add((new Integer(I)).toString()
	    +": "+StrArray[I]);
        }
    }
    myConstraints.gridx=0;
    myConstraints.gridy=1;
    add(DispList,myConstraints);

    myConstraints.anchor=GridBagConstraints.WEST;

    // DoGoto stays false and Loc stays -1 unless OK is pressed; Cancel leaves both unchanged.
    DoGoto=false;
    Loc=-1;

    // Cancel- und Okay-Button...
    Button myCancelButton=new Button("Cancel");
    myCancelButton.addActionListener(
      new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	  dispose();
	}
      }
    );
    myConstraints.gridwidth=2;
    myConstraints.gridx=0;
    myConstraints.gridy=2;
    myConstraints.anchor=GridBagConstraints.SOUTHWEST;
    add(myCancelButton,myConstraints);

    // In der gleichen Zeile wie der Cancel-Button,
    // und zwar rechtsbuendig...
    Button myButton=new Button("OK");
    myButton.addActionListener(
      new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	  DoGoto=true;
	  Loc=DispList.getSelectedIndex();
	  dispose();
	}
      }
    );
    myConstraints.gridx=1;
    myConstraints.anchor=GridBagConstraints.SOUTHEAST;
    add(myButton,myConstraints);

    // nun vorgeben...
    validate();
    // und jetzt anpassen an die gewuenschte Layout-Geometrie...
    pack();
    // Modal: this call blocks until OK or Cancel disposes the dialog. Callers can therefore read
    // DoGoto and Loc as soon as the constructor returns.
    setVisible(true);
  }
}
