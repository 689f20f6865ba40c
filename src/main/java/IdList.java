import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;

import ubique.api.VpPresenceInfo;

//////////////////////////////////////////////////////////////////////////////
// PURPOSE:
//	This dictionary maintains information on every Id that we are
//  interested in. This includes implementing an Ignore list, and
//  keeping track of any View Id Dialogs that are open.
//////////////////////////////////////////////////////////////////////////////
public class IdList extends Hashtable implements IFaceIdList
{
	VpApplet		m_Applet;
	
	public IdList(VpApplet vApplet)
	{
		// declaring a starting capacity of 32 entries is an optimization. The
		// default would be 11.
		super(32);
		
		m_Applet = vApplet;
	}
	
	private ViewPrIdDlg CreateViewIdDlg(VpPresenceInfo pi)
	{
		ViewPrIdDlg vpiCreate = new ViewPrIdDlg(m_Applet);
		
		SetViewIdDlg(pi.getId(), vpiCreate);
		vpiCreate.Create(pi, IsIgnored(pi.getId()));

		return vpiCreate;
	}

	private ViewPrIdDlg GetViewIdDlg(int i)
	{
		CIdListElement	vep;

		vep = Lookup(i);
		
		if (vep != null)
			return (ViewPrIdDlg)vep.GetViewIdDlg();
		else
			return null;
	}

	public boolean IsIgnored (int id)
	{
		CIdListElement	vep;

		vep = Lookup(id);
		if (vep!=null)
			return vep.IsIgnored ();
		else
			return false;
	}
	
	private CIdListElement Lookup(int i)
	{
		return (CIdListElement)(get(new Integer(i)));
	}

	public ViewPrIdDlg OpenViewIdDlg(VpPresenceInfo pi)
	{
		ViewPrIdDlg	vpi = GetViewIdDlg(pi.getId());

		// if there's already a view id dialog open for the specified id,
		//	then show and request focus. Else, create it.
		
		if (vpi != null)
		{
			vpi.show();
			vpi.requestFocus();
		}
		else
			vpi = CreateViewIdDlg(pi);
		
		return vpi;
	}

	private void RemoveIfDummy(CIdListElement vep)
	{
		// if this element was created just to store a ViewIdDlg,
		//	but the ViewIdDlg is already gone, and the Ignore
		//	flag is false, then it's no longer needed.
		if (vep.IsIgnored() || vep.GetViewIdDlg() != null)
			return;
		
		remove(new Integer(vep.GetId()));
	}

	public void Reset()
	{
		CIdListElement	vev;
		Enumeration		en;

		en = elements();
		
		while (en.hasMoreElements())
		{
			vev = (CIdListElement)en.nextElement();
			vev.CloseAttachedDlg();
		}
		
		clear();
	}

	public void SetIgnore(int id, boolean bIgnore)
	{
		CIdListElement	vep;

		vep = Lookup(id);
		if (vep != null)
			vep.SetIgnore(bIgnore);
		else
		{
			vep = new CIdListElement(id, bIgnore, null);
			put(new Integer(id), vep);
		}
		
		m_Applet.UpdateList();
		RemoveIfDummy(vep);
	}
	
	public void SetViewIdDlg(int id, Window w)
	{
		CIdListElement	vep;

		vep = Lookup(id);
		if (vep != null)
			vep.SetViewIdDlg(w);
		else
		{
			vep = new CIdListElement(id, false, w);
			put(new Integer(id), vep);
		}
		
		RemoveIfDummy(vep);
	}
};
