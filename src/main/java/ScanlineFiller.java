/*
 * Fills a polygon on screen, one row of horizontal spans at a time. Each non-horizontal edge that
 * crosses the screen's rows is stored top-to-bottom in a four-slot table by edgeSetup, with x in
 * 16.16 fixed point. The edges are sorted by start row. Each row then adds newly started edges,
 * retires finished ones, pairs the two smallest x values into a span, and steps every active x.
 * With four slots, at most four such edges can be stored.
 */
import javax.microedition.lcdui.Graphics;

public final class ScanlineFiller
{
	/**
	 * These are the slot indexes inside each four-int edge record.
	 */
	private static final int ROW_START = 0;
	private static final int ROW_END = 1;
	private static final int X_FIXED = 2;
	private static final int X_STEP = 3;

	private static int[][] edges = new int[ 4 ][];

	public static void fillPolygon( Graphics g, int[] px, int offsetX, int[] py, int offsetY )
	{
		int n = px.length;

		// New records are made on every call, because retiring an edge swaps arrays in place.
		for ( int i = 0; i < 4; i++ )
		{
			edges[ i ] = new int[ 4 ];
		}

		// Starting from the last vertex makes the loop also cover the closing edge back to vertex
		// 0.
		int prevX = px[ n - 1 ] + offsetX;
		int prevY = py[ n - 1 ] + offsetY;
		int minY = prevY;
		int maxY = prevY;

		int count = 0;

		// Collect the non-horizontal edges that overlap the screen vertically
		for ( int i = 0; i < n; i++ )
		{
			int x = px[ i ] + offsetX;
			int y = py[ i ] + offsetY;

			// Edges are always stored with their upper end first. Edges with equal y are skipped
			// as horizontal.
			if ( y > prevY )
			{
				if ( y > maxY )
				{
					maxY = y;
				}

				if ( edgeSetup( prevX, prevY, x, y, count ) )
				{
					count++;
				}
			}
			else if ( y < prevY )
			{
				if ( y < minY )
				{
					minY = y;
				}

				if ( edgeSetup( x, y, prevX, prevY, count ) )
				{
					count++;
				}
			}

			prevX = x;
			prevY = y;
		}

		for ( int i = 0; i < count; i++ )
		{
			for ( int j = i + 1; j < count; j++ )
			{
				if ( edges[ i ][ ROW_START ] > edges[ j ][ ROW_START ] )
				{
					int[] temp = edges[ i ];
					edges[ i ] = edges[ j ];
					edges[ j ] = temp;
				}
			}
		}

		// Rows are clipped to the range from 0 up to, but not including, the screen height.
		if ( minY < 0 )
		{
			minY = 0;
		}

		if ( maxY > GameController.screenHeight() )
		{
			maxY = GameController.screenHeight();
		}

		int activeStart = 0;
		int activeEnd = 0;

		for ( int y = minY; y < maxY; y++ )
		{
			while ( activeEnd < count && edges[ activeEnd ][ ROW_START ] <= y )
			{
				activeEnd++;
			}

			for ( int i = activeStart; i < activeEnd; i++ )
			{
				// An edge is finished once y reaches its bottom row, so that row is never filled.
				// It swaps into the activeStart slot, which then moves past it.
				if ( edges[ i ][ ROW_END ] <= y )
				{
					edges[ i ] = edges[ activeStart ];
					edges[ activeStart ] = new int[ 4 ];
					activeStart++;
				}
			}

			// A partial selection sort puts the two smallest x values at i and i+1, which form one
			// span.
			for ( int i = activeStart; i + 1 < activeEnd; i += 2 )
			{
				for ( int j = i + 1; j < activeEnd; j++ )
				{
					if ( edges[ i ][ X_FIXED ] > edges[ j ][ X_FIXED ] )
					{
						int[] temp = edges[ i ];
						edges[ i ] = edges[ j ];
						edges[ j ] = temp;
					}
				}

				for ( int j = i + 2; j < activeEnd; j++ )
				{
					if ( edges[ i + 1 ][ X_FIXED ] > edges[ j ][ X_FIXED ] )
					{
						int[] temp = edges[ i + 1 ];
						edges[ i + 1 ] = edges[ j ];
						edges[ j ] = temp;
					}
				}

				// Shifting by 16 keeps the integer part, so 5.5 in fixed point (360448) gives 5.
				int startX = edges[ i ][ X_FIXED ] >> 16;
				int endX = edges[ i + 1 ][ X_FIXED ] >> 16;

				if ( startX < GameController.screenWidth() && endX > 0 )
				{
					if ( startX < 0 )
					{
						startX = 0;
					}

					if ( endX > GameController.screenWidth() )
					{
						endX = GameController.screenWidth();
					}

					// The span covers endX - startX pixels, starting one pixel right of startX.
					g.fillRect( startX + 1, y, endX - startX, 1 );
				}
			}

			for ( int i = activeStart; i < activeEnd; i++ )
			{
				edges[ i ][ X_FIXED ] += edges[ i ][ X_STEP ];
			}
		}
	}

	// Stores an edge with its x in 16.16 fixed point; returns false if it lies off screen
	private static boolean edgeSetup( int topX, int topY, int bottomX, int bottomY, int index )
	{
		if ( bottomY <= 0 || topY >= GameController.screenHeight() )
		{
			return false;
		}

		int xFixed = topX << 16;
		// The x step is the fixed-point change per row. For an edge from (0,0) to (10,20), it is
		// (10<<16)/20 = 32768, which is half a pixel. A top above row 0 is advanced that many
		// steps.
		int xStep = ( ( bottomX - topX ) << 16 ) / ( bottomY - topY );

		if ( topY < 0 )
		{
			xFixed += xStep * -topY;
			topY = 0;
		}

		edges[ index ][ ROW_START ] = topY;
		edges[ index ][ ROW_END ] = bottomY;
		edges[ index ][ X_FIXED ] = xFixed;
		edges[ index ][ X_STEP ] = xStep;

		return true;
	}
}
