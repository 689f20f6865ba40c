/*
 * Builds the disconnect request, a message carrying only its type.
 */
package ubique.api;

class VpMsgDisconnect extends VpMsg
{
	// default constructor
	VpMsgDisconnect()
	{
		// The parent constructor checks the type's range, then writes it.
		super(VpMsg.LVP_R_DISCONNECT);
	}
}
