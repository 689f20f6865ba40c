package ubique.api;

import java.io.IOException;
import java.io.InputStream;

/**
 * A protocol message: a VpNdr buffer whose first field is the message type. The fields after it
 * must be read by the load calls in the same order the dump calls wrote them.
 */
public class VpMsg extends VpNdr
{
	/* Client to server (Request) message types 	*/

	// Reserved constants
	final public static char LVP_R_HANDSHAKE = 10;
	final public static char LVP_R_FIRST = LVP_R_HANDSHAKE;

	// Sign on/off messages
	final public static char LVP_R_SIGNON = 11;
	final public static char LVP_R_DISCONNECT = 12;
	final public static char LVP_R_POSTSIGNON = 25;
	final public static char LVP_R_SIGNOFF = 26;

	// Presence related messages
	final public static char LVP_R_LOCATE = 17;
	final public static char LVP_R_WHISPER = 18;
	final public static char LVP_R_SET_PRESENCE_DETAILS = 19;

	// Navigation/locomotion related messages
	final public static char LVP_R_NAVIGATE = 20;
	final public static char LVP_R_MOVE = 21;

	// Making broadcasts/multicast messages
	final public static char LVP_R_SEND = 22;
	final public static char LVP_R_SEND_TO_SERVICE = 27;

	final public static char LVP_R_MOVE_TO_ANY_ROW = 28;

	// Reserved constants
	final public static char LVP_R_LAST = LVP_R_SEND_TO_SERVICE;

	/* Server to client (Event) message types		*/

	// Reserved constants
	final public static char LVP_E_HANDSHAKE = 110;
	final public static char LVP_E_FIRST = LVP_E_HANDSHAKE;

	// Signon/disconnect message
	final public static char LVP_E_SIGNON = 111;
	final public static char LVP_E_DISCONNECT = 112;
	final public static char LVP_E_POSTSIGNON = 125;
	final public static char LVP_E_SIGNOFF = 126;

	final public static char LVP_E_ADMIN_MSG = 113;
	final public static char LVP_E_BROADCAST = 114;

	final public static char LVP_E_ENUM_PLACES = 116;

	// Response to read/write messages resulting
	// from actions taken place by other objects
	final public static char LVP_E_LOCATE = 117;
	final public static char LVP_E_WHISPER = 118;
	final public static char LVP_E_SET_PRESENCE_DETAILS = 119;

	final public static char LVP_E_NAVIGATE = 120;
	final public static char LVP_E_MOVE = 121;
	final public static char LVP_E_SEND = 122;
	final public static char LVP_E_CREATE_GROUP = 123;

	// Explicit denial messages
	// NOTE: should allow any error if explicit denial is not accounted for
	final public static char LVP_E_NAVIGATE_GROUP = 124;
	final public static char LVP_E_WARN = 127;
	final public static char LVP_E_BLOCK = 128;
	final public static char LVP_E_UNBLOCK = 129;
	final public static char LVP_E_KICK_FROM_ROOM = 130;
	final public static char LVP_E_KICK_FROM_GROUP = 131;

	// Events that trigger enter/move/leave room lists
	final public static char LVP_E_ENTER_ROOM = 211;
	final public static char LVP_E_LEAVE_ROOM = 212;

	// Community-level operator denial message
	final public static char LVP_E_CMNTY_OP_DENIED = 213;

	// Community operator denial message
	final public static char LVP_E_PLACE_OP_DENIED = 214;

	// Messages for services
	final public static char LVP_E_SEND_FROM_SERVICE = 215;

	// messages to facilitate dynamic service add/deletes
	final public static char LVP_E_SERVICE_ADDED = 216;
	final public static char LVP_E_SERVICE_DELETED = 217;

	// Reserved constants
	final public static char LVP_E_LAST = LVP_E_SEND_FROM_SERVICE;

	/**
	 * Stays 0 unless a constructor sets or reads a type, and 0 lies outside the range assertType
	 * accepts.
	 */
	protected char m_type = 0;

	/*******************************************************************
	 *
	 * This section contains protected interfaces
	 *
	 *******************************************************************/

	/* Various assertion routines			*/
	void assertType(char type) throws IndexOutOfBoundsException
	{
		// is our event within the range of events
		if(type < LVP_R_FIRST || type > LVP_E_LAST)
		throw new IndexOutOfBoundsException("invalid VP message type = " + (int)type);
	}

	/* Various data input/output routines	*/

	// dump a information onto the ndr
	//  this is so that all information clients
	//  have common ways of being written out
	public void dump(VpPresenceInfo info)
	{
		// Writes four strings in this order: name, full name, address, email.
		dump(info.getName());
		dump(info.getFullname());
		dump(info.getAddress());
		dump(info.getEmail());
	}

	// get the type of the message
	public char getType()
	{
		return(m_type);
	}

	/**
	 * Reads an id, then a string. Every attribute is taken as a string attribute.
	 */
	VpAttribute loadAttribute()
	{
		// extract the id
		char id = loadChar();

		// extract the value
		// this is a string attribute
		String value = loadString();

		return(new VpAttribute(id, value));
	}

	//    extract auditorium info
	void loadAudInfo(VpPlaceInfo info)
	{
		char type = 0;
		String url = "";
		// Type and url are present only for an auditorium. For any other place nothing is read, so
		// the next field stays aligned.
		if (info.isAuditorium())
		{
			type = loadChar();
			url = loadString();

			info.setAudInfo(type, url);
		}
	}

	// extract information from the ndr
	//  loads conversion constructor
	VpGroupInfo loadGroupInfo()
	{
		// get the name
		String name = loadString();
		// get the capacity info
		char capacity = loadChar();
		// extract members info
		int leaderId = loadInt();
		// extract the count info
		int count = loadInt();

		// create the group info
		VpGroupInfo groupInfo = new VpGroupInfo();
		// Fields arrive as name, capacity, leader id, then count. Id and type are not part of this
		// block, and loadMember sets them afterwards.
		groupInfo.setName(name);
		groupInfo.setCapacity(capacity);
		groupInfo.setLeaderId(leaderId);
		groupInfo.setCount(count);
		return(groupInfo);
	}

	// extract information from the ndr
	//  loads conversion constructor
	VpLocateInfo loadLocateInfo()
	{
		// get the presence base
		int id = loadInt();
		// Order: id, name, presence info, place info, parent id, parent name, parent type,
		// corridor flag. The id and name read first replace those in the presence info.
		String name = loadString();
		// extract the presence, place, and locate info
		VpPresenceInfo presenceBase = loadPresenceInfo();
		presenceBase.setId(id);
		presenceBase.setName(name);
		VpPlaceInfo placeInfo = loadPlaceInfo();
		int parentId = loadInt();
		String parentName = loadString();
		char parentType = loadChar();
		boolean inCorridor = loadBoolean();

		VpLocateInfo locateInfo = new VpLocateInfo(presenceBase, placeInfo,
																							 parentId, parentName,
																							 parentType, inCorridor);
		return(locateInfo);
	}

	// extract information from the ndr
	//  create the correct object type
	//  from the input data
	VpMember loadMember()
	{
		char type;
		VpMember vpMember = null;

		// Order: id, type, then either group info followed by its members, or name and presence
		// info. Any type without the presence bit 0x0100 is read as a group, places included.
		int id = loadInt();

		// extract the type
		type = loadChar();

		// come up with the correct object
		if ((type & VpMemberInfo.VP_CAT_PRESENCE) == 0)
		{
			VpGroupInfo groupInfo = loadGroupInfo();

			// set the type to the correct settings
			groupInfo.setId(id);
			groupInfo.setType(type);
			// The loop bound reads the local groupInfo, whose count stays as sent, while addMember
			// updates only the group's cloned info. Members are read recursively, depth first, so
			// a nested group's members come before the next sibling. A count of 0 reads nothing
			// more.
			vpMember = new VpGroup(groupInfo, null);

			// extract any objects contained
			//  within
			for (int i = 0; i < groupInfo.getCount(); i++)
			{
				((VpGroup)vpMember).addMember(loadMember());
			}
		}
		else
		{
			// get the name
			String name = loadString();
			VpPresenceInfo presenceInfo = loadPresenceInfo();

			// set the type to the correct settings
			presenceInfo.setName(name);
			presenceInfo.setId(id);
			presenceInfo.setType(type);
			vpMember = new VpPresence(presenceInfo, null);
		}
		return(vpMember);
	}

	// extract information from the ndr
	//  create the correct object type
	//  from the input data
	VpPlaceInfo loadPlaceInfo()
	{
		byte privacy = 0;
		String url = "";
		String topic = "";
		VpPlaceInfo placeInfo = null;

		// get info from the message
		char type = loadChar();
		String name = loadString();
		topic = loadString();

		//  extract what type of place this is in next field
		//  if it is replicable the url follows as a string
		//  if it is not replicable the privacy follows as a byte
		boolean isReplicable = loadBoolean();
		// The flag comes from the stream, not from the type bits. If it is set, a url follows;
		// otherwise a privacy byte follows.
		if(isReplicable)
		{
			// get from the message
			url = loadString();
			placeInfo = new VpPlaceInfo(name, type, url, topic);
		}
		else
		{
			//  must be a local machine room type
			privacy = loadByte();
			placeInfo = new VpPlaceInfo(name, type, privacy, topic);
		}
		return(placeInfo);
	}

	// extract information from the ndr
	//  loads conversion constructor
	VpPresenceInfo loadPresenceInfo()
	{
		VpPresenceInfo presenceInfo = null;

		String name = loadString();
		String fullname = loadString();
		String address = loadString();

		// Reads three strings. Callers then set the id and the name, and in loadMember also the
		// type.
		presenceInfo = new VpPresenceInfo("", name, fullname, address);
		return(presenceInfo);
	}

	VpService loadService()
	{
		// Order: service id, type, then two int arguments.
		int serviceId = loadInt();
		char type = loadChar();
		int serviceArg1 = loadInt();
		int serviceArg2 = loadInt();

		VpService service = new VpService(serviceId, type, serviceArg1, serviceArg2);
		return(service);
	}

	/*******************************************************************
	 *
	 * This section contains constructors and destructors
	 *
	 *******************************************************************/

	// default constructor
	VpMsg()
	{
		// Leaves the type at 0 and writes nothing.
		super();
	}

	// construct with a message type
	VpMsg(char type) throws IndexOutOfBoundsException
	{
		// assertType accepts any value from LVP_R_FIRST (10) to LVP_E_LAST (215). A type outside
		// that range throws before it is written to the buffer.
		super();

		// initialize the type of this message
		m_type = type;

		// assert the correctness
		assertType(m_type);

		// dump the message type
		dump(m_type);
	}

	// construct from a passed stream
	VpMsg(InputStream is) throws IOException
	{
		// The type is the first field read once the base has taken in the message.
		super(is);

		// extract the type from the blast
		m_type = loadChar();
	}


	// create a message of a copy's type
	VpMsg(VpMsg vpMsg)
	{
		// we have essentially just the buffer
		this(vpMsg.m_buffer);
	}

	// construct from a passed type stream
	// this is the raw binary buffer
	VpMsg(byte[] buffer)
	{
		// pass upwards
		super(buffer);

		// extract the type from the buffer
		m_type = loadChar();
	}
}
