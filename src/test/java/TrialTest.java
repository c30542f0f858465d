/*
 * Starts the shipped JAD once for the whole class and drives the trial through the menu: limits,
 * the timer, the end of the trial and name entry.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// The shipped JAD: the trial with its default limits
public class TrialTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start( "Program.jad" );
	}

	@Before
	public void mainMenu()
	{
		// All tests share one running MIDlet and static state, so the counters, the time limit and
		// the cursor are reset before each test.
		DemoManager.gamesPlayed = 0;
		DemoManager.elapsedMs = 0;
		DemoManager.timeLimit = 120000;
		DemoManager.timeUp = false;
		GameController.mainMenu.cursor = 0;
	}

	@Test
	public void startReadsTheDefaultLimits()
	{
		assertEquals( 3, DemoManager.gameLimit );
		assertEquals( 120000, DemoManager.timeLimit );
		assertTrue( DemoManager.gameLimitEnabled && !DemoManager.playLimitEnabled && !DemoManager.fullGame );
		assertArrayEquals( new String[] { "Play", "Name", "Buy full game" }, GameController.mainMenu.options );
	}

	@Test
	public void playShowsWhatIsLeftAndBackReturns() throws Exception
	{
		Phone.press( Phone.SELECT );
		assertEquals( "", Phone.waitFor( "" ) );
		// The trial screen lists both limits.
		assertTrue( Arrays.asList( GameController.currentMenu.lines ).containsAll( Arrays.asList( "120 seconds.", "3 games." ) ) );

		Phone.press( Phone.RIGHT_SOFT );
		assertEquals( "main menu", Phone.waitFor( "main menu" ) );
	}

	@Test
	public void startPlaysWithTheTimerRunningUntilBack() throws Exception
	{
		Phone.press( Phone.SELECT, Phone.LEFT_SOFT );
		assertEquals( "play", Phone.waitFor( "play" ) );
		assertEquals( 1, DemoManager.gamesPlayed );
		Thread.sleep( 300 );
		// The upper bound allows for scheduling delays while still catching a timer that counts
		// from a wrong start.
		assertTrue( DemoManager.elapsedMs >= 300 && DemoManager.elapsedMs < 5000 );

		Phone.press( Phone.RIGHT_SOFT );
		assertEquals( "main menu", Phone.waitFor( "main menu" ) );
		long elapsed = DemoManager.elapsedMs;
		Thread.sleep( 200 );
		// After returning to the menu, elapsedMs no longer grows.
		assertEquals( elapsed, DemoManager.elapsedMs );
	}

	@Test
	public void theGameLimitEndsTheTrial() throws Exception
	{
		// Each round of select, start and back uses one game, so three rounds reach the limit of 3
		// and the fourth Play leads to the trial-over screen.
		for ( int i = 0; i < 3; i++ )
		{
			Phone.press( Phone.SELECT, Phone.LEFT_SOFT, Phone.RIGHT_SOFT );
		}

		Phone.press( Phone.SELECT );
		assertEquals( "Trial over", Phone.waitFor( "Trial over" ) );
		Phone.press( Phone.RIGHT_SOFT );
		assertEquals( "main menu", Phone.waitFor( "main menu" ) );
	}

	@Test
	public void theTimeLimitEndsTheTrial() throws Exception
	{
		// A 400 ms limit runs out during play, so tick marks the time as up and leaves play
		// without any key.
		DemoManager.timeLimit = 400;
		Phone.press( Phone.SELECT, Phone.LEFT_SOFT );
		assertEquals( "Trial over", Phone.waitFor( "Trial over" ) );
		assertTrue( DemoManager.timeUp );
		Phone.press( Phone.RIGHT_SOFT );
	}

	@Test
	public void aTypedNameBecomesTheItemsLabel() throws Exception
	{
		// Selects the second main-menu option and types digit keys. The pause splits the keys into
		// two groups before the entry is finished with the left soft key.
		Phone.press( Phone.DOWN, Phone.SELECT, '2', '2', '3', '3', '3', '4', Phone.RIGHT_SOFT );
		Thread.sleep( 1200 );
		Phone.press( '6', Phone.LEFT_SOFT );
		assertEquals( "main menu", Phone.waitFor( "main menu" ) );
		assertEquals( "BFM", GameController.mainMenu.options[ 1 ] );

		// The cursor still rests on the renamed option, so select opens name entry again.
		Phone.press( Phone.SELECT );
		assertEquals( "name entry", Phone.waitFor( "name entry" ) );
		Phone.press( Phone.RIGHT_SOFT );
		assertEquals( "main menu", Phone.waitFor( "main menu" ) );
	}
}
