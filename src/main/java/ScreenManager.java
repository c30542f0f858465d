public final class ScreenManager
{
	// The screen that GameController draws: 2 is the menu screen, 3 the game screen
	public static int screen;

	/**
	 * This only records the value. GameController.paint reads it each frame.
	 */
	public static void setScreen( int value )
	{
		screen = value;
	}
}
