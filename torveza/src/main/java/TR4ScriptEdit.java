import torveza.MasterDialog;

public class TR4ScriptEdit {
	public static void main(String args[]) {
		// Constructing MasterDialog starts the program.
		new MasterDialog();
	}//main
}
