import java.awt.Event;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Message relay between parts. Parts are grouped by a context id, and events
 * are only relayed between parts registered on the same context id.
 */
public class VpPartRelay extends Hashtable  	
{  		
   	public static VpPartRelay Instance = new VpPartRelay();  	
   		
   	private VpPartRelay() 
   	{  		
   		super(5);  		
   	}  		
   		
 	/**
 	 * Install the VP Part to the link of the contextId.
 	 */   		
   	protected synchronized void addPart(String address, Integer contextId, VpPart part) 
   	{  		
   		Hashtable parts = (Hashtable)get(contextId);  		
   		if (parts == null)
   		{  			
   			parts = new Hashtable(7);  
   			//Associate the part with its context.  
   			put(contextId, parts);  			
   		}  
   		partAdded(address, part, parts.elements());  			
   		parts.put(address, part);  		
   	}  		
   		
   	/**
   	 * Post Event evt to all part register on contextId.
   	 * excluding the original sender (i.e. evt.target).
   	 */    		
   	protected synchronized void dispatch(Event evt, int contextId) 
   	{  
   		Hashtable parts = (Hashtable)get(new Integer(contextId));  			
   		if (parts != null)  			
   		{  				
   			Enumeration e = parts.elements();  	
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
 
   	public void postEvent( Event evt, int contextId)
   	{  		
   		dispatch(evt, contextId);  		
   	}  		

   	public VpPart queryPart(String address, int contextId)
   	{  		
   		Hashtable parts = (Hashtable)get(new Integer(contextId));  		
   		return (parts!=null) ? (VpPart) parts.get(address) : null;  		
   	}  
   		
   	/**
   	 * Remove the address part from the link connected to the contextId.
   	 */    		
   	protected synchronized void removePart(String address, Integer contextId, VpPart part) 
   	{  		
   		Hashtable parts = (Hashtable)get(contextId);  		
   		if (parts != null)  
		{  			
   			partRemoved(address, part, parts.elements());  			
   			parts.remove(address);  			
   		}  		
   		if (parts!=null && parts.isEmpty()) 
   		{  
   			remove(contextId);  			
   		}  			
   	}

}
