import java.applet.Applet;
import java.awt.Event;

// The Part for sending events back to the Applet
public class VpAppletPart implements VpPart
{
	// Event ids of this part; keep them clear of the base Applet ids
	public static final int EVENT_FIRST = 2000;
	public static final int SEND = 2010;
	public static final int ON_SEND = 2011;
	public static final int ON_NAVIGATE = 2017;
	public static final int ENABLE_CHAT = 2100;
  public static final int DISPLAY_STATUS  = 2102;

	public static final int EVENT_LAST = 2199;

	Applet mApplet = null;			// The applet a part
	String mName = null;				// Name for classification
	Integer mContextId = null;	// Context id to uniquely identify it on a web page
	
	// Constructor
	//
	public VpAppletPart (Applet applet, String name, int contextId)
	{
		mName = name;
		mApplet = applet;
		mContextId = new Integer (contextId);
	}

	public void add()
	{
		VpPartRelay.Instance.addPart (mName, mContextId, this);
	}

	public boolean handleEvent (Event evt)
	{
		// pass all events to the applet
		return mApplet.handleEvent (evt);
	}

	public void partAdded (String name, VpPart part){}
	public void partRemoved (VpPart part) {}

	public void remove ()
	{
		VpPartRelay.Instance.removePart (mName, mContextId, this);
	}
}
