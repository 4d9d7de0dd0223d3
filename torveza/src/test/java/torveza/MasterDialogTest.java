/*
 * Drives the AWT editors through util.AwtDriver, from a script file on disk to the bytes written
 * back on Save. Script builds the expected file bytes, and each test opens a fresh copy through
 * MasterDialog. Each test edits through the dialogs and then compares the saved file or the list
 * rows with a Script changed the same way. Each test gets its own temporary directory and dialog,
 * and AfterEach closes every window, so no window carries over into the next test.
 */
package torveza;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static util.AwtDriver.answer;
import static util.AwtDriver.answerFile;
import static util.AwtDriver.answerInfo;
import static util.AwtDriver.activate;
import static util.AwtDriver.answerWarning;
import static util.AwtDriver.await;
import static util.AwtDriver.choose;
import static util.AwtDriver.click;
import static util.AwtDriver.field;
import static util.AwtDriver.file;
import static util.AwtDriver.find;
import static util.AwtDriver.items;
import static util.AwtDriver.loadMissing;
import static util.AwtDriver.gone;
import static util.AwtDriver.menu;
import static util.AwtDriver.onEdt;
import static util.AwtDriver.press;
import static util.AwtDriver.select;
import static util.AwtDriver.settle;
import static util.AwtDriver.showing;
import static util.AwtDriver.type;

import java.awt.Choice;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.AwtDriver;
import util.CaptionedNmbrFld_Action;

class MasterDialogTest
{
  @TempDir File dir;
  MasterDialog md = new MasterDialog();

  /**
   * Windows still open after an assertion fails would otherwise stay up and could be found by the
   * next test's window lookups.
   */
  @AfterEach void close() { AwtDriver.closeAll(); }

  /** A script file's contents, laid out by bytes() as ScriptIO reads them. */
  static final class Script
  {
    /**
     * Both values fit in the low byte, so the editor shows them as "5" and "3".
     */
    int flags = 5, version = 3;
    /**
     * These are eight slots, the count Read and Write use. "pc" is shorter than the 4-byte slot,
     * and "cut" appears twice, so padding and duplicates are both covered.
     */
    String[] types = { "psx", "fmv", "cut", "raw", "pc", "bik", "cut", "wav" };
    String[] names = { "title", "level1", "level2" }, texts = { "english.dat", "french.dat" };
    /**
     * Level 0 is a complete parsable script ending in 9. Level 1 has 21 values and includes 200,
     * above the signed byte range, so the unsigned mapping in Read is exercised.
     */
    int[][] levels = { { 3, 1, 4, 2, 5, 3, 6, 7, 4, 9 },
                       { 10, 5, 11, 12, 6, 13, 14, 15, 16, 7, 17, 8, 18, 200, 19, 10, 20, 11, 21, 22, 9 } };

    /**
     * Low byte first. ByteArrayOutputStream.write keeps only the low 8 bits, so v>>8 needs no
     * mask.
     */
    static void shortLE( ByteArrayOutputStream out, int v ) { out.write( v ); out.write( v >> 8 ); }

    /**
     * Each string adds one zero terminator. For ASCII text, character count equals byte count, so
     * names give 6+7+7=20 and texts give 12+11=23.
     */
    static int bytes( String[] strings ) { return Arrays.stream( strings ).mapToInt( s -> s.length() + 1 ).sum(); }

    /**
     * Emits the fields in the order Read consumes them: the 56-byte header, then name offsets,
     * names, level offsets, level values and text strings.
     */
    byte[] bytes()
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // A 32-bit value is written as two little-endian halves. 70000 is 0x00011170, so it gives
      // the bytes 70 11 01 00.
      shortLE( out, flags ); shortLE( out, flags >> 16 );
      shortLE( out, version ); shortLE( out, version >> 16 );
      // The text total goes into a single byte, which is why the default 23 must stay under 256.
      out.write( bytes( texts ) );
      out.write( levels.length );
      shortLE( out, names.length );
      shortLE( out, bytes( names ) );
      shortLE( out, Arrays.stream( levels ).mapToInt( l -> l.length ).sum() );
      // copyOf pads with zero bytes to length 5. That gives up to four characters plus the
      // terminator each slot needs, and "pc" gets three zeros.
      for ( String t : types )
        out.writeBytes( Arrays.copyOf( t.getBytes(), 5 ) );
      // Offsets are start positions, not lengths. For the default names they are 0, 6 and 13.
      for ( int i = 0, at = 0; i < names.length; at += names[i++].length() + 1 )
        shortLE( out, at );
      for ( String n : names )
        out.writeBytes( ( n + "\0" ).getBytes() );
      for ( int i = 0, at = 0; i < levels.length; at += levels[i++].length )
        shortLE( out, at );
      // write(int) keeps the low byte, so 200 is stored as 0xC8, and Read turns it back into 200.
      for ( int[] level : levels )
        for ( int v : level )
          out.write( v );
      for ( String t : texts )
        out.writeBytes( ( t + "\0" ).getBytes() );
      return out.toByteArray();
    }
  }

  /**
   * Picks the file in the open dialog and waits for the editor, whose title is the file name
   * followed by " Editor".
   */
  Window open( File f )
  {
    menu( md, "Open..." );
    answerFile( f );
    return await( "ScriptEditor", f.getName() + " Editor" );
  }

  Window open() throws Exception { return open( file( dir, "SCRIPT.DAT", new Script().bytes() ) ); }

  static File save( Window editor, File f )
  {
    press( editor, "Save" );
    answerFile( f );
    return f;
  }

  /**
   * Chooses level n in the level selector and waits for that level's raw editor.
   */
  static Window level( Window editor, int n )
  {
    press( editor, "Edit Level Script" );
    Window which = await( "StringLocSelector", "Level Scripts" );
    onEdt( () -> find( which, Choice.class ).select( n ) );
    answer( which, "OK" );
    return await( "LevelScriptEditor", "Level Script " + n );
  }

  static TextField number( Window editor, String caption )
  {
    return field( find( editor, CaptionedNmbrFld_Action.class, p -> find( p, Label.class ).getText().equals( caption ) ) );
  }

  /**
   * The one-element array lets the lambda run on the event thread hand the text back to the
   * caller.
   */
  static String text( Window w ) { String[] t = new String[1]; onEdt( () -> t[0] = find( w, TextArea.class ).getText() ); return t[0]; }

  @Test void openShowsTheScript() throws Exception
  {
    Window editor = open();
    assertEquals( "5", number( editor, "Flags" ).getText() );
    assertEquals( "3", number( editor, "Version" ).getText() );
    press( editor, "Edit Level Script" );
    Window which = await( "StringLocSelector", "SCRIPT.DAT Level Scripts" );
    // Each selector entry names the level's value count, and level 1 has 21.
    assertEquals( "1: 21 values", find( which, Choice.class ).getItem( 1 ) );
    answer( which, "Cancel" );
    String[] rows = items( level( editor, 1 ) );
    assertEquals( 21, rows.length );
    // Each row shows the index, the decimal value and two hex digits.
    assertEquals( "0: 10 0a", rows[0] );
    assertEquals( "13: 200 c8", rows[13] );
  }

  @Test void editedFlagsAndVersionAreSavedAndOpenedAgain() throws Exception
  {
    Window editor = open();
    // 70000 needs more than 16 bits, so this checks that the upper half of Flags is written and
    // read back.
    type( number( editor, "Flags" ), "70000" );
    type( number( editor, "Version" ), "4" );
    File saved = save( editor, new File( dir, "SAVED.DAT" ) );
    Script expected = new Script();
    expected.flags = 70000;
    expected.version = 4;
    assertArrayEquals( expected.bytes(), Files.readAllBytes( saved.toPath() ) );
    Window again = open( saved );
    assertEquals( "70000", number( again, "Flags" ).getText() );
    assertEquals( new Script().levels[1].length, items( level( again, 1 ) ).length );
  }

  @Test void fileTypesAreEditedAndLongOnesRefused() throws Exception
  {
    Window editor = open();
    press( editor, "Edit File Types" );
    Window types = await( "FileTypeListEditor", "SCRIPT.DAT File Types" );
    select( types, 5 );
    activate( find( types, List.class ) );
    Window one = await( "FileTypeEditor", "FIletype Editor" );
    type( field( one ), "movie" );
    press( one, "OK" );
    // The slot holds four bytes, so a five-letter type is refused with an alert and the dialog
    // stays open.
    assertEquals( "Error: movie is too long: Its length, 5, must be no greater than 4 bytes", answerInfo() );
    type( field( one ), "mov" );
    answer( one, "OK" );
    assertEquals( "5: mov", items( types )[5] );

    Script expected = new Script();
    expected.types[5] = "mov";
    assertArrayEquals( expected.bytes(), Files.readAllBytes( save( editor, new File( dir, "SAVED.DAT" ) ).toPath() ) );
  }

  @Test void fileNameAndLanguageListsAreEdited() throws Exception
  {
    Window editor = open();
    press( editor, "Edit File Names" );
    Window names = await( "StringVecEditor", "SCRIPT.DAT File Names" );
    select( names, 1 );
    click( names, "Get from List" );
    assertEquals( "level1", field( names ).getText() );
    type( field( names ), "first" );
    click( names, "Change in List" );
    // From title, first, level2, Duplicate inserts a copy at 0. Moving index 0 to the End entry
    // (Loc 4) then inserts it at 3, after the removal.
    select( names, 0 );
    click( names, "Duplicate" );
    select( names, 0 );
    press( names, "Move" );
    Window where = await( "StringLocSelector", null );
    onEdt( () -> find( where, Choice.class ).select( 4 ) ); // <<< End >>>
    answer( where, "OK" );
    assertArrayEquals( new String[] { "0: title", "1: first", "2: level2", "3: title" }, items( names ) );
    type( field( names ), "new" );
    // Insert Before at 1 gives title, new, first, level2, title. Insert After at 3 then puts new
    // at 4, and deleting index 0 leaves five rows.
    select( names, 1 );
    click( names, "Insert Before" );
    select( names, 3 );
    click( names, "Insert After" );
    select( names, 0 );
    press( names, "Delete" );
    answerWarning( true );
    assertArrayEquals( new String[] { "0: new", "1: first", "2: level2", "3: new", "4: title" }, items( names ) );

    File list = new File( dir, "names.txt" );
    press( names, "Save Strings" );
    answerFile( list );
    assertEquals( "new\nfirst\nlevel2\nnew\ntitle\n", Files.readString( list.toPath() ) );
    press( names, "Load Strings" );
    // CR and LF both separate entries, a blank line adds nothing, and the space stays inside "one
    // two".
    answerFile( file( dir, "loaded.txt", "one two\r\n\r\nthree\n".getBytes() ) );
    assertArrayEquals( new String[] { "0: one two", "1: three" }, items( names ) );
    loadMissing( names, "Load Strings", dir ); // a file that cannot be opened leaves the list as it was
    click( names, "Close" );
    assertFalse( names.isDisplayable() );

    press( editor, "Edit Language Files" );
    Window texts = await( "StringVecEditor", "SCRIPT.DAT Language Files" );
    select( texts, 1 );
    click( texts, "Delete" );
    answerWarning( true );
    Script expected = new Script();
    // The editors change the script's own vectors, so the names loaded from the text file and the
    // deleted language file reach the saved bytes.
    expected.names = new String[] { "one two", "three" };
    expected.texts = new String[] { "english.dat" };
    assertArrayEquals( expected.bytes(), Files.readAllBytes( save( editor, new File( dir, "SAVED.DAT" ) ).toPath() ) );
  }

  @Test void levelScriptButtonsEditTheLevel() throws Exception
  {
    Window editor = open();
    Window script = level( editor, 0 );
    select( script, 1 );
    click( script, "Get from List" );
    assertEquals( "1", field( script ).getText() );
    type( field( script ), "171" );
    assertEquals( "Hex: ab", find( script, Label.class ).getText() );
    click( script, "Change in List" );
    // Trace: 171 replaces index 1, 22 goes before index 0 and after the old last value 9, the
    // first Delete is declined, and the second removes the 4 at index 3.
    type( field( script ), "22" );
    select( script, 0 );
    click( script, "Insert Before" );
    select( script, 10 );
    click( script, "Insert After" );
    select( script, 3 );
    press( script, "Delete" );
    answerWarning( false );
    select( script, 3 );
    press( script, "Delete" );
    answerWarning( true );
    String[] rows = items( script );
    assertArrayEquals( new String[] { "0: 22 16", "1: 3 03", "2: 171 ab", "3: 2 02" }, Arrays.copyOf( rows, 4 ) );
    assertEquals( "10: 22 16", rows[10] );
    press( script, "Close" );
    gone( script );

    Script expected = new Script();
    expected.levels[0] = new int[] { 22, 3, 171, 2, 5, 3, 6, 7, 4, 9, 22 };
    assertArrayEquals( expected.bytes(), Files.readAllBytes( save( editor, new File( dir, "SAVED.DAT" ) ).toPath() ) );
  }

  @Test void levelValuesStayWithin0To255() throws Exception
  {
    Window script = level( open(), 0 );
    // Values are clamped to one byte, the range Read yields and Write stores.
    type( field( script ), "300" );
    assertEquals( "255", field( script ).getText() );
    assertEquals( "Hex: ff", find( script, Label.class ).getText() );
    type( field( script ), "-5" );
    assertEquals( "0", field( script ).getText() );
  }

  @Test void levelScriptSavesAndLoads() throws Exception
  {
    Window script = level( open(), 0 );
    File saved = new File( dir, "level.txt" );
    press( script, "Save Script" );
    answerFile( saved );
    assertEquals( "3\n1\n4\n2\n5\n3\n6\n7\n4\n9\n", Files.readString( saved.toPath() ) );
    press( script, "Load Script" );
    // Unlike the string lists, spaces and tabs also separate values here, so this file gives 12, 6
    // and 9.
    answerFile( file( dir, "other.txt", "12 6\r\n\t9\n".getBytes() ) );
    assertArrayEquals( new String[] { "0: 12 0c", "1: 6 06", "2: 9 09" }, items( script ) );
    loadMissing( script, "Load Script", dir ); // a file that cannot be opened leaves the script as it was
  }

  @Test void parseDescribesTheScriptOrTellsWhereItStops() throws Exception
  {
    Window script = level( open(), 0 );
    click( script, "Parse" );
    // Opcodes 3, 4, 5 and 7 each take one operand, while 6 and 9 stand alone, so each step shows
    // its raw values and then its meaning.
    assertEquals( "3 1\nPlay FMV 1\n4 2\nPlay interactive level 2\n5 3\nPlay cutscene 3\n6\nLevel-completion display\n"
                  + "7 4\nPlay demo level 4\n9\nEnd of script\n", text( script ) );

    select( script, 6 );
    // Replacing the lone 6 at index 6 stops parsing there, and the lines parsed before it remain.
    type( field( script ), "8" ); // an opcode without parse info
    click( script, "Change in List" );
    click( script, "Parse" );
    assertTrue( text( script ).endsWith( "Play cutscene 3\nParsing stopped at index 6\n" ) );

    press( script, "Load Script" );
    answerFile( file( dir, "cut.txt", "6 3".getBytes() ) ); // the FMV's operand is missing
    press( script, "Edit Cooked" );
    assertEquals( "Error in Level-Script Editing: Cooked editing could not be done because the script parsing is erroneous",
                  answerInfo() );
    // 6 parses alone, but the 3 at index 1 lacks its operand. Parsing therefore stops at 1, and
    // cooked editing is refused.
    assertEquals( "6\nLevel-completion display\nParsing stopped at index 1\n", text( script ) );
  }

  @Test void cookedEditsGoBackIntoTheRawScript() throws Exception
  {
    Window script = level( open(), 0 );
    press( script, "Edit Cooked" );
    Window cooked = await( "CookedLevelScriptEditor", "Level Script 0 (Cooked)" );
    assertEquals( "3: Level-completion display", items( cooked )[3] );
    // Rows 0 to 5 of the cooked list match the six parsed steps of level 0, so row 3 is the lone
    // 6.
    select( cooked, 0 );
    click( cooked, "Get from List" );
    choose( find( cooked, Choice.class ), "Play soundtrack" );
    type( field( cooked ), "99" );
    click( cooked, "Change in List" );
    select( cooked, 3 );
    press( cooked, "Delete" );
    answerWarning( true );
    assertEquals( "0: Play soundtrack: 99", items( cooked )[0] );
    press( cooked, "Close" );
    gone( cooked );
    // Waits for the raw editor to take the cooked edits after the cooked window closes.
    settle();

    // The soundtrack step becomes the pair 10 99, and removing the cooked step at 3 drops the raw
    // 6, leaving nine values.
    assertArrayEquals( new String[] { "0: 10 0a", "1: 99 63", "2: 4 04", "3: 2 02", "4: 5 05", "5: 3 03", "6: 7 07", "7: 4 04", "8: 9 09" },
                       items( script ) );
    assertTrue( text( script ).startsWith( "10 99\nPlay soundtrack 99\n" ) );
  }

  @Test void closeAndQuitAskFirst() throws Exception
  {
    AwtDriver.closeAndQuitAskFirst( md, open() );
  }

  @Test void aFileTooShortOpensNoEditor() throws Exception
  {
    menu( md, "Open..." );
    // Nine bytes cover Flags, Version and the text count, so reading the level count hits the end
    // of the stream.
    answerFile( file( dir, "SHORT.DAT", Arrays.copyOf( new Script().bytes(), 9 ) ) );
    assertTrue( answerInfo().startsWith( "Read Error for SHORT.DAT: java.io.EOFException" ) );
    byte[] whole = new Script().bytes();
    menu( md, "Open..." ); // cut inside the language file names
    answerFile( file( dir, "CUT.DAT", Arrays.copyOf( whole, whole.length - 3 ) ) );
    assertTrue( answerInfo().startsWith( "Read Error for CUT.DAT: java.io.EOFException" ) );
    // A failed read leaves no script editor showing.
    assertNull( showing( "ScriptEditor", null ) );
  }
}
