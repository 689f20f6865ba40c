import java.awt.Event;

/**
 * Interface represent a vpPart. Any class implement this interface can communicate to other
 * vpPart via the message relay.  Note that the object represent by this class does not need
 * to be an AWT component.
 */
public interface VpPart
{
 	public boolean handleEvent(Event evt);
 	public void partAdded(String address, VpPart part);
 	public void partRemoved(VpPart part);
}
