/**
 * Holds one menu or message screen: a label, an options array with a cursor index that size and
 * setCurrent act on, a line count, a kind code that DemoManager sets and drawHud reads, and
 * several flags.
 */
public final class MenuItem
{


	public MenuItem parent;
	public MenuItem next;

	public String label;
	public String[] options;
	public String[] lines;
	public int lineCount;
	public int kind = -1;
	public int cursor;


 


	public boolean enabled = true;

	public static int pendingCount = 0;
	public static int activeCount = 0;

	public int priority = 1;
	public boolean highlighted = false;
	public boolean dirty = false;

	public boolean selectable = true;







	public MenuItem( String label, String[] options, int lineCount )
	{
		this.label = label;
		this.options = options;
		this.lineCount = lineCount;
	}

 

	public final int size()
	{
		return options.length;
	}

	public final void setCurrent( String value )
	{
		options[ cursor ] = value;
	}


}
