/*
 * Runs the demo mode: reads the demo settings, sets up the game-count, play-count and time limits,
 * and shows the demo menus. setMode(1) must run first, because it loads the settings that modes 3,
 * 4 and -1 and the other methods rely on. The remaining play count lives as a single byte in
 * record 1 of a record store. getRemainingPlays reads that byte, and onAction writes it back one
 * lower each time play continues. Mode 3 builds a message with the remaining time, games and
 * plays. Modes 4 and -1 show the closing screen, whose soft keys are drawn by drawHud.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class DemoManager
{
	public static boolean demoEnabled = false;
	public static boolean gameLimitEnabled = false;
	public static int gameLimit = 0;
	public static int gamesPlayed = 0;
	private static boolean timeLimitEnabled = false;
	public static boolean timeUp = false;
	public static int timeLimit = 0;
	public static boolean playLimitEnabled = false;
	private static int playLimit = 0;
	public static boolean fullGame = true;
	/**
	 * Milliseconds played. Mode 3 subtracts it from timeLimit to report the seconds left.
	 */
	public static long elapsedMs = 0;
	public static long startTime = 0;
	static boolean timerStarted = false;
	private static String recordStoreName = "10";
	/**
	 * A one-byte buffer shared by reads and writes of record 1. Counts pass through a byte cast,
	 * so only -128 to 127 survive.
	 */
	private static byte[] recordBuffer = new byte[ 1 ];
	public static String url;
	/**
	 * 0 means no demo and 1 means the settings enabled it. isDemo, onEvent and mode 4 text
	 * selection branch on this value, including 2.
	 */
	private static int demoState;
	private static int mode;

	public static void setMode( int value )
	{
		mode = value;

		if ( mode == 1 )
		{
			String demo = GameController.readSetting( "Glu-Demo-Enabled" );

			if ( demo != null )
			{
				demoEnabled = demo.equals( "true" );
			}

			url = GameController.readSetting( "Glu-Demo-URL" );

			// The demo stays on only if the enabled setting is exactly "true" and a URL setting
			// exists. Otherwise the state is reset to 0.
			if ( !demoEnabled || url == null )
			{
				demoEnabled = false;
				demoState = 0;
			}
			else
			{
				demoState = 1;
				demoEnabled = true;
			}

			String strTime;
			// Each limit is read only while the demo is on. Integer.valueOf throws on a
			// non-numeric value, and nothing here catches it.
			if ( demoEnabled && ( strTime = GameController.readSetting( "Glu-Demo-Game-Limit" ) ) != null )
			{
				gameLimit = Integer.valueOf( strTime ).intValue();
				gameLimitEnabled = true;
			}

			if ( demoEnabled && ( strTime = GameController.readSetting( "Glu-Demo-Play-Limit" ) ) != null )
			{
				playLimit = Integer.valueOf( strTime ).intValue();
				playLimitEnabled = true;
			}

			if ( demoEnabled && ( strTime = GameController.readSetting( "Glu-Demo-Time-Limit" ) ) != null )
			{
				timeLimit = Integer.valueOf( strTime ).intValue();
				timeLimitEnabled = true;
			}

			// No explicit limits configured: fall back to the default game and time limits
			if ( !timeLimitEnabled && !gameLimitEnabled && !playLimitEnabled )
			{
				// Defaults apply when no limit is set. For example, with enabled "true" and a URL
				// given, the demo gets 3 games and 120000 ms, which is two minutes.
				if ( demo != null )
				{
					gameLimit = 3;
					gameLimitEnabled = demo.equals( "true" );
					timeLimit = 120000;
					timeLimitEnabled = demo.equals( "true" );
				}
				else
				{
					demoEnabled = false;
					demoState = 0;
				}
			}

			if ( demoEnabled )
			{
				fullGame = false;
			}
		}
		else if ( mode == 3 )
		{
			GameController.clearMessage();

			// The seconds left are the long difference cast to int, then divided by 1000. For
			// example, 120000 - 45000 gives 75.
			MenuItem menu = GameController.createMenu( "",
					GameController.text( 1 ) + "\n" + GameController.text( 84 ) + "\n\n" + GameController.text( 87 ) + ":\n"
							+ ( timeLimitEnabled ? ( ( int )( timeLimit - elapsedMs ) / 1000 + " " + GameController.text( 88 ) + ".\n" ) : "" ) + ( gameLimitEnabled ? ( ( gameLimit - gamesPlayed ) + " " + GameController.text( 89 ) + ".\n" ) : "" )
							+ ( playLimitEnabled ? ( getRemainingPlays() + " " + GameController.text( 90 ) + ".\n" ) : "" ), null, null );
			menu.dirty = true;

			menu.kind = 2;

			GameController.show( menu );
		}
		else if ( mode == 4 || mode == -1 )
		{
			// The current menu is cleared before the closing screen, whose parent is the main
			// menu.
			GameController.currentMenu = null;

			MenuItem menu = GameController.createMenu( GameController.text( 86 ), GameController.text( demoState == 2 ? 302 : 303 ), GameController.mainMenu, null );
			menu.kind = 3;

			GameController.show( menu );
		}
	}

	public static void onAction( int index )
	{
		if ( index == 2 )
		{
			// Consumes one play: the current count is read, then written back one lower, so 5
			// stored becomes 4. Write failures are swallowed.
			if ( playLimitEnabled )
			{
				int remainingPlays = getRemainingPlays();
				--remainingPlays;

				try
				{
					RecordStore rs = RecordStore.openRecordStore( recordStoreName, true );
					recordBuffer[ 0 ] = ( byte )remainingPlays;
					rs.setRecord( 1, recordBuffer, 0, 1 );
					rs.closeRecordStore();
				}
				catch ( Throwable t )
				{
				}
			}

			// Each continue restarts the time limit from now and clears timeUp.
			if ( timeLimitEnabled )
			{
				startTime = System.currentTimeMillis();
				timerStarted = true;
				timeUp = false;
			}

			GameController.resumeGame();
		}
		else if ( index == 3 )
		{
			GameController.quit();
		}
	}

	/**
	 * Both index paths do the same thing: return to the main menu, switch to screen 2, reset the
	 * game and clear the message.
	 */
	public static void onExit( int index )
	{
		if ( index == 2 )
		{
			GameController.show( GameController.mainMenu );
			ScreenManager.setScreen( 2 );
			GameController.resetGame();
			GameController.clearMessage();
		}
		else
		{
			GameController.show( GameController.mainMenu );
			ScreenManager.setScreen( 2 );
			GameController.resetGame();
			GameController.clearMessage();
		}
	}

	public static boolean isDemo()
	{
		if ( demoState == 0 )
		{
			return false;
		}

		return true;
	}

	public static Object getLabel( int option )
	{
		switch ( option )
		{
			case 0:
			{
				return GameController.text( 306 );
			}
		}

		return null;
	}

	public static void onEvent( int option, String label )
	{
		switch ( option )
		{
			case 0:
			{
				// In state 1 this option quits. In state 2 it opens the demo URL.
				if ( demoState == 1 )
				{
					GameController.quit();
				}
				else if ( demoState == 2 )
				{
					GameController.openUrl( url );
				}

				break;
			}

			case 1:
			{
				// Labels are compared by reference, so only the very String instance that text
				// returns will match.
				if ( label == GameController.text( 58 ) )
				{
					GameController.openUrl( url );
				}
				else if ( label == GameController.text( 59 ) )
				{
					GameController.show( GameController.mainMenu );
				}

				break;
			}
		}
	}

	/**
	 * Draws the soft-key labels in the bottom corners, inset by 2 pixels. The left label depends
	 * on the current menu's kind, which must be 2 or 3 to get one, and swapLabels exchanges the
	 * sides. currentMenu must be non-null.
	 */
	public static void drawHud( Graphics g )
	{
		final int BORDER = 2;

		String left = null;
		String right = null;

		if ( GameController.currentMenu.kind == 2 )
		{
			left = GameController.text( 95 );
		}
		else if ( GameController.currentMenu.kind == 3 )
		{
			left = GameController.text( 97 );
		}

		right = GameController.text( 94 );

		if ( GameController.swapLabels )
		{
			String temp = left;
			left = right;
			right = temp;
		}

		if ( left != null )
		{
			TextRenderer.drawText( 1, g, left, BORDER, GameController.screenHeight() - 1, Graphics.LEFT | Graphics.BOTTOM );
		}

		if ( right != null )
		{
			TextRenderer.drawText( 1, g, right, GameController.screenWidth() - BORDER, GameController.screenHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM );
		}
	}

	public static int getRemainingPlays()
	{
		int remainingPlays = 0;

		try
		{
			RecordStore rs = RecordStore.openRecordStore( recordStoreName, true );

			// Record 1 is read into the shared buffer, and its first byte is returned as the
			// count. If getRecord throws, control passes to the catch block below.
			rs.getRecord( 1, recordBuffer, 0 );

			if ( recordBuffer != null )
			{
				rs.closeRecordStore();
				return recordBuffer[ 0 ];
			}
			else
			{
				remainingPlays = playLimit;
				recordBuffer[ 0 ] = ( byte )remainingPlays;
				rs.addRecord( recordBuffer, 0, 1 );
				rs.closeRecordStore();
				return remainingPlays;
			}
		}
		catch ( Exception e )
		{
			// No stored record yet: create one holding the configured play limit
			try
			{
				remainingPlays = playLimit;

				recordBuffer[ 0 ] = ( byte )remainingPlays;

				RecordStore rs = RecordStore.openRecordStore( recordStoreName, true );
				rs.addRecord( recordBuffer, 0, 1 );
				rs.closeRecordStore();
			}
			catch ( Exception ee )
			{
			}

			return remainingPlays;
		}
	}

}
