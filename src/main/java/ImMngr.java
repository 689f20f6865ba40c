import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;

import ubique.api.VpLocateInfo;

//////////////////////////////////////////////////////////////////////////////
// PURPOSE:
//	Keeps track of IM activity
//////////////////////////////////////////////////////////////////////////////
public class ImMngr extends Hashtable implements IFaceImMngr
{
	private VpApplet		m_Applet = null;
	private Hashtable		m_Requests;
	private Dimension 		m_InitialPlace;

	public ImMngr(VpApplet a)
	{
		// declaring a starting capacity of 32 entries is an optimization. The
		// default would be 11.
		super(32);
		m_Applet = a;
		m_Requests = new Hashtable();
		m_InitialPlace = new Dimension(-1, -1);
	}

	// This gets called when somebody sends you an IM.
	public void Arrived(int id, String strName, String txt)
	{
		ImPage  w;
		CImInfo i;
		
		i = Find(id);
		if (i == null)
		{
			i = new CImInfo(id, null);
			put(new Integer(id), i);
		}
		
		w = i.m_CallerDlg;
		if (w == null)
		{
			w = new ImPage(m_Applet, id, strName);
			w.Create();
			i.m_CallerDlg = w;
			Cascade(w);
		}
		else
		{
			w.show();
			w.requestFocus();
		}
		
		if (i.m_InitialMsg != null)
		{
			w.write(m_Applet.GetMyName(), i.m_InitialMsg, new Integer(0));
			i.m_InitialMsg = null;
		}
		
		w.write(strName, txt, new Integer(1));
	}
	
	public void Cascade(Frame f)
	{
		//	get the screen size in pixels
		Dimension d = f.getToolkit().getScreenSize();
		Dimension frameSize = f.size();
	
		if (m_InitialPlace.width == -1)
		{
			m_InitialPlace.width = d.width / 10;
			m_InitialPlace.height = d.height / 10;
		}
		else
		{
			m_InitialPlace.width += 30;
			m_InitialPlace.height += 23;
		}
	
		// check to see if the new window is off screen (one that is at the first place already stays there)
		if (m_InitialPlace.width != d.width / 10 && ((m_InitialPlace.width + frameSize.width > d.width) ||
			(m_InitialPlace.height + frameSize.height > d.height)))
		{
			m_InitialPlace.width = -1;
			Cascade(f);			// start over
		}

		f.reshape(m_InitialPlace.width, m_InitialPlace.height, frameSize.width, frameSize.height);
	}

	// This gets called when one of our IM windows has been closed,
	//	so we delete the IM information on this session.
	public void Close(int id)
	{
		CImInfo i;
		
		i = Find(id);
		if (i != null)
			remove(new Integer(i.m_id));
	}

	void Denied(int id)
	{
		CImInfo i;
		
		i = Find(id);
		if (i == null)
			return;
	}
	
	CImInfo Find(int id)
	{
		return (CImInfo)get(new Integer(id));
	}

	CImInfo FindFindReq(char nFindRequest)
	{
		return (CImInfo)m_Requests.get(new Character(nFindRequest));
	}

	public Frame FindImPageDlg(int id)
	{
		CImInfo i = Find(id);

		if (i != null)
			return i.m_CallerDlg;

		return null;
	}

	// This searches for a name specified and notifies a dialog when a match is found.
	public int FindPeople(String strName, ImSend dlgToNotify)
	{
		char nFindRequest = m_Applet.GetPlace().VPLocate(strName, false, true);
		CImInfo ia = new CImInfo(dlgToNotify);

		m_Requests.put(new Character(nFindRequest), ia);
		
		return nFindRequest;
	}

	private Window GetImDlg(int id)
	{
		CImInfo i;
		
		i = Find(id);
		if (i != null)
			return i.m_ImSendDlg;
		
		return null;
	}

	public void OpenImDlg()
	{
		Window w;
		
		w = GetImDlg(0);
		if (w != null)
		{
			w.show();
			w.requestFocus();
		}
		else
		{
			ImSend imSendDlg = new ImSend(m_Applet);

			SetImDlg(0, imSendDlg);
			imSendDlg.Create();
		}
	}
	
	public void OpenImDlg(int id, String strName)
	{
		Window  w;
		Frame   f;
		
		// first, see if we currently have an IM dialog for this id
		w = GetImDlg(id);
		if (w != null)
		{
			w.show();
			w.requestFocus();
		}
		else
		{
			// next, see if we have a window currently open from this
			//	id sending this one an IM. If so, bring it forward.
			
			f = FindImPageDlg(id);
			if (f != null)
			{
				f.show();
				f.requestFocus();
			}
			else
			{
				ImSend dlg = new ImSend(m_Applet, id, strName);
	
				SetImDlg(id, dlg);
				dlg.Create();
			}
		}
	}

	public boolean PeopleFound(char nFindRequest, VpLocateInfo li, boolean bFound)
	{
		CImInfo  ia = FindFindReq(nFindRequest);

		if (ia != null && ia.m_ImSendDlg != null)
		{
			if (ia.m_ImSendDlg.PeopleFound(li, bFound) || bFound)  // remove this find request
			{
				m_Requests.remove(new Character(nFindRequest));

				return false;
			}
			else
				return true;
		}
		return false;
	}

	public void RemoveFindRequest(char nFindRequest)
	{
		if (FindFindReq(nFindRequest) != null)  // remove this find request
			m_Requests.remove(new Character(nFindRequest));
	}

	public void Reset()
	{
		CImInfo		vev;
		Enumeration	en;

		en = elements();
		
		while (en.hasMoreElements())
		{
			vev = (CImInfo)en.nextElement();
			
			if (vev != null)
				vev.CloseAttachedDlg();
		}
		
		clear();
	}

	public void Send(int id, String txt)
	{
		m_Applet.Say(id, txt);
	}
	
	public void SendInitial(int id, String strTxt)
	{
		CImInfo i;
		
		i = Find(id);
		if (i == null)
		{
			i = new CImInfo(id, strTxt);
			put(new Integer(id), i);
		}
		else
		{
			// we've already put our dialog into the array
			
			if (i.m_CallerDlg != null)
				i.m_CallerDlg.write(m_Applet.GetMyName(), strTxt, new Integer(0));
			else
				i.m_InitialMsg = strTxt;
		}
		m_Applet.Say(id, strTxt);
	}

	public void SetImDlg(int id, ImSend dlg)
	{
		CImInfo i;
		
		i = Find(id);
		if (i != null)
			i.m_ImSendDlg = dlg;
		else
		{
			i = new CImInfo(id, null);
			i.m_ImSendDlg = dlg;
			put(new Integer(id), i);
		}
	}
};
