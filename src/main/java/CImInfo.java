/*
 * Pairs an id and initial message, or an ImSend dialog with id 0, with the dialogs opened for it.
 * CloseAttachedDlg posts WINDOW_DESTROY to each attached dialog that is not null.
 */
import java.awt.Event;

/**
* Class:CImInfo
**/
class CImInfo
{
// Data Members
	int 	m_id;
	String	m_InitialMsg;
	ImPage	m_CallerDlg;
	ImSend	m_ImSendDlg = null;

// Constructor
	public CImInfo(int id, String InitialMsg)
	{
		m_id = id;
		m_InitialMsg = InitialMsg;
		m_CallerDlg = null;
	}
	
	public CImInfo(ImSend ImSendDlg)
	{
		m_ImSendDlg = ImSendDlg;
		m_id = 0;
	}

// Non-static Methods
	public void CloseAttachedDlg()
	{
		if (m_ImSendDlg != null)
  			m_ImSendDlg.postEvent (new Event (m_ImSendDlg, Event.WINDOW_DESTROY, null));
  			
  		if (m_CallerDlg != null)
  			m_CallerDlg.postEvent (new Event (m_CallerDlg, Event.WINDOW_DESTROY, null));
	}
}
