import java.io.File;
import java.nio.file.Files;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs the game's MIDlet in MicroEmulator, headless, and presses its keys as a player does
final class Phone
{
	/**
	 * -6 and -7 are the codes keyPressed treats as soft keys. -5 and -2 go through getGameAction.
	 */
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static final int SELECT = -5;
	static final int DOWN = -2;

	// A JAD of the test's own: the MIDlet attributes and these lines
	static String jad( String attributes ) throws Exception
	{
		File jad = File.createTempFile( "game", ".jad" );
		Files.write( jad.toPath(), ( "MIDlet-1: Program, , GameMIDlet\nMIDlet-Name: Program\n" + attributes ).getBytes() );

		return jad.getPath();
	}

	// Starts the MIDlet with the JAD's attributes, its record stores on file in a folder of this JVM's own, and waits for the main menu
	static void start( String jad ) throws Exception
	{
		// Set once per JVM, so record stores persist across start() calls. PlayLimitTest relies on
		// this.
		if ( System.getProperty( "phone.home" ) == null )
		{
			System.setProperty( "phone.home", Files.createTempDirectory( "phone" ).toString() );
			System.setProperty( "user.home", System.getProperty( "phone.home" ) );
		}

		// Cleared so that waitFor cannot take a menu from the previous run for the new main menu.
		GameController.mainMenu = null;
		Headless.main( new String[] { "--usesystemclassloader", "--rms", "file", "--propertiesjad", jad, "GameMIDlet" } );
		waitFor( "main menu" );
	}

	static void press( int... keyCodes ) throws InterruptedException
	{
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();

		for ( int keyCode : keyCodes )
		{
			display.keyPressed( keyCode );
			display.keyReleased( keyCode );
			// 200 ms spans about four 50 ms frames, so each press is handled before the next.
			Thread.sleep( 200 );
		}
	}

	// Waits until the screen shows what is named: "main menu", "play", "name entry", or a menu's title
	static String waitFor( String what ) throws InterruptedException
	{
		// This waits at most 100 x 50 ms, about 5 s. It returns what is showing, so a failed
		// assertEquals names it.
		for ( int i = 0; i < 100 && !what.equals( showing() ); i++ )
		{
			Thread.sleep( 50 );
		}

		return showing();
	}

	static String showing()
	{
		MenuItem menu = GameController.currentMenu;

		if ( GameController.state != 10 )
		{
			// Any state other than 10 and 11 counts as name entry.
			return GameController.state == 11 ? "play" : "name entry";
		}

		return menu == null ? null : menu == GameController.mainMenu ? "main menu" : menu.label;
	}
}
