/*
 * Runs the chat applet: it shows a LeftPanel and registers a VpAppletPart under the page's
 * contextId so chat events reach it. Say posts outgoing text through VpPartRelay, while
 * handleEvent takes incoming events in the part's id range and writes transcript lines,
 * separators, enable state and status text to the panel. On most platforms start forces a large
 * size and paint then sizes the panel to the clip rectangle it receives.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ChatApplet extends Applet
{
// Data Members
	private		LeftPanel		m_LeftPanel = null;

	int		ContextId = -1;

	public	Color	BackgroundColor = null;
	public	Color	TextColor = null;

	private	Resources		resource = new Resources();

	private VpAppletPart	m_SelfPart = null;

	boolean					m_bUnloaded = false;


// external method
	public	void	Say (int		id,
						 String		name)
	{
		Object[]	evtData = new Object[2];
		evtData[0] = new Integer(id);
		evtData[1] = name;

		// The event carries {Integer id, name} and is tagged with ContextId so the relay routes it
		// to this applet's context.
		VpPartRelay.Instance.postEvent (new Event(m_SelfPart, VpAppletPart.SEND, evtData ), ContextId);
	}
	

// Methods
	public boolean handleEvent (Event evt)
	{
		// chat event id range
		if ((evt.id >= VpAppletPart.EVENT_FIRST) && (evt.id <= VpAppletPart.EVENT_LAST))
		{
			switch (evt.id)	
			{
				case VpAppletPart.ON_SEND:
				{
					// ON_SEND expects {name, text, Integer type} in evt.arg.
					Object[]	evtData = (Object[])evt.arg;
					String	name = (String)evtData[0];
					String	text = (String)evtData[1];
					Integer	type = (Integer)evtData[2];

					m_LeftPanel.m_Transcript.write (name, text, type);

					return true;
				}
				case VpAppletPart.ON_NAVIGATE:
				{
					// ON_NAVIGATE expects {subject, Boolean tellUser, caller, Boolean enable}; the
					// panel is enabled or disabled only when its state differs.
					Object[]		evtData = (Object[])evt.arg;
				
					String			subject = (String)evtData[0];
					boolean			tellUser = ((Boolean)evtData[1]).booleanValue();
					String			caller = (String)evtData[2];
					boolean			enable = ((Boolean)evtData[3]).booleanValue();
					String			text;

					if (tellUser)
					{
						if (subject == "")
							text = resource.format("", caller);
						else
							text = resource.format("", caller);
					}	
					else
						text = resource.format("", caller);

					m_LeftPanel.m_Transcript.writeSeparator (text);

					if (m_LeftPanel.isEnabled() != enable)
						m_LeftPanel.enable(enable);

					return true;
				}
				case VpAppletPart.ENABLE_CHAT:
				{
					// ENABLE_CHAT carries a Boolean and only changes the panel when it differs
					// from the current state.
					if (m_LeftPanel.isEnabled() != ((Boolean)evt.arg).booleanValue())
						m_LeftPanel.enable (((Boolean)evt.arg).booleanValue());

					return true;
				}
				
				case VpAppletPart.DISPLAY_STATUS:
				{
					m_LeftPanel.m_StatusLine.setText ((String)evt.arg);
			
					return true;
				}	
			}
		}

		return super.handleEvent (evt);
	}
	
	public void init()
	{	
		StaticProps.m_bExplorer4 = "true".equalsIgnoreCase (getParameter("Explorer4"));
		
		BackgroundColor = StaticProps.getColor(getParameter("BackColor"), 192, 192, 192);
		TextColor = StaticProps.getColor(getParameter("TextColor"), 0, 0, 0);

		setFont (StaticProps.m_DialogFont);

		// Set layout manager
		setLayout (new BorderLayout());

		add ("Center", m_LeftPanel = new LeftPanel(this));

		// The panel stays disabled until an ENABLE_CHAT or ON_NAVIGATE event enables it.
		m_LeftPanel.enable (false);

		String	contextId = getParameter ("contextId");

		// A missing contextId gives -1; a non-numeric one throws NumberFormatException.
		ContextId = (contextId != null) ? Integer.valueOf (contextId).intValue() : -1;

		// add part to Avatar
		m_SelfPart = new VpAppletPart (this, "chat", ContextId);
	}	

/**
* onUnload	marks the applet as unloaded so that stop() removes its part.
*/
	public void onUnload()
	{
	  	m_bUnloaded = true;
	}

	public synchronized void paint (Graphics g)
	{
		if (!StaticProps.m_bMSVendor && !StaticProps.m_bMacOS)
		{
			// The clip size of the Applet dictates how big to make the left panel
			Rectangle	cr = g.getClipRect();

			// Only a clip at the origin that is not the forced 1500 size in either direction is
			// used, and only if it differs from the panel's size and both sides exceed 50, e.g. a
			// clip of 0,0,400,300 reshapes the panel to 400 by 300.
			if (cr.x == 0 && cr.y == 0 && cr.width != 1500 && cr.height != 1500)
			{
				if (cr.width != m_LeftPanel.bounds().width || cr.height != m_LeftPanel.bounds().height)
					if (cr.width > 50 && cr.height > 50)
					{
						m_LeftPanel.reshape (0, 0, cr.width, cr.height);
						m_LeftPanel.validate();
					}
			}
		}
	}
	
	public void start()
	{
		// Registers the chat part each time the applet starts.
		m_SelfPart.add();

		if (!StaticProps.m_bMSVendor && !StaticProps.m_bMacOS)
		{
			// This will force the applet to resize AFAP
			super.getParent().resize (1500, 1500);
			// Forcing 1500 by 1500 and shrinking the panel to 50 by 50 lets paint grow the panel
			// to the clip it actually gets.
			resize (1500, 1500);
			// This will make the applet small AFAP
			m_LeftPanel.reshape (0, 0, 50, 50);

			if (!isVisible())
				show();
		}
	}
	
	public void stop()
	{
		// The part is removed only after onUnload or on the listed browser flags; otherwise stop
		// leaves it registered.
		if ((m_bUnloaded) || StaticProps.m_bMSVendor || StaticProps.m_bNetscape4 || StaticProps.m_bMacNS3)
		{
			synchronized (this)
			{
				m_SelfPart.remove();
				m_bUnloaded = false;
			}
		}
	}
};
