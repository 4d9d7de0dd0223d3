package util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Drives the AWT programs from a test the way a user does: menu items and buttons are fired
 * through their own listeners on the event thread, and the modal dialogs they open are found from
 * the test thread and answered through their own buttons and fields. Every wait polls with a
 * generous time-out.
 */
public final class AwtDriver
{
  private static final long TIMEOUT_MS = 60_000;

  private AwtDriver() {}

  /** Polls until the supplier gives a non-null value other than Boolean.FALSE. */
  public static <T> T until( String what, Supplier<T> probe )
  {
    long end = System.currentTimeMillis() + TIMEOUT_MS;
    while ( true )
    {
      T value = probe.get();
      if ( value != null && !Boolean.FALSE.equals( value ) )
        return value;
      if ( System.currentTimeMillis() > end )
        fail( "timed out waiting for " + what );
      try { Thread.sleep( 20 ); } catch ( InterruptedException e ) { throw new AssertionError( e ); }
    }
  }

  /** Runs r on the event thread and waits for it; for reading or setting component state. */
  public static void onEdt( Runnable r )
  {
    try { EventQueue.invokeAndWait( r ); } catch ( Exception e ) { throw new AssertionError( e ); }
  }

  private static void fire( Object source, ActionListener[] listeners, String command )
  {
    // invokeLater: the listener may open a modal dialog, which would block the caller.
    EventQueue.invokeLater( () -> {
      for ( ActionListener l : listeners )
        l.actionPerformed( new ActionEvent( source, ActionEvent.ACTION_PERFORMED, command ) );
    } );
  }

  private static void fireItem( ItemSelectable source, ItemListener[] listeners, Object item, boolean selected )
  {
    for ( ItemListener l : listeners )
      l.itemStateChanged( new ItemEvent( source, ItemEvent.ITEM_STATE_CHANGED, item,
                                         selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED ) );
  }

  /** Chooses the item as a user does: the choice selects it and its item listeners hear of it. */
  public static void choose( Choice choice, String item )
  {
    onEdt( () -> {
      choice.select( item );
      fireItem( choice, choice.getItemListeners(), item, true );
    } );
  }

  /**
   * Fires the menu item of the frame's menu bar (submenus included) whose label is label; a check
   * box item is clicked.
   */
  public static void menu( Frame frame, String label )
  {
    MenuItem item = null;
    for ( int m = 0; m < frame.getMenuBar().getMenuCount() && item == null; m++ )
      item = findItem( frame.getMenuBar().getMenu( m ), label );
    if ( item == null )
      fail( "no menu item " + label );
    if ( item instanceof CheckboxMenuItem box ) // a click toggles the check and sends only an item event
      EventQueue.invokeLater( () -> {
        box.setState( !box.getState() );
        fireItem( box, box.getItemListeners(), label, box.getState() );
      } );
    else
      fire( item, item.getActionListeners(), label );
  }

  private static MenuItem findItem( Menu menu, String label )
  {
    for ( int i = 0; i < menu.getItemCount(); i++ )
    {
      MenuItem item = menu.getItem( i );
      MenuItem found = item.getLabel().equals( label ) ? item
          : item instanceof Menu ? findItem( (Menu)item, label ) : null;
      if ( found != null )
        return found;
    }
    return null;
  }

  /** Presses the button labelled label inside c. */
  public static void press( Container c, String label )
  {
    Button b = find( c, Button.class, x -> x.getLabel().equals( label ) );
    fire( b, b.getActionListeners(), label );
  }

  /** Presses the button and waits until its action has ended or waits in a modal dialog. */
  public static void click( Container c, String label )
  {
    press( c, label );
    settle();
  }

  /** Fires the list's action (a double click on its selected row). */
  public static void activate( java.awt.List list )
  {
    fire( list, list.getActionListeners(), list.getSelectedItem() );
  }

  /** Selects a row of the first list inside c. */
  public static void select( Container c, int row )
  {
    onEdt( () -> find( c, java.awt.List.class ).select( row ) );
  }

  /** The rows of the first list inside c. */
  public static String[] items( Container c )
  {
    AtomicReference<String[]> items = new AtomicReference<>();
    onEdt( () -> items.set( find( c, java.awt.List.class ).getItems() ) );
    return items.get();
  }

  /** Types text into the field, as its listeners see it, and waits until they have run. */
  public static void type( TextField field, String text )
  {
    onEdt( () -> field.setText( text ) );
    settle();
  }

  /** The first text field inside c. */
  public static TextField field( Container c )
  {
    return find( c, TextField.class );
  }

  /** Writes the bytes into the file name in dir. */
  public static File file( File dir, String name, byte[] bytes ) throws IOException
  {
    File f = new File( dir, name );
    Files.write( f.toPath(), bytes );
    return f;
  }

  /** The first component of the type inside c (at any depth) that passes the test. */
  public static <T extends Component> T find( Container c, Class<T> type, Predicate<T> test )
  {
    for ( Component child : all( c ) )
      if ( type.isInstance( child ) && test.test( type.cast( child ) ) )
        return type.cast( child );
    fail( "no " + type.getSimpleName() + " in " + c );
    return null;
  }

  public static <T extends Component> T find( Container c, Class<T> type )
  {
    return find( c, type, x -> true );
  }

  private static List<Component> all( Container c )
  {
    List<Component> found = new ArrayList<>();
    for ( Component child : c.getComponents() )
    {
      found.add( child );
      if ( child instanceof Container )
        found.addAll( all( (Container)child ) );
    }
    return found;
  }

  /**
   * The showing window whose class has the simple name kind and whose title contains title. A
   * window counts as showing from the start of its constructor on, so it must be displayable too.
   */
  public static Window showing( String kind, String title )
  {
    for ( Window w : Window.getWindows() )
      if ( w.isShowing() && w.isDisplayable() && w.getClass().getSimpleName().equals( kind )
           && ( title == null || titleOf( w ).contains( title ) ) )
        return w;
    return null;
  }

  private static String titleOf( Window w )
  {
    return w instanceof Frame ? ( (Frame)w ).getTitle()
        : w instanceof Dialog ? ( (Dialog)w ).getTitle() : "";
  }

  /** Waits for such a window to show. */
  public static Window await( String kind, String title )
  {
    return until( kind + " \"" + title + "\"", () -> showing( kind, title ) );
  }

  /** Waits for a window to be hidden or disposed. */
  public static void gone( Window w )
  {
    until( "window to close", () -> !w.isShowing() );
  }

  /**
   * Answers the next file dialog with file, typed into its name field and entered, or cancels it
   * when file is null. The tests run with AWT's own file dialog (see the parent pom), whose
   * fields are AWT components inside the FileDialog.
   */
  public static void answerFile( File file )
  {
    FileDialog fd = (FileDialog)until( "a file dialog", () -> {
      for ( Window w : Window.getWindows() )
        if ( w instanceof FileDialog && w.isShowing() )
          return w;
      return null;
    } );
    // On the event thread, so that the answer comes only once the dialog's modal loop runs.
    EventQueue.invokeLater( () -> {
      if ( file == null )
      {
        fd.setFile( null );
        fd.setVisible( false );
        return;
      }
      fd.setFile( file.getPath() ); // shows the path in the dialog's name field
      TextField name = find( fd, TextField.class, t -> t.getText().equals( file.getPath() ) );
      fire( name, name.getActionListeners(), file.getPath() );
    } );
    gone( fd );
    settle();
  }

  /**
   * Waits until the event thread has done what the last answer let go on: the action has ended,
   * or it waits in its next modal dialog.
   */
  public static void settle()
  {
    onEdt( () -> {} );
  }

  /** Presses a modal dialog's button and waits for it to close. */
  public static void answer( Window dialog, String button )
  {
    press( dialog, button );
    gone( dialog );
    settle();
  }

  /** Waits for an InfoAlert, presses its OK and returns its title and message. */
  public static String answerInfo()
  {
    Window alert = await( "InfoAlert", null );
    String text = titleOf( alert ) + ": " + find( alert, Label.class ).getText();
    answer( alert, "OK" );
    return text;
  }

  /**
   * Presses the editor's load button and answers with a file that is not there: a Load Error
   * alert, and the editor's list keeps its rows.
   */
  public static void loadMissing( Window editor, String button, File dir )
  {
    String[] before = items( editor );
    press( editor, button );
    answerFile( new File( dir, "missing.txt" ) );
    assertTrue( answerInfo().startsWith( "Load Error for missing.txt: java.io.FileNotFoundException" ) );
    assertArrayEquals( before, items( editor ) );
  }

  /** Waits for a WarningAlert and presses OK or Cancel. */
  public static void answerWarning( boolean ok )
  {
    answer( await( "WarningAlert", null ), ok ? "OK" : "Cancel" );
  }

  /** Disposes every window, so that each test starts alone. */
  public static void closeAll()
  {
    onEdt( () -> {
      for ( Window w : Window.getWindows() )
        w.dispose();
    } );
  }

  /**
   * The editor's Close and the frame's File > Quit each ask first: Cancel keeps the window, OK
   * closes the editor, and quits the program with status 0.
   */
  public static void closeAndQuitAskFirst( Frame frame, Window editor )
  {
    press( editor, "Close" );
    answerWarning( false );
    assertTrue( editor.isShowing() );
    press( editor, "Close" );
    answerWarning( true );
    assertFalse( editor.isDisplayable() );

    menu( frame, "Quit" );
    answerWarning( false );
    assertTrue( frame.isShowing() );
    assertEquals( 0, exitStatus( () -> { menu( frame, "Quit" ); answerWarning( true ); } ) );
  }

  /**
   * Runs the action, which must end in System.exit on the event thread, and returns the exit
   * status; the exit itself is refused so that the test JVM goes on.
   */
  @SuppressWarnings( "removal" )
  public static int exitStatus( Runnable action )
  {
    // Set on the event thread, read by the polling test thread.
    AtomicReference<Integer> status = new AtomicReference<>();
    System.setSecurityManager( new SecurityManager()
    {
      @Override public void checkPermission( Permission p ) {}
      @Override public void checkExit( int code )
      {
        status.set( code );
        throw new SecurityException( "exit refused by the test" );
      }
    } );
    try
    {
      action.run();
      return until( "System.exit", status::get );
    }
    finally
    {
      System.setSecurityManager( null );
    }
  }
}
