/*
 * Tests drive MasterDialog's File menu through AwtDriver: each test fires a menu item, then
 * answers the file dialogs and info alerts in the order the handler opens them, and finally checks
 * the files on disk. PAK input is built here by hand, with shifts and a DeflaterOutputStream, so
 * the format is checked without Converter. After each test every window is disposed.
 */
package eldevia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static util.AwtDriver.answerFile;
import static util.AwtDriver.answerInfo;
import static util.AwtDriver.menu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.AwtDriver;

class MasterDialogTest
{
  @TempDir File dir;
  /**
   * JUnit makes a new instance for each test method, so each test gets its own frame, which shows
   * itself in its constructor.
   */
  MasterDialog md = new MasterDialog();

  @AfterEach void close() { AwtDriver.closeAll(); }

  static byte[] data( int n )
  {
    byte[] d = new byte[n];
    // The added i / 256 shifts the pattern on each 256-byte step; for example, i = 300 gives 2101,
    // stored as its low byte 0x35.
    for ( int i = 0; i < n; i++ )
      d[i] = (byte)( i * 7 + i / 256 );
    return d;
  }

  /** A PAK: the little-endian size, then the zlib stream of body. */
  static byte[] pak( int size, byte[] body ) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // For size 10000 (0x2710) this writes 10 27 00 00.
    out.write( new byte[] { (byte)size, (byte)( size >> 8 ), (byte)( size >> 16 ), (byte)( size >> 24 ) } );
    try ( DeflaterOutputStream z = new DeflaterOutputStream( out ) ) { z.write( body ); }
    return out.toByteArray();
  }

  File write( String name, byte[] bytes ) throws Exception
  {
    File f = new File( dir, name );
    Files.write( f.toPath(), bytes );
    return f;
  }

  void unpack( File pak, File out )
  {
    menu( md, "Unpack..." );
    answerFile( pak );
    // The expected alert text is fixed at 10000, so this helper only suits PAKs whose prefix says
    // 10000.
    assertEquals( "Info for " + pak.getName() + ": Unpacked size is 10000", answerInfo() );
    answerFile( out );
  }

  @Test void unpackWritesTheSizeThatThePrefixGives() throws Exception
  {
    File out = new File( dir, "x.dat" );
    unpack( write( "x.pak", pak( 10000, data( 10000 ) ) ), out );
    assertArrayEquals( data( 10000 ), Files.readAllBytes( out.toPath() ) );
  }

  @Test void packThenUnpackGivesTheSameBytes() throws Exception
  {
    File in = write( "in.bin", data( 10000 ) ), packed = new File( dir, "in.pak" ), back = new File( dir, "back" );
    menu( md, "Pack..." );
    answerFile( in );
    assertEquals( "Info for in.bin: Unpacked size is 10000", answerInfo() );
    answerFile( packed );
    unpack( packed, back );
    assertArrayEquals( data( 10000 ), Files.readAllBytes( back.toPath() ) );
    assertArrayEquals( new byte[] { 0x10, 0x27, 0, 0 }, Arrays.copyOf( Files.readAllBytes( packed.toPath() ), 4 ) );
  }

  @Test void aPakThatEndsEarlyIsReported() throws Exception
  {
    File out = new File( dir, "short.dat" );
    // The prefix claims 10000 bytes but the body inflates to 100, so the read returns -1 after 100
    // bytes are written.
    unpack( write( "short.pak", pak( 10000, data( 100 ) ) ), out );
    String alert = answerInfo();
    assertTrue( alert.startsWith( "Processing Error for short.dat" ) && alert.contains( "Premature end-of-file" ), alert );
    assertEquals( 100, out.length() );
    menu( md, "Unpack..." );
    // Fewer than four bytes make readFully fail before any info alert, so the error names the
    // input file.
    answerFile( write( "empty.pak", new byte[0] ) ); // not even the size
    assertEquals( "Processing Error for empty.pak: java.io.EOFException", answerInfo() );
  }

  @Test void cancelledChoicesWriteNothing() throws Exception
  {
    menu( md, "Unpack..." );
    answerFile( null );
    menu( md, "Pack..." );
    answerFile( write( "a", data( 5 ) ) );
    answerInfo();
    answerFile( null );
    // Only "a" remains, so neither cancel created an output file.
    assertEquals( 1, dir.list().length );
  }

  @Test void quitEndsTheProgram()
  {
    // The exit is refused, but dispose has already run, so the frame is no longer displayable.
    assertEquals( 0, AwtDriver.exitStatus( () -> menu( md, "Quit" ) ) );
    assertFalse( md.isDisplayable() );
  }
}
