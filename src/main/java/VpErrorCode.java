/*
 * Pairs an operation code with an error code and turns the error code into display text through
 * toString. VpClient builds one for each denied community or place operation and shows the text in
 * a message box. The constants name local error values that serve as switch labels beside VpSock's
 * constants and bare numeric codes.
 */
import ubique.api.VpSock;

class VpErrorCode	{
	//Constants for local Error Values.
	protected static final char VP_LIMITED_GUEST = 'k';
	protected static final char VP_CONNECT_HARDWARE_ERROR = 'Î';
	protected static final char VP_CONNECT_NET_DOWN = 'Ï';
	protected static final char VP_CONNECT_HOST_DOWN = 'Ð';
	protected static final char VP_CONNECT_HOST_UNREACHABLE = 'Ñ';
	protected static final char VP_CONNECT_NET_PROTOCOL_ERROR = 'Ò'; 
	protected static final char VP_CONNECT_MSG_OVERFLOW = 'Ó';
	protected static final char VP_CONNECT_SERVER_NOT_RESPONDING = 'Ù';
	protected static final char VP_CONNECT_CANNOT_CONNECT = 'Ú';
	protected static final char VP_CONNECT_PROTOCOL_ERROR = 'Þ';
	protected static final char VP_CONNECT_BAD_LOGIN = 'à';
	protected static final char VP_CONNECT_UNREGISTERED = 'â';
	protected static final char VP_CONNECT_CANNOT_VERIFY = 'ã';
	protected static final char VP_CONNECT_GUEST_NAME_OCCUPIED = 'æ';
	protected static final char VP_CONNECT_ALREADY_SIGN_ON = 'ç';
	protected static final char VP_CONNECT_SIGNED_ON_AGAIN = 'è';
	protected static final char VP_CONNECT_GUEST_NAME_FORBIDDEN = 'é';
	protected static final char VP_CONNECT_REG_MODE_NOT_ALLOWED = 'ê';
	protected static final char VP_CONNECT_NOT_PRIVILEGED = 'ë';	
	protected static final char VP_CONNECT_DNS_TRANSIENT_ERROR = 'í';
	protected static final char VP_CONNECT_DNS_FATAL_ERROR = 'î';	
	protected static final char VP_CONNECT_BROKEN = 'ð';
	protected static final char VP_CONNECT_ABORTED = 'ñ';
	protected static final char VP_CONNECT_REFUSED = 'ò';
	protected static final char VP_CONNECT_RESET = 'ó';
	protected static final char VP_CONNECT_TIMEDOUT = 'ô';
	protected static final char VP_CONNECT_CLOSED = 'õ';
	/**
	 * Assigned from an int literal, so it is a plain numeric code. Like every label in toString's
	 * switch, it must differ from all other case values or the switch will not compile.
	 */
	protected static final char VP_ROOM_IS_FULL = 307;	

	/**
	 * Both fields stay zero unless the constructor sets them. An opCode of zero drops the opcode
	 * suffix from the fallback text.
	 */
	char opCode = 0;
	char errorCode = 0;
	
	//Interface to Resources (String literal strings)
	private static Resources resource = new Resources(); 

	public VpErrorCode(char op, char EC)
	{
		opCode = op;
		errorCode = EC;
	}

	public char getErrorCode()
	{
		return errorCode;
	}

	public char getOpCode()
	{
		return opCode;
	}

	public String toString()	{
		String sErrorString;
		// Only the error code chooses the text, and the op code matters only in the default
		// branch. Several codes fall through to share one string.
		switch (errorCode)
		{
		case VP_LIMITED_GUEST:
			sErrorString = "";
			break;
		case VpSock.VP_CONNECT_SERVER_CLOSED:
			sErrorString = "14";
			break;
		case 202:
			sErrorString = "1";
			break;
		case 214:
			sErrorString = "2";
			break;
		case VP_CONNECT_CANNOT_CONNECT:
			sErrorString = "3";
			break;
		case 219:
			sErrorString = "4";
			break;
		case VpSock.VP_CONNECT_THROWN_OUT:
			sErrorString = "5";
			break;
		case 221:
			sErrorString = "No such Community.";
			break;
		case 223:
			sErrorString = "7";
			break;
		case VP_CONNECT_BAD_LOGIN: 
			sErrorString = "8";
			break;
		case VP_CONNECT_UNREGISTERED: 
			sErrorString = "9";
			break;
		case VP_CONNECT_CANNOT_VERIFY: 
			sErrorString = "10";
			break;
		case VP_CONNECT_SIGNED_ON_AGAIN: 
			sErrorString = "11";
			break;
		case VP_CONNECT_GUEST_NAME_OCCUPIED: 
		case VP_CONNECT_ALREADY_SIGN_ON: 
		case VP_CONNECT_GUEST_NAME_FORBIDDEN: 
			sErrorString = "12";
			break;
		case VP_CONNECT_REG_MODE_NOT_ALLOWED: 
			sErrorString = "13";
			break;

		case VP_ROOM_IS_FULL:
		case VpSock.VP_GROUP_IS_CLOSED:
		case 701:
		case 703:
			sErrorString = "";
			break;

		case 1001:
			sErrorString = "Communication error - Invalid Request.";
			break;
		case 1002:
			sErrorString = "Communication Error - Invalid Data";
			break;

		default:
			// Any code without a case gets generic text. For example, errorCode 500 with opCode 3
			// gives "Unspecified error code = 500, opcode = 3", and with opCode 0 it gives just
			// "Unspecified error code = 500".
			sErrorString = "Unspecified error code = " + (int)errorCode;
			if(opCode != 0)
				sErrorString += ", opcode = " + (int)opCode;
			break;
		}

		return sErrorString;
	}
}
