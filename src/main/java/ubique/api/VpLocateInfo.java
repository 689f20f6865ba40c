package ubique.api;

/**
 * Result of a locate: the presence found, the place it is in, and the group it sits inside, given
 * as parent id, name and type. The place info is held as a clone of the one passed in, which must
 * not be null.
 */
public class VpLocateInfo extends VpPresenceInfo
{

	/******************************************************************
	 *
	 * This is the body of the class
	 *
	 ******************************************************************/

	// construct the presence info
	//  about ourselves as one of member information and one of presence information
	public VpLocateInfo(VpPresenceInfo presenceInfo,
			VpPlaceInfo placeInfo, int parentId, String parentName, char parentType, boolean inCorridor)
	{
		// set up the member info
		super(presenceInfo);

		// set up the place info
		m_placeInfo = (VpPlaceInfo)placeInfo.clone();

		// set up the parent info
		m_parentId = parentId;
		m_parentName = parentName;
		m_parentType = parentType;

		// are we in the corridor
		m_inCorridor = inCorridor;
	}

	public int getParentId()
	{
		return(m_parentId);
	}

	public String getParentName()
	{
		return(m_parentName);
	}

	// get the place that the description describes
	public VpPlaceInfo getPlaceInfo()
	{
		return(m_placeInfo);
	}

	/* Accessors for location information */

	// get whether the presence is actually
	// located inside a row object
	public boolean isParentRow()
	{
		// Compares the exact type, so a reserved row (VP_MT_RESERVED_ROW) gives false.
		return(m_parentType == VpMemberInfo.VP_MT_ROW);
	}

	// is the client located in an auditorium
	public boolean isPlaceAuditorium()
	{
		return(m_placeInfo.isAuditorium());
	}

	// is the client located in a place that is hidden to others
	public boolean isPlacePrivate()
	{
		return(m_placeInfo.isPrivate());
	}

	/*******************************************************************
	 *
	 * This section contains private data members
	 *
	 *******************************************************************/

	// the parent info
	protected VpPlaceInfo 			m_placeInfo = null;
	/**
	 * Defaults for the parent fields. The constructor always sets all of them.
	 */
	protected int								m_parentId = 0;
	protected String						m_parentName = "";
	protected char							m_parentType = VpMemberInfo.VP_MT_UNKNOWN;
	protected boolean						m_inCorridor = false;
}
