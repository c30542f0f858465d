/*
 * Multi-tap text entry of up to 8 characters using keys 2 to 9. start must run before update or
 * draw. update is called each frame and returns the trimmed text when key 64 is pressed, otherwise
 * null. Key 128 deletes a character, or leaves for the main menu when the text is empty. draw
 * renders the text with a red underline at the cursor.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextInput
{
	/**
	 * Key i's letters are the characters of GameController.textTable[i + 72].
	 */
	private static final int[] DIGIT_KEYS = {
		Canvas.KEY_NUM2,
		Canvas.KEY_NUM3, 
		Canvas.KEY_NUM4, 
		Canvas.KEY_NUM5, 
		Canvas.KEY_NUM6, 
		Canvas.KEY_NUM7, 
		Canvas.KEY_NUM8, 
		Canvas.KEY_NUM9
	};

	private static final int MAX_LENGTH = 8;

	private static char[] buffer;
	private static int length;
	private static int cursor;
	private static int charIndex;
	private static int repeatTimer;
	private static int lastKeyIndex;

	public static void start()
	{
		buffer = new char[ MAX_LENGTH ];
		length = 0;
		cursor = 0;
		charIndex = 0;
		repeatTimer = 0;
		lastKeyIndex = 0;
	}

	public static String update()
	{
		if ( GameController.isPressed( 64 ) )
		{
			String result = new String( buffer ).trim();
			buffer = null;

			return result;
		}

		// Each update takes 50 off the 1000 set by a key press, so after 20 updates the letter is
		// committed and the cursor moves on.
		repeatTimer -= 50;

		if ( repeatTimer < 0 )
		{
			if ( cursor < length && cursor < MAX_LENGTH - 1 )
			{
				++cursor;
			}

			repeatTimer = 0;
		}

		if ( GameController.pendingKey != 0 )
		{
			for ( int i = DIGIT_KEYS.length; i-- != 0; )
			{
				if ( GameController.pendingKey == DIGIT_KEYS[ i ] )
				{
					// Pressing the same key again before the timer runs out cycles through its letters
					if ( repeatTimer > 0 && i == lastKeyIndex )
					{
						// Repeated presses cycle through the letters and wrap back to the first.
						if ( ++charIndex >= GameController.textTable[ i + 72 ].length() )
						{
							charIndex = 0;
						}
					}
					else
					{
						charIndex = 0;

						// A new key press moves to the next slot. The cursor stops at index 7 and
						// the length stops at 8.
						if ( cursor < length && cursor < MAX_LENGTH - 1 )
						{
							++cursor;
						}

						if ( length < MAX_LENGTH )
						{
							++length;
						}
					}

					buffer[ cursor ] = GameController.textTable[ i + 72 ].charAt( charIndex );

					lastKeyIndex = i;
					repeatTimer = 1000;

					break;
				}
			}

			GameController.pendingKey = 0;
		}

		if ( GameController.isPressed( 128 ) )
		{
			if ( length > 0 )
			{
				// Steps back only when the timer has already committed the current slot and the
				// buffer is not full.
				if ( length < MAX_LENGTH && repeatTimer == 0 )
				{
					--cursor;
				}

				buffer[ cursor ] = 0;
				--length;
				repeatTimer = 0;
			}
			else
			{
				GameController.show( GameController.mainMenu );
				GameController.state = 10;
			}
		}

		return null;
	}

	public static void draw( Graphics g, int x, int y )
	{
		String text = new String( buffer ).trim();
		// The underline's x is the pixel width of the text before the cursor, plus the 2-pixel
		// margin.
		int width = TextRenderer.measure( 1, text, 0, cursor );

		g.setColor( 0xffffff );
		TextRenderer.drawText( 1, g, text, 2, y, Graphics.LEFT | Graphics.TOP );

		g.setColor( 0xff0000 );
		g.fillRect( width + 2, y + TextRenderer.baselines[ 1 ], TextRenderer.widths[ 1 ], 2 );
	}
}
