/*
 * Draws onto a fresh 300 x 300 image and reads back single pixels to check sprite frames and
 * polygon fills.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// Sprite and ScanlineFiller on MicroEmulator's Graphics, with the screen of the running game (176 x 220)
public class DrawingTest
{
	private static Image image;

	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start( "Program.jad" );
	}

	private static Graphics clear()
	{
		// A new image starts white, so any pixel left unpainted reads 0xffffff.
		image = Image.createImage( 300, 300 );
		Graphics g = image.getGraphics();
		g.setColor( 0xff0000 );

		return g;
	}

	private static int pixel( int x, int y )
	{
		int[] rgb = new int[ 1 ];
		image.getRGB( rgb, 0, 1, x, y, 1, 1 );

		return rgb[ 0 ] & 0xffffff;
	}

	@Test
	public void aFrameLandsWhereItIsDrawn() throws Exception
	{
		BufferedImage sheet = new BufferedImage( 8, 4, BufferedImage.TYPE_INT_RGB );
		sheet.setRGB( 4, 0, 0x00ff00 );
		sheet.setRGB( 7, 3, 0x0000ff );
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write( sheet, "png", png );

		// An 8 x 4 sheet cut into 4 x 4 frames gives 2 frames. Frame 1 covers sheet columns 4 to
		// 7, so its green (0, 0) comes from (4, 0) and its blue (3, 3) from (7, 3).
		Sprite[] frames = new Sprite( png.toByteArray() ).split( 4, 4 );
		assertEquals( 2, frames.length );

		frames[ 1 ].drawRegion( clear(), 10, 20 );
		assertEquals( 0x00ff00, pixel( 10, 20 ) );
		assertEquals( 0x0000ff, pixel( 13, 23 ) );
		// Pixels just right of and just left of the 4 x 4 frame placed at (10, 20) stay white.
		assertEquals( 0xffffff, pixel( 14, 23 ) );
		assertEquals( 0xffffff, pixel( 9, 20 ) );
	}

	@Test
	public void aTriangleIsFilledInsideItsEdges()
	{
		// The offsets around (10, 10) give vertices (10, 10), (50, 10) and (10, 50). (15, 15) lies
		// inside, (40, 40) lies past the edge x + y = 60, and (5, 15) lies left of x = 10.
		ScanlineFiller.fillPolygon( clear(), new int[] { 0, 40, 0 }, 10, new int[] { 0, 0, 40 }, 10 );
		assertEquals( 0xff0000, pixel( 15, 15 ) );
		assertEquals( 0xffffff, pixel( 40, 40 ) );
		assertEquals( 0xffffff, pixel( 5, 15 ) );
	}

	@Test
	public void aQuadOffTheScreenIsFilledOnlyOnIt()
	{
		// a diamond about ( 170, 10 ) crossing the top and the right of the screen
		ScanlineFiller.fillPolygon( clear(), new int[] { 0, 40, 0, -40 }, 170, new int[] { -40, 0, 40, 0 }, 10 );
		assertEquals( 0xff0000, pixel( 150, 0 ) );
		assertEquals( 0xff0000, pixel( 170, 40 ) );
		// (190, 10) lies inside the diamond but beyond the 176-pixel width, so it stays white.
		// (170, 55) lies 45 from the centre, outside the diamond's reach of 40.
		assertEquals( 0xffffff, pixel( 190, 10 ) );
		assertEquals( 0xffffff, pixel( 170, 55 ) );
	}
}
