/*
 * Drives the converter window through its File menu and checks the bytes each conversion saves.
 * Each test gets a new MasterDialog and temp directory. convert writes the input file, picks the
 * menu item, then answers the load dialog and then the save dialog, the order the conversion
 * methods open them in. Inputs hold 4097 pixels, so the conversion loop reads one full block of
 * 4096 pixels and then a short block that ends it.
 */
package telsavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static util.AwtDriver.answerFile;
import static util.AwtDriver.answerInfo;
import static util.AwtDriver.menu;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.AwtDriver;

class MasterDialogTest
{
  @TempDir File dir;
  MasterDialog md = new MasterDialog();

  /**
   * Closes any windows a test leaves open, so the next test starts with none.
   */
  @AfterEach void close() { AwtDriver.closeAll(); }

  /** Runs the menu item on in (written from bytes) and returns what it saved. */
  byte[] convert( String item, byte[] bytes ) throws Exception
  {
    File in = new File( dir, "in" ), out = new File( dir, "out" );
    Files.write( in.toPath(), bytes );
    menu( md, item );
    answerFile( in );
    answerFile( out );
    return Files.readAllBytes( out.toPath() );
  }

  /** n pixels of 0x00; the given ones at the start, the last one at the end. */
  static byte[] pixels( int n, int size, byte[] first, byte[] last )
  {
    byte[] b = new byte[n * size];
    System.arraycopy( first, 0, b, 0, first.length );
    System.arraycopy( last, 0, b, b.length - last.length, last.length );
    return b;
  }

  @Test void argb1555ToRgba8888() throws Exception
  {
    // alpha set, red 31, green 16, blue 0; then alpha clear, red 16, green 1, blue 16. The last
    // pixel (4097th, past the first 8192-byte block) is alpha set, blue 31; an odd byte follows.
    byte[] in = pixels( 4097, 2, new byte[] { 0x00, (byte)0xfe, 0x30, 0x40 }, new byte[] { 0x1f, (byte)0x80 } );
    in = Arrays.copyOf( in, in.length + 1 );
    byte[] out = convert( "LE ARGB 1555 to RGBA 8888 ...", in );
    // 8195 input bytes: the first block gives 4096 pixels, the second gives one, and the odd byte
    // is dropped, so the output is 4097 * 4 bytes.
    assertEquals( 4097 * 4, out.length );
    // 0xfe00 is opaque, red 31 becomes 0xff and green 16 becomes 0x84; 0x4030 has alpha clear, red
    // and blue 16 become 0x84 and green 1 becomes 0x08.
    assertArrayEquals( new byte[] { (byte)0xff, (byte)0x84, 0, (byte)0xff, (byte)0x84, 0x08, (byte)0x84, 0 }, Arrays.copyOf( out, 8 ) );
    assertArrayEquals( new byte[] { 0, 0, (byte)0xff, (byte)0xff }, Arrays.copyOfRange( out, out.length - 4, out.length ) );
  }

  @Test void rgba8888ToArgb1555() throws Exception
  {
    byte[] in = pixels( 4097, 4, new byte[] { (byte)0xff, (byte)0x84, 0, (byte)0x80, (byte)0x87, 0x08, (byte)0xf8, 0x7f },
                        new byte[] { 0, 0, (byte)0xff, (byte)0xff } );
    byte[] out = convert( "RGBA 8888 to LE ARGB 1555...", in );
    assertEquals( 4097 * 2, out.length );
    // 0x87 >> 3 is 16, 0xf8 >> 3 is 31, and alpha 0x7f is below 0x80, so the second pixel packs to
    // 0x403f, stored low byte first.
    assertArrayEquals( new byte[] { 0x00, (byte)0xfe, 0x3f, 0x40 }, Arrays.copyOf( out, 4 ) );
    assertArrayEquals( new byte[] { 0x1f, (byte)0x80 }, Arrays.copyOfRange( out, out.length - 2, out.length ) );
  }

  @Test void bgraRgbaSwapsRedAndBlue() throws Exception
  {
    byte[] in = pixels( 4097, 4, new byte[] { 1, 2, 3, 4 }, new byte[] { 5, 6, 7, 8 } );
    // The three extra bytes make no whole pixel, so they are not written.
    byte[] out = convert( "BGRA <-> RGBA 8888...", Arrays.copyOf( in, in.length + 3 ) );
    assertEquals( 4097 * 4, out.length );
    assertArrayEquals( new byte[] { 3, 2, 1, 4 }, Arrays.copyOf( out, 4 ) );
    assertArrayEquals( new byte[] { 7, 6, 5, 8 }, Arrays.copyOfRange( out, out.length - 4, out.length ) );
  }

  @Test void aMissingInputIsReported()
  {
    menu( md, "BGRA <-> RGBA 8888..." );
    answerFile( new File( dir, "missing" ) );
    assertTrue( answerInfo().startsWith( "Processing Error for missing: java.io.FileNotFoundException" ) );
    // The open fails before the save dialog appears, so nothing is created in the directory.
    assertEquals( 0, dir.list().length );
  }

  @Test void quitEndsTheProgram()
  {
    // Quit disposes the frame and then exits with status 0.
    assertEquals( 0, AwtDriver.exitStatus( () -> menu( md, "Quit" ) ) );
    assertFalse( md.isDisplayable() );
  }
}
