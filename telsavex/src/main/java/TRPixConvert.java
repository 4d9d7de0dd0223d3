/*
 * Starts the program by building the converter window, which shows itself and does all further
 * work from its menu.
 */
import telsavex.MasterDialog;

public class TRPixConvert
{
	public static void main(String A[])
	{ new MasterDialog(); }
}
