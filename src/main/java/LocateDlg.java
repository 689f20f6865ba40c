/*
 * Runs a single search window for locating people. The entered text is sent through the applet's
 * place as a locate request. Replies come back through the static PeopleFound, which passes them
 * to the open window; the window keeps only those whose request id matches the last one issued.
 * Each reply becomes a fixed-width row in the result list, and its info is kept at the same index
 * in locateVector, so a list index selects the info used by the identity, instant message and
 * go-to buttons. Create and Destroy keep at most one window in locateDialog.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

import ubique.api.VpLocateInfo;
import ubique.api.VpPlaceInfo;

public class LocateDlg extends Frame
{
    private static Resources resource = new Resources();
	/**
	 * The one open window, or null; Create, Destroy and PeopleFound all go through this field.
	 */
	protected static LocateDlg locateDialog = null;
	/**
	 * Holds one VpLocateInfo per list row, in the same order as lFound's items.
	 */
	private Vector locateVector = new Vector(0,32);
	private VpApplet   m_Applet = null;
    /**
     * Id of the pending locate request; 0 means none, so replies to a stopped or finished search
     * are ignored.
     */
    private char m_RequestId = 0; 
    /**
     * Index of the selected row, or -1 when no row is selected.
     */
    private int m_SelectedItem = -1;
	private TextField tfFind;
	private Button bLocate;
	private Button bStopSearch;
	private Checkbox chbExactMatch;
	private Checkbox chbCase;
	private List lFound;
	private Button bIdentity;
	private Button bIM;
	private Button bGoTo;

    public void AddEntry(VpLocateInfo locResult)
    {
        final int MAXLENGTH = 19;
		String _chatName = " " + m_Applet.GetName(locResult) + "  ";
        int attemptsLeft = 3;
        String ending = "";
        // Shortens the padded name to at most 19 chars: the first pass cuts 3 chars and later
        // passes cut 4. A 20-char name is 23 long once padded; it drops to 20, then to 16.
        while (_chatName.length() > MAXLENGTH) {
            _chatName = _chatName.substring(0, _chatName.length() - attemptsLeft) + ending;
            ending = "";
            attemptsLeft = 4;
        } 
		String _place;
		if(locResult.isPlacePrivate())
		{
			_place = "";
		}
		else
		{
			_place = NewName(locResult.getPlaceInfo().getTitle());
			if(_place.length() == 0)
			{
				_place = NewName(locResult.getPlaceInfo().getName());
				if(_place.length() == 0)
					_place = "";
			}
		}
        final int COLUMNBASE = 20;   
		StringBuffer sbEntry = new StringBuffer(_chatName);
     		
		// Pads with spaces up to column 20 so places line up in the list's fixed font; since the
		// name is at most 19 chars, at least one space always separates name and place.
		while (sbEntry.length() < COLUMNBASE)
			sbEntry.insert(sbEntry.length(), ' ');
		sbEntry.append(_place);
		if (locResult.isParentRow())
			sbEntry.append("" + locResult.getParentName());
		byte cRep = locResult.getPlaceInfo().getRepCount();
		// The place's repetition count is appended as its absolute value unless it is 1.
		if (cRep != 1)
			sbEntry.append("" + Math.abs(cRep) + "");
		lFound.addItem(sbEntry.toString());
		locateVector.addElement(locResult);
		// Brings the window forward when the first result of a search arrives.
		if (locateVector.size() == 1)
		    toFront();           
	}

	public static void Create(VpApplet Applet)
	{
		// Only the first call builds, sizes, centres and shows the window; later calls just
		// refocus the existing one.
		if(locateDialog == null)
	    {
			locateDialog = new LocateDlg(Applet);
			locateDialog.pack();
			VpApplet.centerComponent(locateDialog);
			locateDialog.show();
	    }

	    locateDialog.requestFocus();
	}

	private void CreateControls()
	{
		setLayout(new GridBagLayout());

		Constrains.Set(this,new Label(""),0,0,1,1,0,GridBagConstraints.NORTHWEST,0,0,3,3,0,0);
		Constrains.Set(this,tfFind = new TextField(30),1,0,1,1,2,GridBagConstraints.NORTHWEST,1,0,3,0,0,0);

		// Add two vertically-adjacent buttons:
		Panel panJoinCancel = new Panel();
		panJoinCancel.setLayout(new GridLayout(2,1,0,3));
		panJoinCancel.add(bLocate = new Button(""));
		panJoinCancel.add(bStopSearch = new Button(""));
		Constrains.Set(this,panJoinCancel,2,0,1,2,0,GridBagConstraints.NORTHEAST,0,0,3,3,3,3);

		// Add two vertically-adjacent checkboxes:
		Panel panCheckboxes = new Panel();
		panCheckboxes.setLayout(new GridLayout(2,1));
		panCheckboxes.add(chbExactMatch = new Checkbox(""));
		panCheckboxes.add(chbCase = new Checkbox(""));
		Constrains.Set(this,panCheckboxes,1,1,1,3);
	
		lFound = new List(5,false);
		lFound.setBackground(Color.white);
		lFound.setFont(StaticProps.m_FixedFont);
		Constrains.Set(this,lFound,0,4,3,1,1,GridBagConstraints.NORTHWEST,1,1,0,3,0,3);

		Panel panButtons = new Panel();
		panButtons.setLayout(new GridLayout(1,3,7,0));
		panButtons.add(bIdentity = new Button(""));
		panButtons.add(bIM = new Button(""));
		panButtons.add(bGoTo = new Button(""));
		Constrains.Set(this,panButtons,0,5,3,1,0,GridBagConstraints.NORTHEAST,0,0,8,3,3,3);
	}

	public static void Destroy()
	{
		if(locateDialog != null)
		{
			locateDialog.dispose();
			// Clearing the field lets the next Create build a fresh window and makes PeopleFound
			// drop any later replies.
			locateDialog = null;
		}
	}

	private LocateDlg(VpApplet Applet)
	{
		super("");
	  	m_Applet = Applet;

		setBackground(Color.lightGray);
		setFont(StaticProps.m_DialogFont);

		// Construct controls:
		CreateControls();
	
		// Initialize controls:
		setSearchEnabled(true);
		setActionEnabled(false);
	}
	
    private boolean Located(char requestId, VpLocateInfo locResult, boolean bNoMore)
    {
        // A reply with any other id belongs to an older or stopped search; returning false reports
        // it as unhandled.
        if (m_RequestId != requestId)
            return false;

		if(locResult != null)
        {
			AddEntry(locResult);
			// On the last result the search controls are re-enabled, the request id is cleared and
			// the first row is selected, so the action buttons have an item to work on.
			if (bNoMore)
            {               
                setSearchEnabled(true);                
                setActionEnabled(true);
                m_RequestId = 0;
				lFound.select(0);
				SelectedEntry(0);
			}               
		}
		else
        {
			// A null result ends the search as if Stop were pressed, then shows a prompt.
			onStop();
			MsgBox.Prompt(this,"");
		}
		    
		return true;
	}

	private String NewName(String str)
	{
		return (str == null ? "" : str.trim());
	}
		
	/**
	 * Synchronized on the class, so replies are checked and delivered one at a time; returns false
	 * when no window is open.
	 */
	public static synchronized boolean PeopleFound(char requestId, VpLocateInfo locResult, boolean bNoMore)
	{
		if(locateDialog != null)
			return locateDialog.Located(requestId, locResult, bNoMore);
		return false;
	}

	private void SelectedEntry(int i)
   	{
   	   // An index past the end of the list leaves no row selected, the same as -1.
   	   m_SelectedItem = i < locateVector.size() ? i : -1;
	   if(i >= 0)
	   {
		   VpLocateInfo vpLoc = (VpLocateInfo)locateVector.elementAt(i);
		   // Go-to is enabled only when the result's place has a non-blank name.
		   bGoTo.enable(NewName(vpLoc.getPlaceInfo().getName()).length() > 0);
	   }
   	}

	public boolean action(Event evt,Object arg)
	{
		if(evt.target == bLocate || evt.target == tfFind)
			return onLocate();
	
		if(evt.target == bStopSearch)
			return onStop();
	
		// Any other button, and a double-click on the list (which AWT reports as an action), acts
		// on the selected row.
		if(evt.target instanceof Button || evt.target instanceof List)
		{
			if(m_SelectedItem < 0)
			{
				MsgBox.Prompt(this,"");
				return false;
			}
			
			VpLocateInfo locResult = (VpLocateInfo)locateVector.elementAt(m_SelectedItem);
			if(evt.target == bIM)
			{
				m_Applet.onIM(locResult);
				return true;
			}

			if(evt.target == bIdentity)
			{
				m_Applet.onIdentity(locResult);
				return true;
			}

			String name = locResult.getPlaceInfo().getName().trim();
			if(name.length() > 0)
			{
				// A parent-row result first moves to that row. If the place name and repetition
				// count already match the current place, only the auditorium is reloaded, and only
				// for a parent row; otherwise the applet travels to the named place.
				if(locResult.isParentRow())
					m_Applet.moveToRow(locResult.getParentId());

				VpPlaceInfo oldVpInfo = m_Applet.VP.getPlaceInfo();
				VpPlaceInfo newVpInfo = locResult.getPlaceInfo();
				if(oldVpInfo.getName().equals(newVpInfo.getName()) &&
					oldVpInfo.getRepCount() == newVpInfo.getRepCount())
				{
					if(locResult.isParentRow())
						m_Applet.loadAuditorium(false);
				}
				else
					m_Applet.goToPlace(name,newVpInfo.getRepCount());

				Destroy();
			}
			else
				MsgBox.Prompt(this,"");

			return true;
		}

		return super.action(evt,arg);
	}

	public boolean handleEvent(Event evt)
	{
		switch(evt.id) 
		{
		case Event.GOT_FOCUS:
			// Every focus event returns true, but focus moves to the find field only when the
			// window itself gained focus.
			if(evt.target instanceof LocateDlg)
				 tfFind.requestFocus();
				 return true;
		case Event.LIST_SELECT:
			if(evt.target == lFound)
			{
				SelectedEntry(lFound.getSelectedIndex());
				return true;
			}
			return super.handleEvent(evt);
		case Event.WINDOW_DESTROY:
			Destroy();
			return true;
		}
		
		return super.handleEvent(evt);
	}

	private synchronized boolean onLocate()
	{
		String pattern = new String(tfFind.getText());
		// An empty pattern sends no request.
		if(pattern.length() == 0)
			return false;

		// Old results are cleared before a new search so list rows and locateVector stay aligned
		// from index 0.
		if(locateVector.size() != 0)
	   	{
			locateVector.setSize(0);
			locateVector.trimToSize();
			lFound.clear();
			m_SelectedItem = -1;
	   	}

		// the reply is handled under the client's lock, so it waits until the request id is kept and the search disabled
		synchronized (m_Applet.GetPlace())
		{
		m_RequestId = m_Applet.GetPlace().VPLocate(pattern,chbCase.getState(),chbExactMatch.getState());
		// An id of 0 means no request was issued, so a prompt is shown and the controls stay as
		// they were.
		if (m_RequestId == 0)
			MsgBox.Prompt(this,"");
		else
		{
			setSearchEnabled(false);	
        		setActionEnabled(false);
		}	
		}
		return true;
	}

	private boolean onStop()
	{
		setSearchEnabled(true);
		setActionEnabled(false);
		m_RequestId = 0;
		return true;
	}

	private void setActionEnabled(boolean bEnable)
	{
		lFound.enable(bEnable);
		bIM.enable(bEnable);
		bIdentity.enable(bEnable);
		bGoTo.enable(bEnable);
	}

	private void setSearchEnabled(boolean bEnable)
	{
		bLocate.enable(bEnable);
		// Stop is enabled exactly when Locate is disabled, so only one of the two can be pressed
		// at a time.
		bStopSearch.enable(!bEnable);
		tfFind.enable(bEnable);
		tfFind.requestFocus();
	}
}
