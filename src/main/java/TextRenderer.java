/*
 * Draws and measures text in one of two fixed fonts, chosen by index.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer
{
	// 0: titles, 1: text
	private static final Font[] fonts = {
		Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM ),
		Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL )
	};

	/**
	 * Per-font baseline offsets and widths of 'W', in the same order as fonts, for laying out rows
	 * and columns.
	 */
	public static final int[] baselines = { fonts[ 0 ].getBaselinePosition(), fonts[ 1 ].getBaselinePosition() };
	public static final int[] widths = { fonts[ 0 ].charWidth( 'W' ), fonts[ 1 ].charWidth( 'W' ) };

	public static void drawText( int font, Graphics g, String text, int x, int y, int anchor )
	{
		g.setFont( fonts[ font ] );
		g.drawString( text, x, y, anchor );
	}

	public static int measure( int font, String text, int start, int length )
	{
		return fonts[ font ].substringWidth( text, start, length );
	}
}
