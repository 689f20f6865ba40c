/*
 * Composes an outgoing IM, either to a known id with the name fixed or to a name the user types.
 * If text is submitted with no resolved id, or with a name that differs from the last one, the
 * window files a lookup through ImMngr.FindPeople, keeps the text pending and disables itself.
 * ImMngr later calls PeopleFound with results. A matching result sets the id and sends the pending
 * text. A send with a known id passes the text to ImMngr.SendInitial and closes the window.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import ubique.api.VpLocateInfo;

public class ImSend extends Frame
{
	private VpApplet	m_Applet = null;
	private int			m_id = 0;
	/**
	 * This is the key the window was registered under in ImMngr, which is 0 for the no-id
	 * constructor. Destroy clears that slot even after a lookup has changed m_id.
	 */
	private	int			m_regId = 0;
	private String		m_name = null;		// <- never gets modified externally
	/**
	 * Holds text submitted before the recipient's id was known; PeopleFound sends it once the name
	 * resolves, or drops it when bFound arrives without a match.
	 */
	private String		m_pendingMessage = null;
	private static		Resources resource = new Resources();

	// Gui Controls
	private	VpTextField	vtfSend = null;
	private TextField	tfName = null;
	private Button		btnAvailable = null;
	private Button		btnSend = null;

	public ImSend(VpApplet a)
	{
		super("");
		m_Applet = a;
	}

	public ImSend(VpApplet a, int id, String strName)
	{
		super("");

		m_Applet = a;
		m_id = id;
		m_regId = id;
		// Trimmed so it compares equal to the trimmed name box text in handleEvent.
		m_name = new String(strName.trim());
	}

	public void Create()
	{
		Panel		p;
		
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());
		p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
		p.add(new Label("", Label.LEFT));
		p.add(tfName = new TextField(16));
		add(BorderLayout.NORTH, p);
		add(BorderLayout.CENTER, vtfSend = new VpTextField(2));
		add(BorderLayout.SOUTH, p = new Panel());
		p.setLayout(new FlowLayout(FlowLayout.RIGHT));
		Container p2 = new Panel();
		p.add(p2);
		p2.setLayout(new GridLayout(1, 2, 5, 0));
		p2.add(btnSend = new Button(""));
		p2.add(btnAvailable = new Button(""));
		
		pack();
		
		m_Applet.GetImMngr().Cascade(this);
		show();

		if (m_name != null)
		{
			tfName.setText(m_name);
			tfName.disable();
			vtfSend.requestFocus();
		}
		else
			tfName.requestFocus();
	}

	public void Destroy()
	{
		m_Applet.GetImMngr().SetImDlg(m_regId, null);
		dispose();
	}

	// This gets called by the IM manager when a name has been looked up
	public boolean PeopleFound(VpLocateInfo i, boolean bFound)
	{
		// A result counts only when its name equals the requested one, ignoring case; returning
		// true makes ImMngr drop the find request.
		if (i != null && m_name.equalsIgnoreCase(m_Applet.GetName(i)))
		{
			m_id = i.getId();
			enable();
			setCursor(Frame.DEFAULT_CURSOR);
			
			if (m_pendingMessage != null)
			{
				vtfSend.setText(m_pendingMessage);
				// Posting through btnSend sends the pending text along the normal send path, now
				// with m_id set.
				postEvent(new Event(btnSend, Event.ACTION_EVENT, null));
			}
			else
			{
				MsgBox.Prompt(this,
						resource.format("",
						m_name));
				vtfSend.requestFocus();
			}

			return true;
		}
		else if (bFound)
		{
			// When bFound is set without a matching name, the window becomes usable again and the
			// pending text is discarded.
			enable();
			m_pendingMessage = null;
			setCursor(Frame.DEFAULT_CURSOR);
			MsgBox.Prompt(this,
					resource.format("",
					m_name));
		}
		// Clear the name text box if they didn't find that name
		
		tfName.setText("");
		show();
		return false;
	}

	public boolean action(Event e, Object arg)
	{
		if (e.target == btnAvailable)
		{
			onAvailable();
			return true;
		}
		else if (e.target == btnSend || e.target == tfName)
			return vtfSend.postEvent(new Event(vtfSend, Event.ACTION_EVENT, null));
		else
			return super.action(e, arg);
	}

	public boolean handleEvent(Event e)
	{
		if (e.id == Event.WINDOW_DESTROY)
		{
			Destroy();
			return true;
		}
		else if (e.id == 200001)	// text sent from the input field
		{
			// TODO: check id's are valid

			if ((m_id == 0 && tfName.getText().length() > 0) || (tfName.getText().trim().equals(m_name) == false))
			{
				// A lookup is needed when no id is known yet or the typed name differs from
				// m_name; for example, retyping a different name resets m_id to 0 here.
				m_id = 0;
				m_pendingMessage = (String)e.arg;
				onAvailable();
				// If the lookup was filed, the window is disabled and hidden until PeopleFound
				// shows it or sends the text; otherwise it stays visible.
				if (!isEnabled())
					hide();
				
				return true;
			}
			else if (m_id != 0)
			{
				m_Applet.GetImMngr().SendInitial(m_id, (String)e.arg);
				// Destroy unregisters under m_regId, so a window opened under id 0 frees that slot
				// even though it sent to a looked-up id.
				Destroy();
				return true;
			}
		}
		
		return super.handleEvent(e);
	}

	public void onAvailable()
	{
		m_name = new String(tfName.getText().trim());
		
		if (m_name.length() == 0)
		{
			tfName.requestFocus();
			return;
		}
		
		// the reply is handled under the client's lock, so it waits until the request is filed and this window disabled
		synchronized (m_Applet.GetPlace())
		{
		// If the request failed. Post a message saying so.
		if (m_Applet.GetImMngr().FindPeople(m_name, this) == 0)
		{
			// A request code of 0 means the lookup could not be filed, so the window stays
			// enabled.
			MsgBox.Prompt(this,
					resource.format("",
					m_name));
		}
		else
		{
			setCursor(Frame.WAIT_CURSOR);
			disable();
		}
		}
	}
};
