package ubique.api;

/**
 * Writes the type, major version, minor version and JAVANATIVE. connect then appends the caller's
 * client type.
 */
class VpMsgHandshake extends VpMsg
{
	// default constructor
	VpMsgHandshake()
	{
		super(VpMsg.LVP_R_HANDSHAKE);

		// send the major/minor version
		dump(VpCommunity.VP_MAJOR_VERSION);
		dump(VpCommunity.VP_MINOR_VERSION);

		// send the client type
		/*  Please read with care, we put this ugliness up in dump routines
		 *  However, we do not know the client type when we access this routine
		 */
		dump(VpMemberInfo.VP_MT_JAVANATIVE);
	}
}
