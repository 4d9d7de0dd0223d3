/*
 * Starts the program by creating the master dialog window, which shows itself.
 */
import eldevia.MasterDialog;

public class TRUnpacker
{
  public static void main( String args[] )
  {
    new MasterDialog();
  }
}
