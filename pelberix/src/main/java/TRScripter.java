/*
 * Starts the program by constructing a MasterDialog; main does nothing more.
 */
import pelberix.MasterDialog;

public class TRScripter
{
	public static void main(String[] args)
	{
		new MasterDialog();
	}
}
