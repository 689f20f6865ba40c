/*
 * Shows a window of IMs received from one id. It opens read-only with a respond button and a
 * cancel button. Pressing respond adds an input field below the transcript and a send button.
 * Entered text is echoed in the transcript as the local user's and sent to the peer through the
 * applet. ImMngr writes incoming lines through write, and closing the window drops the id's record
 * from the IM manager.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;

public class ImPage extends Frame
{
	private VpApplet	m_Applet = null;
	private	int			m_id = 0;
	private boolean		m_bResponded = false;
	private	static		Resources resource = new Resources();

	// Gui Controls
	private	VpChatArea	vcaTranscript = null;
	private	VpTextField	vtfSend = null;
	private	Panel		pnlButtons = null;
		private Panel	pnlButtons2 = null;
		private Button	btnRespond = null;	// don't make final, code modifies
		private Button	btnSend = null;
		private Button	btnCancel = null;

	public ImPage(VpApplet a, int id, String strName)
	{
		super(resource.format("",
				strName));

		m_Applet = a;
		m_id = id;
	}
	
	private void AddRespondControls()
	{
		Container p;
		
		// The transcript is moved into a two-row grid, so the new input field gets the same height
		// beneath it.
		remove(vcaTranscript);
		add("Center", p = new Panel());
		p.setLayout(new GridLayout(2, 1));
		p.add(vcaTranscript);
		p.add(vtfSend = new VpTextField(2));
		
		pnlButtons2.remove(btnRespond);
		// Cleared along with the removed button, so action no longer matches it.
		btnRespond = null;
		pnlButtons2.add(btnSend = new Button(""), 0);
		pnlButtons2.layout();
		
		pack();
		if (StaticProps.m_bMacNS4 == false)
			vtfSend.requestFocus();
	}

	public void Create()
	{
		setBackground(Color.lightGray);
		setLayout(new BorderLayout(0, 5));
		add("Center", vcaTranscript = new VpChatArea());

		// create the buttons panel and section it
		
		add("South", pnlButtons = new Panel());
		pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons2 = new Panel();
		pnlButtons.add(pnlButtons2);
		pnlButtons2.setLayout(new GridLayout(1, 2, 5, 0));
		pnlButtons2.add(btnRespond = new Button(""));
		pnlButtons2.add(btnCancel = new Button(""));
		
		pack();
		
		m_Applet.GetImMngr().Cascade(this);
		show();
		if (StaticProps.m_bMacNS4 == false)
			btnRespond.requestFocus();
	}

	public void Destroy()
	{
		// Removing the id's record first means a later IM from this id opens a new window instead
		// of writing to this disposed one.
		m_Applet.GetImMngr().Close(m_id);
		dispose();
	}

	public boolean action(Event e, Object arg)
	{
		if (e.target == btnRespond)
		{
			AddRespondControls();
			m_bResponded = true;
			return true;
		}
		else if (e.target == btnCancel)
		{
			Destroy();
			return true;
		}
		else if (e.target == btnSend)
		{
			// Send hands off to the input field as an action event, so it shares the field's own
			// handling.
			return vtfSend.postEvent(new Event(vtfSend, Event.ACTION_EVENT, null));
		}

		return false;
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
			// The line is echoed with marker 0, the value ImMngr uses for the user's own lines,
			// while incoming lines use 1.
			vcaTranscript.write(m_Applet.GetMyName(), (String)e.arg, new Integer(0));
			m_Applet.Say(m_id, (String)e.arg);
			return true;
		}

		return super.handleEvent(e);
	}
	
	/**
	 * Overridden so that bringing the window forward also focuses the input field, once respond
	 * has created it.
	 */
	public void requestFocus()
	{
		super.requestFocus();
		if (vtfSend != null)
			vtfSend.requestFocus();
	}

	public void write(String strName, String strTxt, Integer oArg)
	{
		vcaTranscript.write(strName, strTxt, oArg);
	}
};
