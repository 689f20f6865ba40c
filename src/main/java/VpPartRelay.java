import java.awt.Event;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Message relay between parts. Parts are grouped by a server Id, and events
 * are only relayed between parts registered on the same server Id.
 */
public class VpPartRelay extends Hashtable  	
{  		
   	public static VpPartRelay Instance = new VpPartRelay();  	
   		
   	private VpPartRelay() 
   	{  		
   		super(5);  		
   	}  		
   		
 	/**
 	 * Install the VP Part to the link of the serverId.
 	 */   		
   	protected synchronized void addPart(String address, Integer serverId, VpPart part) 
   	{  		
   		Hashtable serverLink = (Hashtable)get(serverId);  		
   		if (serverLink == null)
   		{  			
   			serverLink = new Hashtable(7);  
   			//Associate the client with a server.  
   			put(serverId, serverLink);  			
   		}  
   		partAdded(address, part, serverLink.elements());  			
   		serverLink.put(address, part);  		
   	}  		
   		
   	/**
   	 * Post Event evt to all part register on serverId.
   	 * excluding the original sender (i.e. evt.target).
   	 */    		
   	protected synchronized void dispatch(Event evt, int serverId) 
   	{  
   		Hashtable ht = (Hashtable)get(new Integer(serverId));  			
   		if (ht != null)  			
   		{  				
   			Enumeration e = ht.elements();  	
   			while(e.hasMoreElements()) 
   			{  					
   				Object p = e.nextElement();  		
   				if (p != null && evt.target != p)
   					((VpPart)p).handleEvent(evt);  				
   			}  			
   		}  			
   	}  		
   		
   	private synchronized void partAdded(String address, VpPart newPart,  Enumeration partEnum) 
   	{  		
   		while(partEnum.hasMoreElements())  
		{  			
   			Object p = partEnum.nextElement();  			
   			((VpPart)p).partAdded(address, newPart);  			
   		}  		
   	}  
   	
   	private synchronized void partRemoved(String address, VpPart partRemoved, Enumeration partEnum) 
   	{  		
   		while(partEnum.hasMoreElements())  
		{  			
   			Object p = partEnum.nextElement();  			
   			if (p != null && p != partRemoved)
   				((VpPart)p).partRemoved(partRemoved);  			
   		}  			
   	}  			
 
   	public void postEvent( Event evt, int serverId)
   	{  		
   		dispatch(evt, serverId);  		
   	}  		

   	public VpPart queryPart(String address, int serverId)
   	{  		
   		Hashtable ht = (Hashtable)get(new Integer(serverId));  		
   		return (ht!=null) ? (VpPart) ht.get(address) : null;  		
   	}  
   		
   	/**
   	 * Remove the address part from the link connected to the serverId.
   	 */    		
   	protected synchronized void removePart(String address, Integer serverId, VpPart partToRemoved) 
   	{  		
   		Hashtable serverlist = (Hashtable)get(serverId);  		
   		if (serverlist != null)  
		{  			
   			partRemoved(address, partToRemoved, serverlist.elements());  			
   			serverlist.remove(address);  			
   		}  		
   		if (serverlist!=null && serverlist.isEmpty()) 
   		{  
   			remove(serverId);  			
   		}  			
   	}

}
