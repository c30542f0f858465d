/*
 * Runs a trial whose game limit of 0 is already used up and checks what the buy screen does.
 * Emulator messages are collected through a listener so that the request for the buy link can be
 * seen. The test finishes by moving back to the main menu and then quitting the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

// A trial whose game limit of 0 is reached at once
public class BuyTest
{
	@Test
	public void buyingOpensTheLinkOrEndsTheTrial() throws Exception
	{
		final List messages = new Vector();
		Message.addListener( ( level, title, text, error ) -> messages.add( text ) );
		Phone.start( Phone.jad( "Glu-Demo-Enabled: true\nGlu-Demo-URL: http://localhost:8080/buy\nGlu-Demo-Game-Limit: 0\n" ) );

		Phone.press( Phone.SELECT, Phone.SELECT );
		assertEquals( "Buy full game", Phone.waitFor( "Buy full game" ) );
		Phone.press( Phone.SELECT );
		Thread.sleep( 200 );
		// The sleep gives the frame loop time to act on select before the collected messages are
		// checked.
		assertTrue( messages.toString().contains( "http://localhost:8080/buy" ) );

		Phone.press( Phone.DOWN, Phone.SELECT );
		assertEquals( "main menu", Phone.waitFor( "main menu" ) );
		Phone.press( Phone.DOWN, Phone.DOWN, Phone.SELECT );
		// Quitting clears the emulator's current MIDlet, so it is no longer a GameMIDlet.
		assertFalse( MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet );
	}
}
