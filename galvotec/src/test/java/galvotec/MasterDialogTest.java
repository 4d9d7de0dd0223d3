/*
 * Tests the galvotec editors end to end. dat builds a text set file in memory, open loads it
 * through the master dialog's Open menu, and block opens the list editor for one block so its rows
 * can be driven and checked. Each test gets a fresh MasterDialog and temporary directory, and
 * every window is closed after each test.
 */
package galvotec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static util.AwtDriver.answer;
import static util.AwtDriver.answerFile;
import static util.AwtDriver.answerInfo;
import static util.AwtDriver.answerWarning;
import static util.AwtDriver.await;
import static util.AwtDriver.click;
import static util.AwtDriver.file;
import static util.AwtDriver.find;
import static util.AwtDriver.items;
import static util.AwtDriver.loadMissing;
import static util.AwtDriver.menu;
import static util.AwtDriver.onEdt;
import static util.AwtDriver.press;
import static util.AwtDriver.select;
import static util.AwtDriver.showing;

import java.awt.Choice;
import java.awt.TextArea;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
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

  @AfterEach void close() { AwtDriver.closeAll(); }

  /**
   * Writes v as two bytes, low byte first, because write keeps only the low 8 bits of its
   * argument: 17 becomes 0x11 then 0x00.
   */
  static void shortLE( ByteArrayOutputStream out, int v ) { out.write( v ); out.write( v >> 8 ); }

  /** A text set as TextSetIO lays it out: counts, byte counts, offsets, masked text. */
  static byte[] dat( String[]... blocks )
  {
    // Offsets count from the start of the shared text area, so they run on across blocks instead
    // of restarting at zero.
    ByteArrayOutputStream offsets = new ByteArrayOutputStream(), text = new ByteArrayOutputStream(),
        out = new ByteArrayOutputStream();
    int[] bytes = new int[3];
    for ( int b = 0; b < 3; b++ )
      for ( String s : blocks[b] )
      {
        shortLE( offsets, text.size() );
        for ( byte c : s.getBytes() )
          text.write( c ^ 0xA5 );
        text.write( 0 );
        // The byte count includes the zero terminator. For SET, block 1 is alpha (6) + beta (5) +
        // gamma (6) = 17, block 2 is 4 and block 3 is 0, with offsets 0, 6, 11 and 17.
        bytes[b] += s.getBytes().length + 1;
      }
    // The header is the three string counts, then the three byte counts, which for SET gives 3, 1,
    // 0, 17, 4, 0 in 12 bytes.
    for ( String[] block : blocks )
      shortLE( out, block.length );
    for ( int n : bytes )
      shortLE( out, n );
    out.writeBytes( offsets.toByteArray() );
    out.writeBytes( text.toByteArray() );
    return out.toByteArray();
  }

  static final String[][] SET = { { "alpha", "beta", "gamma" }, { "one" }, {} };

  Window open( File f )
  {
    menu( md, "Open..." );
    answerFile( f );
    return await( "TextSetEditor", f.getName() + " Editor" );
  }

  static Window block( Window editor, int n )
  {
    press( editor, "Edit String Set " + n );
    // The block dialog's title is derived from the editor's title, which open expects to be the
    // file name plus " Editor".
    String file = ( (java.awt.Dialog)editor ).getTitle().replace( " Editor", "" );
    return await( "StringVecEditor", file + " String Set " + n );
  }

  static void type( Window w, String text ) { onEdt( () -> find( w, TextArea.class ).setText( text ) ); }

  @Test void openShowsOneButtonPerBlock() throws Exception
  {
    Window editor = open( file( dir, "ENGLISH.DAT", dat( SET ) ) );
    assertArrayEquals( new String[] { "0: alpha", "1: beta", "2: gamma" }, items( block( editor, 1 ) ) );
    assertArrayEquals( new String[] { "0: one" }, items( block( editor, 2 ) ) );
    assertEquals( 0, items( block( editor, 3 ) ).length );
  }

  @Test void eachListButtonEditsTheBlock() throws Exception
  {
    Window list = block( open( file( dir, "ENGLISH.DAT", dat( SET ) ) ), 1 );
    select( list, 1 );
    click( list, "Get from List" );
    onEdt( () -> assertEquals( "beta", find( list, TextArea.class ).getText() ) );
    type( list, "BETA" );
    click( list, "Change in List" );
    select( list, 0 );
    click( list, "Duplicate" );
    // BETA replaced row 1, then Duplicate inserted the copy of alpha at row 0.
    assertArrayEquals( new String[] { "0: alpha", "1: alpha", "2: BETA", "3: gamma" }, items( list ) );

    select( list, 0 );
    press( list, "Move" );
    Window where = await( "StringLocSelector", null );
    onEdt( () -> find( where, Choice.class ).select( 4 ) ); // <<< End >>>
    answer( where, "OK" );
    // Position 4 is one past the last row, so alpha is removed from row 0 and appended.
    assertArrayEquals( new String[] { "0: alpha", "1: BETA", "2: gamma", "3: alpha" }, items( list ) );

    type( list, "new" );
    select( list, 1 );
    click( list, "Insert Before" );
    select( list, 3 );
    click( list, "Insert After" );
    // new goes in before BETA at row 1, then after gamma, which is then at row 3.
    assertArrayEquals( new String[] { "0: alpha", "1: new", "2: BETA", "3: gamma", "4: new", "5: alpha" }, items( list ) );

    select( list, 2 );
    press( list, "Delete" );
    answerWarning( false );
    assertEquals( 6, items( list ).length );
    select( list, 2 );
    press( list, "Delete" );
    answerWarning( true );
    // The declined warning left six rows. The accepted one removes BETA.
    assertArrayEquals( new String[] { "0: alpha", "1: new", "2: gamma", "3: new", "4: alpha" }, items( list ) );

    click( list, "Close" );
    assertFalse( list.isDisplayable() );
  }

  @Test void stringsSaveAndLoadWithEscapes() throws Exception
  {
    Window editor = open( file( dir, "ENGLISH.DAT", dat( new String[] { "back\\slash", "", "two\nlines" }, new String[0], new String[0] ) ) );
    Window list = block( editor, 1 );
    File saved = new File( dir, "saved.txt" );
    press( list, "Save Strings" );
    answerFile( saved );
    // The expected text uses LF as the line separator: the backslash is doubled, the empty string
    // is an empty line and the newline becomes a backslash before a break.
    assertEquals( "back\\\\slash\n\ntwo\\\nlines\n", Files.readString( saved.toPath() ) );

    press( list, "Load Strings" );
    answerFile( file( dir, "crlf.txt", "x\\\\y\r\nfirst\\\r\nsecond\r\n\r\nlast".getBytes() ) );
    // The escaped CR becomes a newline and its LF is skipped, the bare CRLF gives an empty string
    // and the unterminated last line is still kept.
    assertArrayEquals( new String[] { "0: x\\y", "1: first\nsecond", "2: ", "3: last" }, items( list ) );
    loadMissing( list, "Load Strings", dir ); // a file that cannot be opened leaves the list as it was
    press( list, "Load Strings" );
    answerFile( saved );
    assertArrayEquals( new String[] { "0: back\\slash", "1: ", "2: two\nlines" }, items( list ) );
  }

  @Test void saveWritesWhatOpenReadsBack() throws Exception
  {
    Window editor = open( file( dir, "ENGLISH.DAT", dat( SET ) ) );
    Window list = block( editor, 3 );
    type( list, "added" );
    click( list, "Insert Before" );
    File saved = new File( dir, "SAVED.DAT" );
    press( editor, "Save" );
    answerFile( saved );
    // The empty third block got one string through Insert Before, so the saved bytes must equal
    // dat for that content.
    assertArrayEquals( dat( new String[][] { SET[0], SET[1], { "added" } } ), Files.readAllBytes( saved.toPath() ) );
    Window again = open( saved );
    assertArrayEquals( new String[] { "0: alpha", "1: beta", "2: gamma" }, items( block( again, 1 ) ) );
    assertArrayEquals( new String[] { "0: added" }, items( block( again, 3 ) ) );
  }

  @Test void closeAndQuitAskFirst() throws Exception
  {
    AwtDriver.closeAndQuitAskFirst( md, open( file( dir, "ENGLISH.DAT", dat( SET ) ) ) );
  }

  @Test void offsetsBeyondTheTextAreRefused() throws Exception
  {
    byte[] bad = dat( SET );
    // Bytes 0 to 5 hold the three counts, so index 6 is the low byte of the first byte count,
    // which drops from 17 to 4.
    bad[6] = 4; // first block's byte count, and so the text, shorter than its offsets reach
    menu( md, "Open..." );
    answerFile( file( dir, "BAD.DAT", bad ) );
    assertTrue( answerInfo().startsWith( "Read Error for BAD.DAT: java.lang.ArrayIndexOutOfBoundsException" ) );
    menu( md, "Open..." );
    byte[] whole = dat( SET ); // the file ends inside the text
    answerFile( file( dir, "CUT.DAT", Arrays.copyOf( whole, whole.length - 2 ) ) );
    assertTrue( answerInfo().startsWith( "Read Error for CUT.DAT: java.io.EOFException" ) );
    // Neither failed read may leave an editor open.
    assertNull( showing( "TextSetEditor", null ) );
  }

  @Test void anEmptyBlockTakesInsertsButNoMove() throws Exception
  {
    Window list = block( open( file( dir, "ENGLISH.DAT", dat( SET ) ) ), 3 );
    // An empty list has no selection, so Move returns before showing the location picker.
    click( list, "Move" );
    assertNull( showing( "StringLocSelector", null ) );
    type( list, "first" );
    // With no rows, Insert After adds the text as the only element at position 0.
    click( list, "Insert After" );
    assertArrayEquals( new String[] { "0: first" }, items( list ) );
  }
}
