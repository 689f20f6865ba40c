package ubique.api;

/* ************************************************************************ *
/*																			*
/* A member object pocesses 3 data members									*
/* info			- vp based information, depends member or group info object	*
/*				  holds id, name and type for both groups and basic members	*
/* avatar		- the avatar data of the member								*
/* parent		- the parent group that the member resides within			*
/*																			*
/* ************************************************************************ */

public class VpMember
{

	/*******************************************************************
	 *
	 * This section contains public methods
	 *
	 *******************************************************************/

	// default constructor
	public VpMember()
	{
		// reset the info -- otherwise null
		m_info = new VpMemberInfo();
	}

	// content constructor
	public VpMember(int id, String name, char type)
	{
		// reset the info -- otherwise null
		m_info = new VpMemberInfo(id, name, type);
	}

	// construct from a copy of the info
	public VpMember(VpMemberInfo info, byte[] avatar)
	{
		// Field initializers run first. setInfo then replaces the default info with a clone of
		// info, which must not be null.
		super();
		setInfo(info);
		// The avatar array is stored as given, not copied, and may be null.
		m_avatar = avatar;
	}

	/* Accessors for the object id and type */

	// return the Vp id of the member
	public int getId()
	{
		return(m_info.getId());
	}

	// return the information for
	// the member
	public VpMemberInfo getInfo()
	{
		// Returns a clone, so changes by the caller never reach this member. The copy is shallow,
		// which covers the int, String and char fields.
		return((VpMemberInfo)(m_info.clone()));
	}

	// return the Vp name of the member
	public String getName()
	{
		return(m_info.getName());
	}

	// return the parent group
	public VpGroup getParent()
	{
		return(m_parent);
	}

	// return the Vp type of the member
	public int getType()
	{
		// Widens the char type to int.
		return(m_info.getType());
	}

	/* Accessors for the general information */

	// is the object a community object
	public boolean isCommunity()
	{
		// These tests all go to the info object, so the info's own class decides the answer.
		return(m_info.isCommunity());
	}

	// is the object a group object
	public boolean isGroup()
	{
		return(m_info.isGroup());
	}

	// is the object a place object
	public boolean isPlace()
	{
		return(m_info.isPlace());
	}

	// is the object a presence object
	public boolean isPresence()
	{
		return(m_info.isPresence());
	}

	// is the object a room object
	public boolean isRoom()
	{
		return(m_info.isRoom());
	}

	// is the object a user group object
	public boolean isUserGroup()
	{
		return(m_info.isUserGroup());
	}

	/*******************************************************************
	 *
	 * This section contains protected interfaces
	 *
	 *******************************************************************/

	/* Methods to set the object id and type */

	// set the Vp Id of the member
	protected void setId(int id)
	{
		// Acts only on the held clone, never on info a caller passed in or got back.
		m_info.setId(id);
	}

	// set the informatin for
	// the member
	// this is protected, for internal use
	protected void setInfo(VpMemberInfo info)
	{
		// Stores a clone, so later changes to the caller's object do not show here.
		m_info = (VpMemberInfo)(info.clone());
	}

	// set the Vp name of the member
	protected void setName(String name)
	{
		m_info.setName(name);
	}

	// set the pointer to the parent group
	// this is protected, for internal use
	protected VpGroup setParent(VpGroup parent)
	{
		// Returns the previous parent, or null if there was none, so a caller can see where the
		// member came from.
		VpGroup parentOld = m_parent;
		m_parent = parent;
		return(parentOld);
	}

	/*******************************************************************
	 *
	 * This section contains private data members
	 *
	 *******************************************************************/

	// this is the member info that is polymorphic
	// it may be any members information
	// this is protected, for internal use
	protected VpMemberInfo		m_info = new VpMemberInfo();
	protected byte[] m_avatar = null;

	// a pointer to the parent of the object
	// this is protected, for internal use
	protected VpGroup				m_parent = null;
}
