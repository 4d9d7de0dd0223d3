import torveza.MasterDialog;

public class TR4ScriptEdit {
	public static void main(String args[]) {
		// Constructing MasterDialog starts the program; MD is never read afterward.
		MasterDialog MD = new MasterDialog();
	}//main
}
