package ubique.api;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A member that holds other members keyed by id. After every add or delete, the count in the group
 * info is set to the table size.
 */
public class VpGroup extends VpMember
{
	/*******************************************************************
	 *
	 * This section contains public methods
	 *
	 *******************************************************************/

	// default constructor
	VpGroup()
	{
		super(new VpGroupInfo(), null);
	}

	VpGroup(int id, String name, char type, char capacity, int leaderId)
	{
		super(id, name, type);

		// Wraps the base info from the parent constructor as group info. The count starts at 0 and
		// is then kept in step by updateCount.
		m_info = new VpGroupInfo(m_info, capacity, 0, leaderId);
	}

	// construct from group info and avatar
	VpGroup(VpGroupInfo info, byte[] avatar)
	{
		super(info, avatar);
	}

	// add a member to the list
	VpGroup addMember(VpMember member)
	{
		// An existing id is replaced, so the count does not grow. The value returned is the
		// member's previous parent, not this group.
		m_members.put(new Integer(member.getId()), member);
		updateCount();
		// upon add, parent will be set
		return(member.setParent(this));
	}

	// contains a member with this id?
	boolean contains(int id)
	{
		return(m_members.containsKey(new Integer(id)));
	}

	// contains this member?
	boolean contains(VpMember member)
	{
		// Searches values, not keys, comparing members with equals.
		return(m_members.contains(member));
	}

	// remove a member from this group
	// must search for the member
	boolean deleteMember(VpMember member)
	{
		if(!contains(member))
			return false;

		m_members.remove(new Integer(member.getId()));
		updateCount();

		// upon removal, parent will be none
		member.setParent(null);
		return true;
	}

	// get an enumeration of all members
	Enumeration elements()
	{
		return(m_members.elements());
	}

	// find the member with the specified id
	//  recurrs the group list
	VpMember findMember(int id)
	{
		// Checks this group's own id, then its direct members, then descends depth-first into
		// subgroups. The first hit wins, and null means no match anywhere below.
		VpMember vpFound = null;

		// compare the group
		if(id == getId())
			vpFound = this;
		else
			vpFound = getMember(id);

		if(vpFound != null)
		{
			return(vpFound);
		}

		// recurr
		Enumeration enumeration = m_members.elements();
		while(enumeration.hasMoreElements())
		{
			VpMember member = (VpMember)enumeration.nextElement();
			if(member instanceof VpGroup)
			{
				if((vpFound = ((VpGroup)member).findMember(id)) !=null )
					break;
			}
		}
		return(vpFound);
	}

	// get the count from the information
	int getCount()
	{
		return(((VpGroupInfo)m_info).getCount());
	}

	// get the leader from the info
	int getLeaderId()
	{
		return(((VpGroupInfo)m_info).getLeaderId());
	}

	// get a member
	VpMember getMember(int id)
	{
		return((VpMember)m_members.get(new Integer(id)));
	}

	/* Accessors for members */

	// is the group empty ?
	boolean isEmpty()
	{
		return(m_members.isEmpty());
	}

	// get rid of all members
	void removeAll()
	{
		// upon removal, parents will be none
		Enumeration enumeration = m_members.elements();
		while(enumeration.hasMoreElements())
			((VpMember)enumeration.nextElement()).setParent(null);
		m_members.clear();
		updateCount();
	}

	// set the count from the list
	void updateCount()
	{
		((VpGroupInfo)m_info).setCount(m_members.size());
	}

	/*******************************************************************
	 *
	 * This section contains private data members
	 *
	 *******************************************************************/

	// a list of members in the group
	Hashtable			m_members = new Hashtable();
}
