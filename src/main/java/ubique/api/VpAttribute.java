package ubique.api;

/**
 * An attribute read from a community handshake: a char id and a string value. The constructor sets
 * only the id and value, so the type always keeps its VP_ATTR_STRING default.
 */
public class VpAttribute
{
	// Type of attributes
	public static final char VP_ATTR_STRING = 0;
	public static final char VP_ATTR_OPAQUE = 1;
	public static final char VP_ATTR_LONG = 2;
	public static final char VP_ATTR_SHORT = 3;
	public static final char VP_ATTR_CHAR = 4;
	public static final char VP_ATTR_BOOL = 5;
	/**
	 * VP_ATTR_LAST marks the highest type code, so a new type added after BOOL needs this moved
	 * with it.
	 */
	public static final char VP_ATTR_LAST = VP_ATTR_BOOL;

	// Attributes -- from gateway to community 
	public static final char VP_ATTR_AVATAR = 0;
	public static final char VP_ATTR_GAME_ID = 1;
	public static final char VP_ATTR_GAME_COMMENT = 2;
	public static final char VP_ATTR_GAME_SLOTS_LIST = 3;
	public static final char VP_ATTR_GAME_MORE_INFO = 4;
	public static final char VP_ATTR_GAME_FACE_WIDTH = 5;
	public static final char VP_ATTR_GAME_FACE_HEIGHT = 6;
	public static final char VP_ATTR_GAME_CAN_CHANGE_SLOT = 7;
	public static final char VP_ATTR_GAME_CAN_SELECT_SLOT = 8;
	public static final char VP_ATTR_GAME_DPLAY_SESSION_GUID = 9;
	public static final char VP_ATTR_GAME_STATE = 10;
	public static final char VP_ATTR_AUD_URL = 21;
	public static final char VP_ATTR_SPEAKLOUD_ROWS = 22;
	public static final char VP_ATTR_NETSCENE_SLIDE = 23;
	public static final char VP_ATTR_AVATAR_FLIP = 30;
	public static final char VP_ATTR_AVATAR_MOOD = 31;

	/*
	* Community Attributes
	* Attributes -- from community
	*/
	public static final char VP_ATTR_COMM_NAME = 1000; // Community name display string
	public static final char VP_ATTR_REG_URL = 1001; // Community registration page URL
	public static final char VP_ATTR_PTG_URL = 1002; // Community password to guest page URL
	public static final char VP_ATTR_CTG_URL = 1003; // Community change to guest page URL
	public static final char VP_ATTR_HELP_URL = 1004; // Community help page URL
	public static final char VP_ATTR_NOTES_URL = 1005; // Community release notes page URL
	public static final char VP_ATTR_LOBBY_URL = 1006; // Community lobby page URL
	public static final char VP_ATTR_TOS_URL = 1007; // Community terms of service page URL
	public static final char VP_ATTR_AD_URL = 1008; // Community advisor page URL
	public static final char VP_ATTR_SIGNON_URL = 1009; // URL for signon
	public static final char VP_ATTR_ANIMATION = 1010; // Community animation
	public static final char VP_ATTR_COOL_URL = 1011; // Home page for avatar mall
	public static final char VP_ATTR_EVENTS_URL = 1012; // Scheduled events URL

	// Filter words attribute -- from community
	public static final char VP_ATTR_FILTER_WORDS = 1013; // Filter words

	// Published participant guide -- from community
	public static final char VP_ATTR_PUB_PTG_URL = 1014; // Published Participant guide URL

	// Show full names -- from community
	public static final char VP_ATTR_SHOW_FULL_NAME = 1019; // Show full names

  /**
   * Package-private, since attributes are built while a handshake reply is read in
   * VpMsg.loadAttribute.
   */
  VpAttribute(char id, String value)
	{
		m_id = id;
		m_stringValue = value;
	}

	// Accessors for attributes
	// get the id of the attribute
	public final char getId()
	{
		return(m_id);
	}

	// get the value of the string attribute
	public final String getStringValue()
	{
		return(m_stringValue);
	}

	// get the type of attribute
	public final char getType()
	{
		return(m_type);
	}

	/*******************************************************************
	 *
	 * This section contains private data members
	 *
	 *******************************************************************/

	char			m_type = VP_ATTR_STRING;
	/**
	 * The constructor always overwrites the id and value defaults.
	 */
	char			m_id = VP_ATTR_AVATAR;
	String			m_stringValue = "";

}
