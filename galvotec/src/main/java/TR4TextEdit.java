/*
 * Program entry point: opens the master window, whose menu drives everything else.
 */
import galvotec.MasterDialog;

public class TR4TextEdit
{
	public static void main (String args[])
	{
		new MasterDialog();
	}
}
