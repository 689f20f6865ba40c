import java.applet.Applet;

/**
 * Special class that extends Applet Part Class to handle core event up the Applet Part's Hierarchy.
 */
class VpCoreAppletPart extends VpAppletPart
{

	public VpCoreAppletPart(Applet applet, String resourcePrefix, int id)
	{
		super(applet, resourcePrefix, id);
	}
	
	public void partAdded(String address, VpPart part)
	{		
		if (address.equalsIgnoreCase("chat"))
		{
			//A chat part is added. Sign the user on.
			if (mApplet.isActive())
				((VpApplet)mApplet).delayedSignOn();
		}
	}
}
