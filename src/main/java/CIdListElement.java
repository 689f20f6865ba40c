/*
 * Holds one list entry: an id, an ignore flag and an optional window opened for it.
 * CloseAttachedDlg asks that window to close by posting it a WINDOW_DESTROY event instead of
 * disposing it directly.
 */
import java.awt.Event;
import java.awt.Window;

/**
* 	Class:CIdListElement
**/
class CIdListElement 
{
// Data Members
	public int		m_id = 0;
	public boolean	m_bIgnore = false;
	public Window 	m_IdSeeDlg = null;

// Constructor
	public CIdListElement(int id, boolean bIgnore, Window idSeeDlg)		
	{
		m_id = id;
		m_bIgnore = bIgnore;
		m_IdSeeDlg = idSeeDlg;
	}

// non-static Methods
	public void CloseAttachedDlg()
	{
		// Does nothing when no window is attached.
		if (m_IdSeeDlg != null)
			m_IdSeeDlg.postEvent (new Event (m_IdSeeDlg, Event.WINDOW_DESTROY, null));
	}
	
	public int  GetId()
	{
		return m_id;
	}

	public Window  GetViewIdDlg()
	{
		return m_IdSeeDlg;
	}

	public boolean  IsIgnored()
	{
		return m_bIgnore;
	}

	public void SetIgnore (boolean ignore)
	{
		m_bIgnore = ignore;
	}
	
	public void SetViewIdDlg (Window idSeeDlg)
	{
		m_IdSeeDlg = idSeeDlg;
	}
}
