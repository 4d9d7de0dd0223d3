/*
 * Tests MasterDialog end to end through its windows. Each test describes a script file with a
 * Script object, writes its bytes to the temporary directory and opens it through the Open...
 * menu. It then edits the values in the editor windows, saves, and compares the saved bytes with
 * bytes() of a second Script that differs from the default only in the fields the edits should
 * change. Each window is driven with static AwtDriver helpers. A press that opens a dialog must be
 * followed by the matching answer or await call, which fixes the order of steps in every test.
 */
package pelberix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static util.AwtDriver.activate;
import static util.AwtDriver.answer;
import static util.AwtDriver.answerFile;
import static util.AwtDriver.answerInfo;
import static util.AwtDriver.answerWarning;
import static util.AwtDriver.await;
import static util.AwtDriver.click;
import static util.AwtDriver.field;
import static util.AwtDriver.file;
import static util.AwtDriver.find;
import static util.AwtDriver.gone;
import static util.AwtDriver.items;
import static util.AwtDriver.loadMissing;
import static util.AwtDriver.menu;
import static util.AwtDriver.onEdt;
import static util.AwtDriver.press;
import static util.AwtDriver.select;
import static util.AwtDriver.settle;
import static util.AwtDriver.showing;
import static util.AwtDriver.type;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.AwtDriver;
import util.CaptionedNumberField;

class MasterDialogTest
{
  /**
   * JUnit supplies a fresh directory per test, so the SCRIPT.DAT and SAVED.DAT names cannot
   * collide between tests.
   */
  @TempDir File dir;
  /**
   * JUnit creates a new test instance for each test method, so each test starts with its own
   * MasterDialog.
   */
  MasterDialog md = new MasterDialog();

  @AfterEach void close() { AwtDriver.closeAll(); }

  /** A game script's contents, laid out by bytes() as ScriptIO reads them. */
  static final class Script
  {
    /**
     * Bit 0x100 of flags turns on the xor masking in strings(). The default leaves it clear, so
     * xor alone changes only the single header byte.
     */
    int version = 3, headerSize = 128, flags = 0x0405, xor = 0, country = 2;
    String info = "Test script";
    int[] ints = { 1, 2, 3, 4, 500, 5, 6 }; // First-Option Level ... Demo-End Level, in file order
    int titleSound = 98, singleLevel = 7, secretSound = 13;
    String[] names = { "Home", "Caves" }, files = { "data\\home", "data\\caves" };
    /**
     * Each level has ten key names; keys("C") is C0 to C9, which is why field 10 of the level
     * editor reads "C9" for Caves.
     */
    String[][] keys = { keys( "H" ), keys( "C" ) };
    int[] startup = { 7, 8, 9 }, demos = { 1 };
    int[][] scripts = { { 1, 2, 3 }, { 4, 5 } };
    String[] titles = { "title" }, chapters = { "chap1", "chap2", "chap3" }, fmvs = { "intro", "ending" },
             cutscenes = { "cut1" }, strings1 = { "Walk", "Run", "Jump" }, strings2 = strings( 41 );
    /**
     * When set, bytes() writes the four-byte psxData values between the demo table and strings1.
     */
    boolean psx;
    int[] psxData = { 10, 11, 20, 21 };

    static String[] keys( String level ) { return IntStream.range( 0, 10 ).mapToObj( k -> level + k ).toArray( String[]::new ); }

    static String[] strings( int n ) { return IntStream.range( 0, n ).mapToObj( i -> "String " + i ).toArray( String[]::new ); }

    /**
     * Writes the low size bytes of v, least significant first; le(out, 0x0405, 2) writes 05 then
     * 04. Wider values lose their upper bytes, which the header test relies on.
     */
    static void le( ByteArrayOutputStream out, int v, int size ) { for ( int i = 0; i < size; i++ ) out.write( v >> 8 * i ); }

    /**
     * A string table is set.length+1 two-byte offsets, each the running sum of length plus
     * terminator, followed by the zero-terminated bytes. For {"Walk","Run","Jump"} that gives
     * offsets 0, 5, 9, 14 and then 14 bytes.
     */
    void strings( ByteArrayOutputStream out, String[] set )
    {
      int at = 0;
      le( out, at, 2 );
      for ( String s : set )
        le( out, at += s.length() + 1, 2 );
      for ( String s : set )
        for ( byte b : ( s + "\0" ).getBytes() )
          out.write( ( flags & 0x100 ) != 0 ? b ^ xor : b );
    }

    byte[] bytes()
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      le( out, version, 4 );
      // The info text is zero-padded or cut to exactly 256 bytes.
      out.writeBytes( Arrays.copyOf( info.getBytes(), 256 ) );
      le( out, headerSize, 2 );
      for ( int v : ints )
        le( out, v, 4 );
      out.writeBytes( new byte[36] );
      // The six counts are taken from the array lengths, so shrinking an array in an expected
      // Script updates its count as well.
      for ( int v : new int[] { names.length, chapters.length, titles.length, fmvs.length, cutscenes.length, demos.length, titleSound, singleLevel } )
        le( out, v, 2 );
      out.writeBytes( new byte[32] );
      le( out, flags, 2 );
      out.writeBytes( new byte[6] );
      out.write( xor );
      out.write( country );
      le( out, secretSound, 2 );
      out.writeBytes( new byte[4] );
      // The tables follow this order, not the order of the fields: files comes after fmvs.
      for ( String[] set : new String[][] { names, chapters, titles, fmvs, files, cutscenes } )
        strings( out, set );
      // Startup script first, then one script per level, with byte offsets at two bytes per entry.
      // The default gives 0, 6, 12, 16.
      int[][] all = Stream.concat( Stream.of( startup ), Arrays.stream( scripts ) ).toArray( int[][]::new );
      int at = 0;
      le( out, at, 2 );
      for ( int[] script : all )
        le( out, at += 2 * script.length, 2 );
      for ( int[] script : all )
        for ( int v : script )
          le( out, v, 2 );
      for ( int d : demos )
        le( out, d, 2 );
      for ( int v : psx ? psxData : new int[0] )
        le( out, v, 4 );
      // Only strings1 carries a count; strings2 follows with its offset table alone.
      le( out, strings1.length, 2 );
      strings( out, strings1 );
      strings( out, strings2 );
      // Table k holds key k of every level in level order; for the defaults table 9 is
      // {"H9","C9"}.
      for ( int k = 0; k < 10; k++ )
      {
        // The lambda needs an effectively final copy of the loop counter.
        int key = k;
        strings( out, Arrays.stream( keys ).map( level -> level[key] ).toArray( String[]::new ) );
      }
      return out.toByteArray();
    }
  }

  /**
   * The editor is found by class name and a title built from the file name, so it must be opened
   * from a file whose name is known.
   */
  Window open( File f )
  {
    menu( md, "Open..." );
    answerFile( f );
    return await( "ScriptEditor", f.getName() + " Editor" );
  }

  Window open( Script script ) throws Exception { return open( file( dir, "SCRIPT.DAT", script.bytes() ) ); }

  /**
   * Every call overwrites SAVED.DAT, and anEncryptedScriptIsSavedAndOpenedAgainUnchanged opens
   * that file again afterwards.
   */
  byte[] saved( Window editor ) throws Exception
  {
    File f = new File( dir, "SAVED.DAT" );
    press( editor, "Save" );
    answerFile( f );
    return Files.readAllBytes( f.toPath() );
  }

  static Window edit( Window editor, String button, String kind, String title )
  {
    press( editor, button );
    return await( kind, title );
  }

  static TextField number( Window editor, String caption )
  {
    // The caption is matched against the Label inside each CaptionedNumberField, and the text
    // field of the matching one is returned.
    return field( find( editor, CaptionedNumberField.class, p -> find( p, Label.class ).getText().equals( caption ) ) );
  }

  static Checkbox flag( Window editor, String label ) { return find( editor, Checkbox.class, c -> c.getLabel().equals( label ) ); }

  /** The level editor's name field, its ten key-name fields and its file field. */
  static java.util.List<TextField> levelFields( Window levels )
  {
    // getComponents() keeps layout order, so index 0 is the name, 1 to 10 the keys and 11 the
    // file, as the tests index them.
    return Arrays.stream( find( levels, LevelEditor.class ).getComponents() )
        .filter( TextField.class::isInstance ).map( TextField.class::cast ).toList();
  }

  boolean[] flavors()
  {
    Menu flavor = (Menu)md.getMenuBar().getMenu( 0 ).getItem( 1 );
    // The second item of the first menu is the flavor submenu; the tests expect exactly one of its
    // two checkbox items to be set.
    return new boolean[] { ( (CheckboxMenuItem)flavor.getItem( 0 ) ).getState(), ( (CheckboxMenuItem)flavor.getItem( 1 ) ).getState() };
  }

  @Test void openShowsAPcScript() throws Exception
  {
    Window editor = open( new Script() );
    assertEquals( "Test script", find( editor, TextArea.class ).getText() );
    // The value 500 is ints[4] of the default Script, and 13 is secretSound.
    assertEquals( "500", number( editor, "Time to Demo Start" ).getText() );
    assertEquals( "13", number( editor, "Secret Sound ID" ).getText() );
    assertTrue( flag( editor, "Demo Version" ).getState() );
    assertFalse( flag( editor, "Title Disabled" ).getState() );
    assertTrue( flag( editor, "Select Any Level" ).getState() );
    Window levels = edit( editor, "Edit Levels", "LevelVecEditor", "SCRIPT.DAT Levels" );
    assertArrayEquals( new String[] { "0: Home", "1: Caves" }, items( levels ) );
    select( levels, 1 );
    // Activating the list loads the selected level into the fields; selecting alone does not.
    activate( find( levels, List.class ) );
    settle();
    assertEquals( "C9", levelFields( levels ).get( 10 ).getText() );
    assertEquals( "data\\caves", levelFields( levels ).get( 11 ).getText() );
    assertTrue( find( levels, Checkbox.class ).getState() );
  }

  @Test void playstationFlavorReadsAndWritesThePerFmvData() throws Exception
  {
    menu( md, "Playstation" );
    settle();
    assertArrayEquals( new boolean[] { false, true }, flavors() );
    Script psx = new Script();
    psx.psx = true;
    // 80 strings for Game Strings 2, against the default 41, checks that the Playstation reader
    // takes the longer list.
    psx.strings2 = Script.strings( 80 );
    Window editor = open( psx );
    assertEquals( 80, items( edit( editor, "Edit Game Strings 2", "StringListEditor", "Game Strings 2" ) ).length );
    // With no edits, the saved file must equal the input byte for byte.
    assertArrayEquals( psx.bytes(), saved( editor ) );

    // With one FMV fewer the per-FMV data no longer fits, and a 1, 0 pair is written per FMV.
    Window fmvs = edit( editor, "Edit FMV's", "StringVecEditor", "FMV's" );
    select( fmvs, 1 );
    press( fmvs, "Delete" );
    answerWarning( true );
    psx.fmvs = new String[] { "intro" };
    psx.psxData = new int[] { 1, 0 };
    assertArrayEquals( psx.bytes(), saved( editor ) );

    menu( md, "PC/Mac" );
    settle();
    assertArrayEquals( new boolean[] { true, false }, flavors() );
  }

  @Test void headerFieldsAndFlagsAreSaved() throws Exception
  {
    Window editor = open( new Script() );
    onEdt( () -> find( editor, TextArea.class ).setText( "Edited" ) );
    String[] captions = { "First-Option Level", "Title-Replacement Level", "Death-in-Demo-Mode Level", "Death-in-Game Level",
                          "Time to Demo Start", "Demo-Interrupt Level", "Demo-End Level", "Title Sound ID", "Which Single Level",
                          "Secret Sound ID", "Encryption Byte", "Country-Code Byte" };
    for ( int i = 0; i < captions.length; i++ )
      type( number( editor, captions[i] ), Integer.toString( 70001 + i ) );
    onEdt( () -> {
      flag( editor, "Demo Version" ).setState( false );
      flag( editor, "Use Encryption" ).setState( true );
      flag( editor, "Unknown Bit: 15" ).setState( true );
    } );

    // Shorts and bytes keep their low bits; with Use Encryption every string is masked.
    Script expected = new Script();
    expected.info = "Edited";
    expected.ints = IntStream.rangeClosed( 70001, 70007 ).toArray();
    expected.titleSound = 70008;
    expected.singleLevel = 70009;
    expected.secretSound = 70010;
    expected.xor = 70011;
    expected.country = 70012;
    // 0x8504 is 0x0405 with bit 0x0001 cleared and bits 0x0100 and 0x8000 set, the effect of the
    // three checkbox changes. Encryption byte 70011 masks with its low byte 0x7B.
    expected.flags = 0x8504;
    assertArrayEquals( expected.bytes(), saved( editor ) );
  }

  @Test void levelListButtonsEditTheLevels() throws Exception
  {
    Window levels = edit( open( new Script() ), "Edit Levels", "LevelVecEditor", "Levels" );
    java.util.List<TextField> fields = levelFields( levels );
    select( levels, 1 );
    click( levels, "Get from List" );
    assertEquals( "Caves", fields.get( 0 ).getText() );
    type( fields.get( 0 ), "Pit" );
    click( levels, "Change in List" );
    click( levels, "Blank Out" );
    assertEquals( "K4", fields.get( 10 ).getText() );
    // From here the list goes [New Name, Home, Pit], then [New Name, Home, Pit, New Name], then
    // gains a second Home. Move sends index 0 to the end marker at choice index 5, one past the
    // five entries. A cancelled and then a confirmed Delete of index 1 leave the asserted four.
    select( levels, 0 );
    click( levels, "Insert Before" );
    select( levels, 2 );
    click( levels, "Insert After" );
    select( levels, 1 );
    click( levels, "Duplicate" );
    select( levels, 0 );
    press( levels, "Move" );
    Window where = await( "StringLocSelector", "Level-List Editor" );
    onEdt( () -> find( where, Choice.class ).select( 5 ) ); // <<< End >>>
    answer( where, "OK" );
    select( levels, 1 );
    press( levels, "Delete" );
    answerWarning( false );
    press( levels, "Delete" );
    answerWarning( true );
    assertArrayEquals( new String[] { "0: Home", "1: Pit", "2: New Name", "3: New Name" }, items( levels ) );

    File names = new File( dir, "names.txt" );
    press( levels, "Save Names" );
    answerFile( names );
    // The ten key names of a blanked level, as they appear in the saved names file.
    String blank = "P1\nP2\nP3\nP4\nP1\nP2\nK1\nK2\nK3\nK4\n";
    // Save Names writes each level as its name, its ten keys and a blank line.
    assertEquals( "Home\n" + String.join( "\n", Script.keys( "H" ) ) + "\n\nPit\n" + String.join( "\n", Script.keys( "C" ) )
                  + "\n\nNew Name\n" + blank + "\nNew Name\n" + blank + "\n", Files.readString( names.toPath() ) );
    // Two levels' names: the other two levels keep theirs.
    press( levels, "Load Names" );
    // The first level uses CRLF and the second LF, so both line endings are read.
    answerFile( file( dir, "two.txt", ( "A\r\n" + String.join( "\r\n", Script.keys( "A" ) ) + "\r\n\r\nB\n"
                                   + String.join( "\n", Script.keys( "B" ) ) ).getBytes() ) );
    assertArrayEquals( new String[] { "0: A", "1: B", "2: New Name", "3: New Name" }, items( levels ) );
    click( levels, "Close" );
    assertFalse( levels.isDisplayable() );

    Script expected = new Script();
    expected.names = new String[] { "A", "B", "New Name", "New Name" };
    // The inserted levels get "New Filename" and empty scripts in the saved file.
    expected.files = new String[] { "data\\home", "data\\caves", "New Filename", "New Filename" };
    expected.keys = new String[][] { Script.keys( "A" ), Script.keys( "B" ), blank.split( "\n" ), blank.split( "\n" ) };
    expected.scripts = new int[][] { { 1, 2, 3 }, { 4, 5 }, {}, {} };
    // The editor was never kept in a variable, so it is looked up again by class name.
    assertArrayEquals( expected.bytes(), saved( showing( "ScriptEditor", null ) ) );
  }

  @Test void levelAndStartupScriptsAreEditedAndSaved() throws Exception
  {
    Window editor = open( new Script() );
    Window levels = edit( editor, "Edit Levels", "LevelVecEditor", "Levels" );
    select( levels, 1 );
    click( levels, "Get from List" );
    Window script = edit( levels, "Edit Script", "LevelScriptEditor", "\"Caves\" Script" );
    assertArrayEquals( new String[] { "0: 4 04", "1: 5 05" }, items( script ) );
    select( script, 1 );
    type( field( script ), "66" );
    click( script, "Change in List" );
    press( script, "Close" );
    gone( script );
    settle();
    // Closing the script editor only marks the button; the edit reaches the saved file only after
    // the level's Change in List below.
    assertEquals( "Edit Script (Has Been Edited)", find( levels, Button.class, b -> b.getLabel().startsWith( "Edit Script" ) ).getLabel() );
    click( levels, "Change in List" );

    Window startup = edit( editor, "Edit Startup Script", "LevelScriptEditor", "SCRIPT.DAT Startup Script" );
    select( startup, 0 );
    type( field( startup ), "70" );
    click( startup, "Insert Before" );
    press( startup, "Close" );
    gone( startup );
    settle();

    Script expected = new Script();
    expected.scripts[1] = new int[] { 4, 66 };
    // Insert Before at index 0 puts 70 ahead of the original startup entries.
    expected.startup = new int[] { 70, 7, 8, 9 };
    assertArrayEquals( expected.bytes(), saved( editor ) );
  }

  @Test void titleChapterFmvAndCutsceneListsAreEdited() throws Exception
  {
    Window editor = open( new Script() );
    Window chapters = edit( editor, "Edit Chapter Screens", "StringVecEditor", "SCRIPT.DAT Chapter Screens" );
    select( chapters, 1 );
    click( chapters, "Get from List" );
    assertEquals( "chap2", field( chapters ).getText() );
    type( field( chapters ), "second" );
    click( chapters, "Change in List" );
    select( chapters, 0 );
    // Duplicate inserts the copy at 0, giving [chap1, chap1, second, chap3]. Moving index 0 to the
    // end marker, choice index 4, gives [chap1, second, chap3, chap1].
    click( chapters, "Duplicate" );
    select( chapters, 0 );
    press( chapters, "Move" );
    Window where = await( "StringLocSelector", "String-List Editor" );
    onEdt( () -> assertEquals( where.getPreferredSize(), where.getSize() ) ); // fitted while it shows
    onEdt( () -> find( where, Choice.class ).select( 4 ) ); // <<< End >>>
    answer( where, "OK" );
    type( field( chapters ), "new" );
    select( chapters, 1 );
    // Insert Before at 1 and Insert After at 3 make [chap1, new, second, chap3, new, chap1]; the
    // Delete below then removes index 0.
    click( chapters, "Insert Before" );
    select( chapters, 3 );
    click( chapters, "Insert After" );
    select( chapters, 0 );
    press( chapters, "Delete" );
    answerWarning( true );
    assertArrayEquals( new String[] { "0: new", "1: second", "2: chap3", "3: new", "4: chap1" }, items( chapters ) );
    File list = new File( dir, "chapters.txt" );
    press( chapters, "Save Strings" );
    answerFile( list );
    assertEquals( "new\nsecond\nchap3\nnew\nchap1\n", Files.readString( list.toPath() ) );
    press( chapters, "Load Strings" );
    // CR and LF are the only separators, so "one two" stays one entry, and the empty line between
    // them is dropped.
    answerFile( file( dir, "loaded.txt", "one two\r\n\r\nthree\n".getBytes() ) );
    assertArrayEquals( new String[] { "0: one two", "1: three" }, items( chapters ) );
    loadMissing( chapters, "Load Strings", dir ); // a file that cannot be opened leaves the list as it was
    click( chapters, "Close" );
    assertFalse( chapters.isDisplayable() );

    Window titles = edit( editor, "Edit Title Files", "StringVecEditor", "Title Files" );
    select( titles, 0 );
    press( titles, "Delete" );
    answerWarning( true );
    Window fmvs = edit( editor, "Edit FMV's", "StringVecEditor", "FMV's" );
    type( field( fmvs ), "outro" );
    select( fmvs, 0 );
    // Insert After index 0 places outro between intro and ending.
    click( fmvs, "Insert After" );
    Window cutscenes = edit( editor, "Edit Cutscenes", "StringVecEditor", "Cutscenes" );
    type( field( cutscenes ), "cut9" );
    select( cutscenes, 0 );
    click( cutscenes, "Change in List" );

    Script expected = new Script();
    expected.chapters = new String[] { "one two", "three" };
    expected.titles = new String[0];
    expected.fmvs = new String[] { "intro", "outro", "ending" };
    expected.cutscenes = new String[] { "cut9" };
    assertArrayEquals( expected.bytes(), saved( editor ) );
  }

  @Test void gameStringListsAreEditedSavedAndLoaded() throws Exception
  {
    Window editor = open( new Script() );
    Window strings = edit( editor, "Edit Game Strings 1", "StringListEditor", "Game Strings 1" );
    select( strings, 1 );
    click( strings, "Get from List" );
    assertEquals( "Run", field( strings ).getText() );
    type( field( strings ), "Sprint" );
    click( strings, "Change in List" );
    File list = new File( dir, "strings.txt" );
    press( strings, "Save Strings" );
    answerFile( list );
    assertEquals( "Walk\nSprint\nJump\n", Files.readString( list.toPath() ) );
    // A shorter file: the last string stays.
    press( strings, "Load Strings" );
    answerFile( file( dir, "two.txt", "Stand\r\n\r\nCrawl\n".getBytes() ) );
    assertArrayEquals( new String[] { "0: Stand", "1: Crawl", "2: Jump" }, items( strings ) );
    click( strings, "Close" );
    assertFalse( strings.isDisplayable() );

    Window strings2 = edit( editor, "Edit Game Strings 2", "StringListEditor", "Game Strings 2" );
    // Index 40 is the last of the 41 default strings.
    select( strings2, 40 );
    type( field( strings2 ), "last" );
    click( strings2, "Change in List" );

    Script expected = new Script();
    expected.strings1 = new String[] { "Stand", "Crawl", "Jump" };
    expected.strings2[40] = "last";
    assertArrayEquals( expected.bytes(), saved( editor ) );
  }

  @Test void anEncryptedScriptIsSavedAndOpenedAgainUnchanged() throws Exception
  {
    Script encrypted = new Script();
    encrypted.flags |= 0x100;
    // Reopening shows the mask as "90", the decimal value of 0x5A.
    encrypted.xor = 0x5A;
    // The encrypted file must survive an open and a save unchanged before it is reopened.
    assertArrayEquals( encrypted.bytes(), saved( open( encrypted ) ) );
    Window again = open( new File( dir, "SAVED.DAT" ) );
    assertEquals( "90", number( again, "Encryption Byte" ).getText() );
    assertArrayEquals( new String[] { "0: Home", "1: Caves" }, items( edit( again, "Edit Levels", "LevelVecEditor", "SAVED.DAT Levels" ) ) );
  }

  @Test void closeAndQuitAskFirst() throws Exception
  {
    AwtDriver.closeAndQuitAskFirst( md, open( new Script() ) );
  }

  @Test void aWrongVersionOrHeaderSizeOpensNoEditor() throws Exception
  {
    Script version4 = new Script();
    version4.version = 4;
    menu( md, "Open..." );
    answerFile( file( dir, "V4.DAT", version4.bytes() ) );
    // The open fails on the version check with version 4, and the message names both values.
    assertEquals( "Read Error for V4.DAT: java.lang.Exception: Version number 4 is not 3", answerInfo() );
    Script header127 = new Script();
    header127.headerSize = 127;
    menu( md, "Open..." );
    answerFile( file( dir, "H127.DAT", header127.bytes() ) );
    assertEquals( "Read Error for H127.DAT: java.lang.Exception: Header size 127 is not 128", answerInfo() );
    // After both failed opens, no editor window may be showing.
    assertNull( showing( "ScriptEditor", null ) );
  }
}
