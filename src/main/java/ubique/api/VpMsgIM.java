package ubique.api;

class VpMsgIM extends VpMsg
{
	// default constructor
	VpMsgIM(int senderId, String message, byte[] data, int recipientId)
	{
		// Fields follow the type in order: sender id, message, data bytes, recipient id.
		super(VpMsg.LVP_R_WHISPER);

		// send the sender id
		dump(senderId);

		// send the message
		dump(message);

		// dump the data
		dump(data);

		// dump the recipient id
		dump(recipientId);
	}
}
