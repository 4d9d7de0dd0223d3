package eldevia;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import util.Converter;
import util.InfoAlert;

/**
 * Main window whose File menu unpacks or packs PAK files: a 4-byte little-endian unpacked size
 * followed by zlib-wrapped deflate data.
 */
public final class MasterDialog extends Frame
{
  private String DirName;
  private String FileName;
  private Frame Parent;

  // Unpack a PAK file
  private void UnpackFile()
  {
    // Ask what PAK file to unpack
    FileDialog FD = new FileDialog( this, "What PAK file to unpack?", FileDialog.LOAD );
    FD.setDirectory( DirName );
    FD.setFile( FileName );
    FD.setVisible( true );
    String PakDirName = FD.getDirectory();
    String PakFileName = FD.getFile();
    // getFile() returns null when the chooser is cancelled, and nothing is opened then.
    if ( PakFileName == null )
      return;
    File PakFile = new File( PakDirName, PakFileName );
    // Open PAK file; it, the unpacked file and the inflater are closed on every way out
    try ( InputStream PakIS = new FileInputStream( PakFile ) )
    {
      // Read the unpacked size (stored in 1st four bytes); a file shorter than that is an error
      byte[] UnpackedSizeBytes = new byte[4];
      new DataInputStream( PakIS ).readFully( UnpackedSizeBytes );
      // The size prefix is little-endian; bytes 10 27 00 00 give 0x2710, which is 10000.
      int UnpackedSize = Converter.GetLittleEndianInt( UnpackedSizeBytes, 0 );
      // Display a notice of the unpacked size
      new InfoAlert( this, "Info for " + PakFileName, 240, 48, "Unpacked size is " + UnpackedSize );
      // Ask where to save the unpacked file
      FileDialog UFD = new FileDialog( Parent, "Save unpacked \"" + PakFileName + "\" as", FileDialog.SAVE );
      UFD.setDirectory( PakDirName );
      // Proposes the input name with ".dat" appended, so "x.pak" becomes "x.pak.dat".
      UFD.setFile( PakFileName + ".dat" );
      UFD.setVisible( true );
      String UnpackedDirName = UFD.getDirectory();
      // From here on errors are reported for the output file name
      String UnpackedFileName = PakFileName = UFD.getFile();
      if ( UnpackedFileName == null )
        return;
      File UnpackedFile = new File( UnpackedDirName, UnpackedFileName );
      // Open unpacked file
      OutputStream UnpackedOS = new FileOutputStream( UnpackedFile );
      // Read-Unpack subsequent data
      // NOTE: only by attaching the unpacking inputstream to the in
      // stream chain, unpacking is actually done instep of pre-unpacking!
      InflaterInputStream UnpackingIS = new InflaterInputStream( PakIS );
      try ( UnpackedOS; UnpackingIS )
      {
        int Request;
        int Expected = UnpackedSize;
        int Got;
        final int BufSize = 0x1000; // should be (2^n)
        byte[] ReadBuf = new byte[ BufSize ];
        // Copying stops at the stored size, not at the end of the stream. Data after that size is
        // not read. A stream that ends earlier is an error.
        while ( Expected > 0 )
        {
          // Requests are clamped to BufSize, so 10000 bytes need at least three reads: 4096, 4096,
          // 1808.
          Request = Expected > BufSize ? BufSize : Expected;
          // A read may return fewer bytes than requested, so Expected drops by Got. Only -1 means
          // the end.
          if ( ( Got = UnpackingIS.read( ReadBuf, 0, Request ) ) == -1 )
            throw new Exception( "Premature end-of-file reached" );
          UnpackedOS.write( ReadBuf, 0, Got );
          Expected -= Got;
        }
      }
    }
    catch ( Exception ex )
    {
      // Any failure, including an early end of the stream, ends here with the exception text
      // shown.
      new InfoAlert( this, "Processing Error for " + PakFileName, 480, 48, ex.toString() );
      return;
    }
  }


  // Pack a PAK file
  private void PackFile()
  {
    // Ask what file to pack
    FileDialog FD = new FileDialog( this, "What file to pack?", FileDialog.LOAD );
    FD.setDirectory( DirName );
    FD.setFile( FileName );
    FD.setVisible( true );
    String UnpackedDirName = FD.getDirectory();
    String UnpackedFileName = FD.getFile();
    if ( UnpackedFileName == null )
      return;
    File UnpackedFile = new File( UnpackedDirName, UnpackedFileName );
    // Open unpacked file; it, the packed file and the deflater are closed on every way out
    try ( InputStream UnpackedIS = new FileInputStream( UnpackedFile ) )
    {
      // Calculate file length for unpacked size
      int UnpackedSize = (int)UnpackedFile.length();
      // Display a notice of the unpacked size
      new InfoAlert( this, "Info for " + UnpackedFileName, 240, 48, "Unpacked size is " + UnpackedSize );
      // Ask where to save the packed file
      FileDialog PFD = new FileDialog( Parent, "Save packed \"" + UnpackedFileName + "\" as", FileDialog.SAVE );
      PFD.setDirectory( UnpackedDirName );
      // Proposes the input name with ".pak" appended.
      PFD.setFile( UnpackedFileName + ".pak" );
      PFD.setVisible( true );
      String PackedDirName = PFD.getDirectory();
      // From here on errors are reported for the output file name
      String PackedFileName = UnpackedFileName = PFD.getFile();
      if ( PackedFileName == null )
        return;
      File PackedFile = new File( PackedDirName, PackedFileName );
      // Open packed file
      OutputStream PackedOS = new FileOutputStream( PackedFile );
      // Write the unpacked size at the start of the file
      // as also by all other -really- packed files of the data set
      byte[] UnpackedSizeBytes = new byte[4];
      Converter.PutLittleEndianInt( UnpackedSizeBytes, 0, UnpackedSize );
      // The size is written straight to PackedOS before the deflater is attached, so it stays
      // uncompressed, as UnpackFile expects.
      PackedOS.write( UnpackedSizeBytes );
      // Read-Pack subsequent data
      // NOTE: only by attaching the packing outputstream to the out
      // stream chain, packing is actually done instep of pre-packing!
      DeflaterOutputStream PackingOS = new DeflaterOutputStream( PackedOS );
      // Closing PackingOS first finishes the deflater, so the last deflate block and the zlib trailer
      // reach the file before it is closed.
      try ( PackedOS; PackingOS )
      {
        int Request;
        int Expected = UnpackedSize;
        int Got;
        final int BufSize = 0x1000; // should be (2^n)
        byte[] ReadBuf = new byte[ BufSize ];
        // Exactly UnpackedSize bytes are copied. A file that becomes shorter after length() was
        // taken gives the early-end error.
        while ( Expected > 0 )
        {
          Request = Expected > BufSize ? BufSize : Expected;
          if ( ( Got = UnpackedIS.read( ReadBuf, 0, Request ) ) == -1 )
            throw new Exception( "Premature end-of-file reached" );
          PackingOS.write( ReadBuf, 0, Got );
          Expected -= Got;
        }
      }
    }
    catch ( Exception ex )
    {
      new InfoAlert( this, "Processing Error for " + UnpackedFileName, 480, 48, ex.toString() );
      return;
    }
  }


  // Create a dialog window
  public MasterDialog()
  {
    // Set up the dialog window
    setTitle( "TRUnpacker Master Dialog" );
    setSize( 384, 64 );
    setResizable( false );
    // Parent is this same frame, so dialogs owned by Parent or by this behave alike.
    Parent = this; // for auxiliary use
    MenuItem UnpackMI = new MenuItem( "Unpack..." );
    UnpackMI.addActionListener( new ActionListener()
    {
      public void actionPerformed ( ActionEvent event ) { UnpackFile(); }
    } );
    MenuItem PackMI = new MenuItem( "Pack..." );
    PackMI.addActionListener( new ActionListener()
    {
      public void actionPerformed ( ActionEvent event ) { PackFile(); }
    } );
    MenuItem QuitMI = new MenuItem( "Quit" );
    QuitMI.addActionListener( new ActionListener()
    {
      public void actionPerformed ( ActionEvent event )
      {
        dispose();
        // Ends the process, which would otherwise stay alive on the AWT event thread.
        System.exit( 0 );
      }
    } );
    Menu FileM = new Menu( "File" );
    FileM.add( UnpackMI );
    FileM.add( PackMI );
    FileM.add( QuitMI );
    MenuBar MM = new MenuBar();
    MM.add( FileM );
    setMenuBar( MM );
    // Closing the window is File > Quit.
    addWindowListener( new WindowAdapter()
    {
      public void windowClosing ( WindowEvent event )
      {
        QuitMI.dispatchEvent( new ActionEvent( QuitMI, ActionEvent.ACTION_PERFORMED, "Quit" ) );
      }
    } );
    // The layout is set before the label is added, so the label is placed by GridBagLayout.
    setLayout( new GridBagLayout() );
    add( new Label( "TRUnpacker, an Unpacker (and also Packer) of Tomb Raider PAK Files" ) );
    // A Frame's setVisible returns at once. main then ends and the menu handlers run on the AWT
    // event thread.
    validate();
    ///////////////////////////////////////////////////////////////////////////
    // Show the dialog window
    setVisible( true );
  }
}
