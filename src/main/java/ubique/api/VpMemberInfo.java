package ubique.api;

/**
 * Id, name and type of a member. The high byte of the char type gives the category (presence, user
 * group, system group, place). The low byte holds the specific type and flag bits.
 */
public class VpMemberInfo implements Cloneable
{
	// Defines used for checking certain types of places
	public static final char VP_REPLICABLE_PLACE_MASK = 0x40;// checks for replicable place
	/**
	 * The persistent and local-presence masks share bit 0x80. They differ only in that one is
	 * applied to place types and the other to presence types.
	 */
	public static final char VP_PERSISTENT_PLACE_MASK = 0x80;// checks for persistent (non-private) place
	public static final char VP_PRIVATE_PLACE_MASK = 0x20;	// checks for private place
	public static final char VP_LOCAL_PRESENCE_MASK = 0x80;	// checks for presence of member on local community

	// Categories
	public static final char VP_CAT_PRESENCE = 0x0100;
	public static final char VP_CAT_USER_GROUP = 0x0200;
	public static final char VP_CAT_SYS_GROUP = 0x0400;
	/**
	 * VP_CAT_GROUP is 0x0200 | 0x0400 | 0x0800 = 0x0e00. Because it includes VP_CAT_PLACE, isGroup
	 * is true for every place type too.
	 */
	public static final char VP_CAT_PLACE = 0x0800;

	// Category masks
	// This mask is used for group info
	public static final char VP_CAT_GROUP = 0x0e00;

	// This mask is used for place info
	public static final char VP_CAT_REPLICABLE_PLACE = 0x0840;

	/*
	 * Member types - this is for presence
	 *
	 * Person types
	 */
	public static final char VP_MT_UNKNOWN = 0x0;

	/**
	 * All of these keep 0x01 in the high byte, so isPresence holds for each; for example 0x0101 &
	 * 0x0100 is non-zero.
	 */
	public static final char VP_MT_NATIVE = 0x0100;
	public static final char VP_MT_JAVANATIVE = 0x0101;
	public static final char VP_MT_BLNATIVE = 0x0102;
	public static final char VP_MT_BLJAVANATIVE = 0x0103;
	public static final char VP_MT_ADVISOR = 0x0110;

	public static final char VP_MT_HOST = 0x0111;
	public static final char VP_MT_ADV_HOST = 0x0112;

	//  Service types
	public static final char VP_MT_SERV_COMM = 0x0120;
	public static final char VP_MT_SERV_PERM = 0x0121;
	public static final char VP_MT_SERV_REG = 0x0122;

	public static final char VP_MT_SERV_QM = 0x0141;
	public static final char VP_MT_SERV_PM = 0x0142;
	public static final char VP_MT_SERV_TRANS = 0x0143;
	public static final char VP_MT_SERV_RATING = 0x0144;
	public static final char VP_MT_SERV_FACES = 0x0145;

  /*
	 * Group Types
	 */
	public static final char VP_MT_UNTYPED_GROUP = 0x0200; // used for user groups, or non-typed sys groups

	public static final char VP_MT_TOUR = 0x0201;
	public static final char VP_MT_ONE_ON_ONE = 0x0202;
	public static final char VP_MT_CONVERSATION = 0x0203;
	public static final char VP_MT_LECTURE = 0x0204;
	public static final char VP_MT_SHOW = 0x0205;
	public static final char VP_MT_GAME = 0x0206;
	public static final char VP_MT_ROW = 0x0207;
	public static final char VP_MT_RESERVED_ROW = 0x0208;


  /* Place types
	 * Simplified typing
	 */
	public static final char VP_MT_ROOM = 0x0400;
	public static final char VP_MT_CORRIDOR = 0x0401;

	/**
	 * Basic places carry VP_CAT_PLACE 0x0800. Rooms (0x0400, 0x0401) carry VP_CAT_SYS_GROUP
	 * instead, so isPlace is false for them.
	 */
	public static final char VP_MT_BASIC_PLACE = 0x0800;
	public static final char VP_MT_AUDITORIUM = 0x0801;
	public static final char VP_MT_HALL = 0x0802;

	/*******************************************************************
	 *
	 * This section contains constructors and destructors
	 *
	 *******************************************************************/

	// construct using the data members
	VpMemberInfo(int id, String name, char type)
	{
		m_id = id;
		m_name = name;
		m_type = type;
	}

	// conversion constructor
	VpMemberInfo(VpMemberInfo info)
	{
		this(info.m_id, info.m_name, info.m_type);
	}

	VpMemberInfo()
	{}

	// clone method
	public Object clone()
	{
		// Object.clone cannot throw here because the class is Cloneable. The copy is shallow.
		Object obj = null;
		try
		{
			obj = super.clone();
		}
		catch(CloneNotSupportedException e)
		{}
		return obj;
	}

	/* Accessors for the information */

	// return the id
	public int getId()
	{
		return(m_id);
	}

	// return the name
	public String getName()
	{
		return(m_name);
	}

	// return the type
	public char getType()
	{
		return(m_type);
	}

	/* Accessors for the type information */

	// is the object a community object
	public boolean isCommunity()
	{
		// Always false at this level.
		return(false);
	}

	// is the object a group object
	public boolean isGroup()
	{
		return((m_type & VP_CAT_GROUP) != 0);
	}

	// is the object a place object
	public boolean isPlace()
	{
		return((m_type & VP_CAT_PLACE) != 0);
	}

	// is the object a presence object
	public boolean isPresence()
	{
		return((m_type & VP_CAT_PRESENCE) != 0);
	}

	// is the object a room object
	public boolean isRoom()
	{
		return(m_type == VP_MT_ROOM);
	}

	// is the object an auditorium object
	public boolean isAuditorium()
	{
		// Strips place flags before comparing. For example 0x0801 with private bit 0x20 is 0x0821,
		// which flattens to 0x0801 and counts as an auditorium.
		return(vpMakePlaceTypeFlat(m_type) == VP_MT_AUDITORIUM);
	}

	// is the object a user group object
	public boolean isUserGroup()
	{
		return((m_type & VP_CAT_USER_GROUP) != 0);
	}

	// is the object a host
	public boolean isHost()
	{
		// Bit 0x80 is stripped only when this info's own type is a presence. For example 0x0111 |
		// 0x80 = 0x0191 flattens back to 0x0111, a host.
		return((vpMakePresenceTypeFlat(m_type) == VP_MT_HOST) || (vpMakePresenceTypeFlat(m_type) == VP_MT_ADV_HOST));
	}

	/*******************************************************************
	 *
	 * This section contains protected interfaces
	 *
	 *******************************************************************/

	/* Methods to set the information */

	// set the id
	// this is protected, for internal use
	protected void setId(int id)
	{
		m_id = id;
	}

	// set the name
	// this is protected, for internal use
	protected void setName(String name)
	{
		m_name = name;
	}

	// set the type
	// this is protected, for internal use
	protected void setType(char type)
	{
		m_type = type;
	}

	/*******************************************************************
	 *
	 * This section contains private data members
	 *
	 *******************************************************************/

	// the id
	// this is protected, for internal use
	protected int			m_id = 0;

	// the name
	// this is protected, for internal use
	protected String		m_name = "";
	// the type
	// this is protected, for internal use
	protected char 			m_type = 0x00;

	/* Functions for manipulating types */

	// strip the private, persistent and replicable bits from a place type
	public static char vpMakePlaceTypeFlat(char type)
	{
		// Non-place types come back unchanged, so bit 0x80 on a presence is left alone here.
		if ((type & VP_CAT_PLACE) == 0)
		{
			return(type);
		}

		// Clears bits 0x20, 0x40 and 0x80, for example 0x08E1 becomes 0x0801.
		return((char)(type & ~(VP_PRIVATE_PLACE_MASK | VP_PERSISTENT_PLACE_MASK | VP_REPLICABLE_PLACE_MASK)));
	}

	// strip the local presence bit when this info is a presence
	public char vpMakePresenceTypeFlat(char type)
	{
		// Tests this object's type, not the argument, which is why this method is not static like
		// vpMakePlaceTypeFlat.
		if (!isPresence())
		{
			return(type);
		}

		return((char)(type & ~VP_LOCAL_PRESENCE_MASK));
	}
}
