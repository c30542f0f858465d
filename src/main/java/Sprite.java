/*
 * Wraps a MIDP Image as a sprite: either a whole image decoded from bytes, or a rectangle of
 * another sprite's image that shares the same Image. split cuts a sprite into a grid of such
 * regions. drawRegion draws only the rectangle, while drawAt draws the whole image shifted so the
 * rectangle's corner lands at x,y.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
{


	private Image image;
	private int[] transforms = { javax.microedition.lcdui.game.Sprite.TRANS_NONE, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR };

	private int regionX, regionY;

	public short width, height;

	



	/**
	 * If decoding fails, image stays null and the size stays 0.
	 */
	public Sprite( byte[] bytes )
	{
		try
		{
			image = Image.createImage( bytes, 0, bytes.length );
			width = ( short )image.getWidth();
			height = ( short )image.getHeight();
		}
		catch ( Exception e )
		{
		}
	}

	public Sprite( Sprite sprite, int x, int y, int w, int h )
	{
		width = ( short )w;
		height = ( short )h;

		image = sprite.image;

		regionX = x;
		regionY = y;
	}

 

 

	public final Sprite[] split( int spriteWidth, int spriteHeight )
	{
		// The grid is cut row by row and leftover edge pixels are dropped. For example, a 64x32
		// sprite split into 16x16 pieces gives 4 columns, 2 rows and 8 pieces.
		int cols = width / spriteWidth;
		int rows = height / spriteHeight;

		Sprite[] sprites = new Sprite[ rows * cols ];

		int index = 0;
		for ( int i = 0; i < rows; ++i )
		{
			for ( int j = 0; j < cols; ++j )
			{
				sprites[ index++ ] = new Sprite( this, j * spriteWidth, i * spriteHeight, spriteWidth, spriteHeight );
			}
		}

		return sprites;
	}

 

	public final void drawRegion( Graphics g, int x, int y )
	{
		// Uses transforms[0], which is TRANS_NONE, so the region is drawn unmirrored.
		g.drawRegion( image, regionX, regionY, width, height, transforms[ 0 ], x, y, Graphics.LEFT | Graphics.TOP );
	}

 

	public final void drawAt( Graphics g, int x, int y )
	{
		// For a region at (16,0), drawing at (100,50) places the image at (84,50).
		g.drawImage( image, x - regionX, y - regionY, Graphics.LEFT | Graphics.TOP );
	}


}
