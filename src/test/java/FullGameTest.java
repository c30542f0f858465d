/*
 * Checks that, without the trial attribute, the menu has two options, play starts at once and the
 * right soft key returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

// A JAD without Glu-Demo-Enabled: the full game
public class FullGameTest
{
	@Test
	public void playGoesStraightIntoTheGame() throws Exception
	{
		Phone.start( Phone.jad( "Glu-Demo-URL: http://localhost:8080/buy\n" ) );
		assertFalse( DemoManager.isDemo() );
		assertEquals( 2, GameController.mainMenu.size() );

		Phone.press( Phone.SELECT );
		assertEquals( "play", Phone.waitFor( "play" ) );
		Phone.press( Phone.RIGHT_SOFT );
		assertEquals( "main menu", Phone.waitFor( "main menu" ) );
	}
}
