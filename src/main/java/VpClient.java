import java.util.Hashtable;

import ubique.api.VpAttribute;
import ubique.api.VpConvert;
import ubique.api.VpGroupInfo;
import ubique.api.VpLocateInfo;
import ubique.api.VpMember;
import ubique.api.VpMemberInfo;
import ubique.api.VpPlaceInfo;
import ubique.api.VpPresenceInfo;
import ubique.api.VpService;
import ubique.api.VpSock;

/**
 * This class adapts VpSock to the implementation requirement of the Java applet version of PeopleWindow.
 */
public class VpClient extends VpSock
{	//Reference to the Applet instance. This is set by setApplet method.
	private VpApplet m_Applet = null;
	
	//Interface to Resources (String literal strings)
	private Resources resource = new Resources();
	
	//Interface to string encoding convertion
	protected VpConvert convert = new VpConvert();
	
	//Flag indicating if logged in user has been blocked.
	private boolean m_bBlocked = false;

	private static char reqID = 0;

	VpClient()
	{
	}	

	public String GetAttributeString(char type)
	{
		String sValue = null;
		Hashtable attribs = getAttributes();
		if (attribs != null)
		{
			VpAttribute attr = (VpAttribute)attribs.get(new Character(type));
			if (attr != null)
				sValue = attr.getStringValue();
		}
		return sValue;
	}
	
	public boolean GetBooleanAttribute(char type)
	{
		return "true".equalsIgnoreCase(GetAttributeString(type));
	}

	public boolean IsBlocked()
	{
		return m_bBlocked;
	}

	
	public char VPLocate(String sName, boolean bCaseSensitive, boolean bExactMatch)
	{
		reqID++;
		if (reqID == 0)
			reqID = 1;

		return locate(reqID, sName, bCaseSensitive, bExactMatch, 0 ) ? reqID : 0;
	}
	
	public boolean VPSay(int idTo, String s)
	{
		int iSize = s.length();
		
		//Return value of this method.
		boolean bReturn = false;
		
		//Flag indicating if the string has only single-byte chars.
		boolean bAscii = true;
		
		for (int i=0; i<iSize && bAscii; i++)
			if ((s.charAt(i) >> 8) != 0)
				bAscii = false;
		
		if (bAscii)
			bReturn = send(idTo, VP_SEND_CHAT, s, null);
		else
		{
			//The last char of the converted string holds the encoded byte count.
			String sjis = convert.toSJIS(s);
			byte[] buf = new byte[sjis.charAt(sjis.length()-1)+3];	
	
			//Position of buf to insert next data
			int posInBuf = 3;	
	
			buf[0] = VPO_NON_ROMAN;
			buf[1] = VPO_JAPANESE;
			for (int i=0; i<sjis.length()-1; i++)
			{
				char ch = sjis.charAt(i);
				int high  = ch >> 8;
				int low = ch & 0xff;
				
				if (high == 0)
					buf[posInBuf++]  = (byte)low;
				else
				{
					buf[posInBuf++] = (byte)high;
					buf[posInBuf++] = (byte)low;
				}
			}
			
			// one byte holds counts up to 255; a longer text is read to the end of the data
			buf[2]  = (byte)Math.min(sjis.charAt(sjis.length()-1), 255);
			
			bReturn = send(idTo, VP_SEND_CHAT, "[Japanese text]", buf);
		}
		
		return bReturn;
	}

	public boolean VPSend(int idTo, byte[] aData)
	{
		return send(idTo, VP_SEND_CHAT, " ", aData);
	}


	/**
	 * VpSock callback. Display an informative message.
	 * @param msg String The message to display.
	 */
	protected void onAdminMessage(String msg)
	{
		MsgBox.Prompt(m_Applet.getFrame(), msg);
	}


	/**
	 * VpSock callback.
	 */
	protected void onBlock(char nCase, int blocks)
	{
		if (nCase == VP_BLOCK_INTERACTION)
			m_bBlocked = true;
	}

	protected void onBroadcast(String url, String nick, String href, byte[] attributes, char type, char duration, byte[] subMime)
	{
		if (url.length() > 0)
			m_Applet.onVPBroadcast(url, Math.abs(duration), type == BCAST_JAVA);	
	}

	protected void onCommunityOpDenied(char op, char error_code)
	{
		MsgBox.Prompt(m_Applet.getFrame(), new VpErrorCode(op, error_code).toString());
	}

	protected void onCreateGroup(VpGroupInfo groupInfo)
	{
		m_Applet.UpdateList();
	}

	protected void onDestroyGroup(VpGroupInfo groupInfo)
	{
		m_Applet.UpdateList();
	}

	protected void onDisconnect(String reason, char code)
	{
		m_Applet.onVPDisconnected(code);	
	}

	protected void onEnterRoom(VpMemberInfo myInfo)
	{
		m_Applet.onVPEnteredRoom(myInfo);
	}

	protected boolean onEnumPlaces(int reqID, int groupID, int idx, int numRecords, boolean moreToCome, VpPlaceInfo info, char opCode)
	{
		return true;
	}

	protected void onJoinGroup(VpPresenceInfo presenceInfo, VpGroupInfo groupInfo)
	{
		m_Applet.onVPJoinedGroup(presenceInfo, groupInfo);
	}

	protected void onKickFromGroup(int member)
	{
	}

	protected void onKickFromRoom()
	{
		m_Applet.onVPExpelledFromRoom();
	}

	protected void onLeaveGroup(VpPresenceInfo presenceInfo, VpGroupInfo groupInfo)
	{
		m_Applet.onVPLeftGroup(presenceInfo, groupInfo);
	}

	protected void onLeaveRoom(VpMemberInfo memberInfo)
	{
		m_Applet.onVPLeftRoom(memberInfo);
	}


	protected boolean onLocate(int count, int index, char requestId, VpLocateInfo locateInfo)
	{
		boolean bNoMore = (count == index);
		
		if (LocateDlg.PeopleFound(requestId, locateInfo, bNoMore))
			return true;
		
		if (m_Applet.GetImMngr().PeopleFound(requestId, locateInfo, bNoMore))
			return true;
		
		return false;
	}

	protected void onNavigate(String placeName, char op_code)
	{
		m_Applet.onVPNavigated(placeName, op_code);
	}

	protected void onPlaceOpDenied(char op, char error_code)
	{
		MsgBox.Prompt(m_Applet.getFrame(), new VpErrorCode(op, error_code).toString());
		m_Applet.UpdateList();
	}

	/**
	 * VpSock callback. Handles incoming text messages and the binary data
	 * attached to them. Messages carrying special commands are not displayed.
	 */
	protected void onSend(int idFrom, String name, String fullname, int idTo, char mime, String txt, byte[] binary)	
	{
		String processedText = new String();
		
		//Process message only if it is a text message.
		switch(mime)	{
			case VP_SEND_CHAT:
				break;
			default:
				return;
		}

		if (m_Applet.IsIgnored(idFrom))
		{
			//Ignore certain user. 
			return;
		}
		
		//Process the binary data if it exist.
		if( binary != null && binary.length > 1)	{
			switch(binary[0])	{	
			case VPO_TEXT:	{
				break;
			}
			case 1:	{
				if(binary.length > 3 && binary.length >= (3 + (binary[2] & 0xff)))	//Make sure that we have enough data.
				{
					//processedText is in the form of, "[Japanese text] (EUC DATA)"
					if( txt == null)	{
						processedText = "";
					}
					else	{
						processedText = txt;
					}
					processedText += " (" + new String(binary, 0, 3, (binary[2] & 0xff)) + ")";
					txt = processedText;
				}
				break;
			}
			case VPO_NON_ROMAN:	{
				//Replace the placeholder text with the decoded message.
				if(binary.length >= 3 && binary[1] == VPO_JAPANESE && binary.length >= (3 + (binary[2] & 0xff)))
					txt = convert.toUNICODE(binary, 3, binary.length > 258 ? binary.length - 3 : (binary[2] & 0xff));
				break;
			}
			case 6:	{	//Send GetClientInfo return.
				//Make sure that we have a buffer with at least 3 bytes to process.
				if(binary.length > 3 && binary[1] == 0x01)	{
					if( binary[2] == 0x00 || binary[2] == 0x01 )	{
						byte[] data = new byte[18];
						data[0] = 0x06; data[1] = 0x01; data[2] = 0x03;
						data[3] = 0x06;	//Application type code for Java Client.
						this.send(idFrom, VP_SEND_CHAT, "I'm a Java Client!", data);
						return;
					}
				}
				//Don't display the message as it contained data not intended for user to see.
				byte[] data = new byte[2 + binary.length];
				data[0] = VPO_DONOT_UNDERSTAND;	data[1] = 0x00;	//Failure
				this.send(idFrom, VP_SEND_CHAT, null, data);
				return;
			}
			case VPO_AUDITORIUM:  {	//idProp
				switch (binary[1])
				{
					case VPO_AUDITORIUM_VOTEON: //Vote
					{
						VpMember m_member = this.findMember(idFrom);
						if ((m_member != null) && m_member.getInfo().isHost() && (m_Applet.m_AudMngr != null))
							m_Applet.m_AudMngr.onVote(txt);
						break;
					}
					default:
						break;
						
				}
				//Do not display the message if it is a special command.
				return;
			}
			case VPO_DONOT_UNDERSTAND: 
				//Do not display the message it is a special command.
				return;
			default:	{	//Send GetClientInfo return for unsupported binaries.
				byte[] data = new byte[2 + binary.length];
				data[0] = VPO_DONOT_UNDERSTAND;	data[1] = 0x00;	//Failure
				this.send(idFrom, VP_SEND_CHAT, null, data);
				return;
			}
			}
		}

		//If the message is WHISPER, (i.e. idTo is my id), we want to display
		//in a separate chat window. Create this chat window.
		VpMemberInfo myInfo = getMyselfInfo();
		if (idTo == myInfo.getId())
			m_Applet.onVPWhispered(idFrom, name, fullname, txt);
		else
			m_Applet.onVPSend(idFrom, name, fullname, idTo, txt);
	}

	protected void onSendFromService(int idFrom, int toService, char topic, String txt, byte[] binary)
	{
		if (m_Applet.m_AudMngr != null)
			m_Applet.m_AudMngr.onSendFromService(idFrom, toService, topic, txt, binary);
	}

	protected void onServiceUpdated(char serviceID)
	{
		switch(serviceID)
		{
		case VpService.VP_MT_SERV_QM:
			//Join request services is updated. Notify AudioMngr if
			//it exists for queue manager info.
			if (m_Applet.m_AudMngr != null && m_Applet.m_AudMngr.getQMId() == 0 && getPlaceInfo().isAuditorium())
			{
				VpService service = (VpService)getServices().get(new Character(serviceID));
				if (service != null)
					m_Applet.m_AudMngr.setQMId(service.getId());
			}
			break;
		}
	}

	protected void onSetPresenceInfo(VpPresenceInfo p)
	{
		m_Applet.UpdateList();
	}

	protected void onSignOff(char op_code)
	{
    	m_Applet.onVPSignedOff(op_code);
	}

	protected void onSignOn()
	{
		m_Applet.onVPSignedOn();
	}


	/**
	 * VpSock callback.
	 */
	protected void onUnBlock(byte what)
	{
		//Unblock Self.
		if (what == 1)
			m_bBlocked = false;
	}
		
	protected void onWarn(String text)
	{
		MsgBox.Prompt(m_Applet.getFrame(), text);
	}

	/**
	 * Setter method to set m_Applet.
	 * @param applet the instance of VpApplet.
	 */
	public void setApplet(VpApplet applet)
	{
		m_Applet = applet; 
	}
}
