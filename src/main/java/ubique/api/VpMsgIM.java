package ubique.api;

class VpMsgIM extends VpMsg
{
	// default constructor
	VpMsgIM(int destId, String message, byte[] avatar, int flags)
	{
		// Fields follow the type in order: destination id, message, avatar bytes, flags.
		super(VpMsg.LVP_R_WHISPER);

		// send the destination id
		dump(destId);

		// send the message
		dump(message);

		// dump the avatar
		dump(avatar);

		// dump the flags
		//  this is an abstacted way to get non-passport
		//  characteristics to the server
		//  it saves one field
		dump(flags);
	}
}
