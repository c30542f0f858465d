/*
 * Runs a trial of one play twice with the same JAD, so the record store is shared between the two
 * runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletBridge;

// A trial of one play, kept in the record store from one run of the MIDlet to the next
public class PlayLimitTest
{
	@Test
	public void aUsedPlayStaysUsedInTheNextRun() throws Exception
	{
		String jad = Phone.jad( "Glu-Demo-Enabled: true\nGlu-Demo-URL: http://localhost:8080/buy\nGlu-Demo-Play-Limit: 1\n" );
		Phone.start( jad );
		Phone.press( Phone.SELECT );
		Phone.waitFor( "" );
		// The trial screen reports the remaining plays, and the game limit stays off because only
		// a play limit is set.
		assertTrue( Arrays.asList( GameController.currentMenu.lines ).contains( "1 plays." ) );
		assertFalse( DemoManager.gameLimitEnabled );

		// One play is spent here, after which a new selection ends on the trial-over screen, and
		// its left soft key ends the MIDlet.
		Phone.press( Phone.LEFT_SOFT, Phone.RIGHT_SOFT, Phone.SELECT );
		assertEquals( "Trial over", Phone.waitFor( "Trial over" ) );
		Phone.press( Phone.LEFT_SOFT );
		assertFalse( MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet );

		// The restarted MIDlet reads the used play back, so it goes straight to the trial-over
		// screen with nothing left.
		Phone.start( jad );
		Phone.press( Phone.SELECT );
		assertEquals( "Trial over", Phone.waitFor( "Trial over" ) );
		assertEquals( 0, DemoManager.getRemainingPlays() );
	}
}
