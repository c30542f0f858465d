/*
 * Creates the controller once, makes it the current display and starts its frame thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet
{
	private GameController controller;

	protected void startApp()
	{
		// The guard keeps a second startApp call from building a second controller and thread.
		if ( controller == null )
		{
			controller = new GameController( this );
			Display.getDisplay( this ).setCurrent( controller );
			new Thread( controller ).start();
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp( boolean unconditional )
	{
	}
}
