/*
 * Drives a full-screen menu-and-play loop for the MIDlet. The constructor loads the numbered text
 * table and builds the main menu. run() then repeats once every 50 ms, snapshotting the keys
 * gathered by keyPressed, advancing the state machine in tick() and painting. tick() and paint()
 * share the static state, currentMenu and message fields, and DemoManager decides what each trial
 * choice leads to. quit() clears midlet, which is what ends the loop.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameController extends Canvas implements Runnable
{
	// state: 10 the menus, 11 playing, 12 name entry
	public static int state;
	/**
	 * Raw key code of the most recent press, stored on the event thread before any mapping.
	 */
	public static int pendingKey;
	public static boolean swapLabels = false;
	public static String[] textTable;
	public static MenuItem currentMenu;
	public static MenuItem mainMenu;

	private static MIDlet midlet;
	private static GameController canvas;
	private static String message;
	/**
	 * Bits gathered by keyPressed since the last frame, using the masks listed above keyPressed.
	 */
	private static int keys;
	/**
	 * Snapshot of keys for the current frame, so each press is seen by exactly one tick.
	 */
	private static int pressed;

	public GameController( MIDlet owner )
	{
		midlet = owner;
		canvas = this;
		setFullScreenMode( true );

		try
		{
			InputStream in = getClass().getResourceAsStream( "/text.txt" );
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			for ( int b; ( b = in.read() ) >= 0; )
			{
				out.write( b );
			}

			in.close();

			// one "index=text" a line; 320 holds the highest index used
			String[] lines = split( new String( out.toByteArray(), "UTF-8" ), '\n' );
			textTable = new String[ 320 ];

			for ( int i = 0; i < lines.length; i++ )
			{
				int separator = lines[ i ].indexOf( '=' );

				// A line needs a key before its '='. A line without '=' or starting with '=' is
				// skipped, and an index of 320 or more fails and is rethrown below.
				if ( separator > 0 )
				{
					textTable[ Integer.parseInt( lines[ i ].substring( 0, separator ) ) ] = lines[ i ].substring( separator + 1 );
				}
			}
		}
		catch ( Exception e )
		{
			// Any read or parse failure stops construction, because no screen can be drawn without
			// the text.
			throw new RuntimeException( "text.txt: " + e );
		}

		DemoManager.setMode( 1 );

		// The full game offers two choices (play, name). A trial adds a third, so cursor 2 on the
		// main menu exists only then.
		String[] options = { text( 2 ), text( 3 ) };

		if ( DemoManager.isDemo() )
		{
			options = new String[] { text( 2 ), text( 3 ), ( String )DemoManager.getLabel( 0 ) };
		}

		mainMenu = createMenu( text( 1 ), "", null, options );
		show( mainMenu );
		ScreenManager.setScreen( 2 );
		state = 10;
	}

	public static String readSetting( String name )
	{
		return midlet.getAppProperty( name );
	}

	public static String text( int index )
	{
		return textTable[ index ];
	}

	public static MenuItem createMenu( String title, String text, MenuItem parent, String[] options )
	{
		String[] lines = split( text, '\n' );
		MenuItem menu = new MenuItem( title, options, lines.length );
		menu.lines = lines;
		menu.parent = parent;

		return menu;
	}

	public static void show( MenuItem menu )
	{
		currentMenu = menu;
	}

	public static void clearMessage()
	{
		message = null;
	}

	public static void resumeGame()
	{
		state = 11;
		ScreenManager.setScreen( 3 );
		DemoManager.gamesPlayed++;
	}

	public static void resetGame()
	{
		state = 10;
	}

	public static void quit()
	{
		// midlet is cleared before notifyDestroyed so that run() leaves its loop after the current
		// frame.
		MIDlet owner = midlet;
		midlet = null;
		owner.notifyDestroyed();
	}

	public static void openUrl( String url )
	{
		// The URL is shown at the bottom of the screen, and is replaced by the exception text if
		// the platform refuses it.
		message = url;

		try
		{
			midlet.platformRequest( url );
		}
		catch ( Exception e )
		{
			message = e.toString();
		}
	}

	public static int screenWidth()
	{
		return canvas.getWidth();
	}

	public static int screenHeight()
	{
		return canvas.getHeight();
	}

	public static boolean isPressed( int mask )
	{
		return ( pressed & mask ) != 0;
	}

	private static String[] split( String text, char separator )
	{
		Vector parts = new Vector();
		int start = 0;

		// split always returns at least one element. "a\nb" gives ["a","b"], "a\n" gives ["a",""],
		// and "" gives [""], so a menu with empty text still has one empty line.
		for ( int end; ( end = text.indexOf( separator, start ) ) >= 0; start = end + 1 )
		{
			parts.addElement( text.substring( start, end ) );
		}

		parts.addElement( text.substring( start ) );

		String[] result = new String[ parts.size() ];
		parts.copyInto( result );

		return result;
	}

	// keys: 1 up, 2 down, 4 select, 64 left soft key, 128 right soft key
	protected synchronized void keyPressed( int keyCode )
	{
		// The soft keys are checked first and bypass getGameAction, so they set only 64 or 128 and
		// never a game action.
		int action = keyCode == -6 || keyCode == -7 ? 0 : getGameAction( keyCode );

		pendingKey = keyCode;
		keys |= keyCode == -6 ? 64 : keyCode == -7 ? 128 : action == UP ? 1 : action == DOWN ? 2 : action == FIRE ? 4 : 0;
	}

	public void run()
	{
		while ( midlet != null )
		{
			// Locking on the same monitor as keyPressed means that no press is lost between
			// copying keys and clearing it.
			synchronized ( this )
			{
				pressed = keys;
				keys = 0;
			}

			tick();
			repaint();
			serviceRepaints();

			try
			{
				Thread.sleep( 50 );
			}
			catch ( InterruptedException e )
			{
			}
		}
	}

	private static void tick()
	{
		MenuItem menu = currentMenu;

		// Only one branch runs per frame. Name entry and play ignore menu keys, and trial screens
		// of kind 2 or 3 use the soft keys instead of the cursor.
		if ( state == 12 )
		{
			String name = TextInput.update();

			if ( name != null )
			{
				// update() returns null until entry finishes. The finished name is passed to the
				// main menu before it is shown again.
				mainMenu.setCurrent( name );
				show( mainMenu );
				state = 10;
			}
		}
		else if ( state == 11 )
		{
			// Time is added as the delta since the previous frame, so elapsedMs grows only while
			// play ticks with the timer started.
			if ( DemoManager.timerStarted )
			{
				long now = System.currentTimeMillis();
				DemoManager.elapsedMs += now - DemoManager.startTime;
				DemoManager.startTime = now;
			}

			if ( DemoManager.timerStarted && DemoManager.elapsedMs >= DemoManager.timeLimit )
			{
				DemoManager.timeUp = true;
				DemoManager.onExit( 2 );
				DemoManager.setMode( 4 );
			}
			else if ( isPressed( 128 ) )
			{
				DemoManager.onExit( 2 );
			}
		}
		else if ( menu.kind == 2 || menu.kind == 3 )
		{
			// The left soft key confirms the trial screen, the right one leaves it, and select on
			// kind 3 opens a two-choice submenu whose parent is the current menu.
			if ( isPressed( 64 ) )
			{
				DemoManager.onAction( menu.kind );
			}
			else if ( isPressed( 128 ) )
			{
				DemoManager.onExit( menu.kind );
			}
			else if ( menu.kind == 3 && isPressed( 4 ) )
			{
				show( createMenu( text( 306 ), "", menu, new String[] { text( 58 ), text( 59 ) } ) );
			}
		}
		else if ( isPressed( 1 | 2 ) )
		{
			// Adding size - 1 steps back with wrap-around. With 3 options, up from 0 gives (0 + 2)
			// % 3 = 2, and down from 2 gives (2 + 1) % 3 = 0.
			menu.cursor = ( menu.cursor + ( isPressed( 1 ) ? menu.size() - 1 : 1 ) ) % menu.size();
		}
		else if ( isPressed( 4 ) )
		{
			String option = menu.options[ menu.cursor ];

			if ( menu != mainMenu )
			{
				DemoManager.onEvent( 1, option );
			}
			else if ( menu.cursor == 1 )
			{
				TextInput.start();
				state = 12;
			}
			else if ( menu.cursor == 2 )
			{
				// On the main menu, cursor 0 is play. The full game starts it at once, while a
				// trial goes to mode 4 once any enabled limit is spent or the time is up, and to
				// mode 3 otherwise.
				DemoManager.onEvent( 0, option );
			}
			else if ( !DemoManager.isDemo() )
			{
				resumeGame();
			}
			else if ( ( DemoManager.gameLimitEnabled && DemoManager.gamesPlayed >= DemoManager.gameLimit ) || DemoManager.timeUp || ( DemoManager.playLimitEnabled && DemoManager.getRemainingPlays() <= 0 ) )
			{
				DemoManager.setMode( 4 );
			}
			else
			{
				DemoManager.setMode( 3 );
			}
		}
	}

	protected void paint( Graphics g )
	{
		int width = getWidth();
		int height = getHeight();
		// Row height is the small font's baseline plus 5 pixels of spacing.
		int line = TextRenderer.baselines[ 1 ] + 5;
		MenuItem menu = currentMenu;

		g.setColor( 0x000000 );
		g.fillRect( 0, 0, width, height );
		g.setColor( 0xffffff );

		if ( ScreenManager.screen == 3 )
		{
			TextRenderer.drawText( 0, g, text( 1 ), width / 2, height / 2, Graphics.HCENTER | Graphics.BASELINE );
			TextRenderer.drawText( 1, g, text( 94 ), width - 2, height - 1, Graphics.RIGHT | Graphics.BOTTOM );
		}
		else if ( menu != null )
		{
			TextRenderer.drawText( 0, g, menu.label, width / 2, 4, Graphics.HCENTER | Graphics.TOP );
			int y = 4 + line;

			for ( int i = 0; i < menu.lineCount; i++, y += line )
			{
				TextRenderer.drawText( 1, g, menu.lines[ i ], 2, y, Graphics.LEFT | Graphics.TOP );
			}

			for ( int i = 0; menu.options != null && i < menu.size(); i++, y += line )
			{
				// The selected option is drawn in yellow with a "> " prefix, and every other
				// option in white.
				g.setColor( i == menu.cursor ? 0xffff00 : 0xffffff );
				TextRenderer.drawText( 1, g, ( i == menu.cursor ? "> " : "" ) + menu.options[ i ], width / 2, y, Graphics.HCENTER | Graphics.TOP );
			}

			if ( state == 12 )
			{
				TextInput.draw( g, 2, y );
			}

			g.setColor( 0xffffff );

			if ( menu.kind == 2 || menu.kind == 3 )
			{
				DemoManager.drawHud( g );
			}
		}

		// The message sits two rows above the bottom edge, over whatever screen is drawn.
		if ( message != null )
		{
			TextRenderer.drawText( 1, g, message, width / 2, height - 2 * line, Graphics.HCENTER | Graphics.TOP );
		}
	}
}
