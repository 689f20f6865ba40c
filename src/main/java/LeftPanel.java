/*
 * Builds the chat's left column: a status line with a logo on top, the transcript below it, and a
 * row with the send field and button at the bottom. All three sit in one GridBagLayout column over
 * a one-pixel image of the applet's background colour. The send button hands its click to the send
 * field, and custom event 200001 passes its text to the applet's Say. reshape drops certain sizes,
 * and both resize forms go through it, so they are filtered too.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.MemoryImageSource;

 public class LeftPanel extends Panel
{
	private ChatApplet m_Applet = null;
	private Image m_BgImage    = null;
    private Resources resource = new Resources();

	// status line:
	protected VpLabel m_StatusLine;
	// transcript area:
	protected VpChatArea m_Transcript;
	// send edit field:
	private VpTextField m_SendLine;
	// send button:
	private Button m_SendButton;

	public LeftPanel(ChatApplet Applet)
	{
		m_Applet = Applet;
		// Must run before the status line and send panel are built, because both are given
		// m_BgImage.
		CreateBgImage();

		setLayout(new GridBagLayout());
		// Every row gets 5 extra pixels of vertical padding when StaticProps.m_bMSVendor is set,
		// and none otherwise.
		int nExtraVPad = StaticProps.m_bMSVendor ? 5 : 0;
		m_StatusLine = new VpLabel(m_BgImage,"",m_Applet.TextColor);
		Image logo = m_Applet.getImage(m_Applet.getDocumentBase(),"graphics/vplogo.gif");
		m_StatusLine.setLogo(logo);
		Constrains.Set(this,m_StatusLine,0,0,1,1,1,GridBagConstraints.NORTH,0,0,0,2,0,3+nExtraVPad);

		// transcript area:
		m_Transcript = new VpChatArea();
		m_Transcript.setBackground(StaticProps.m_bUnixOS? Color.lightGray : Color.white);
		Constrains.Set(this,m_Transcript,0,1,1,1,1,GridBagConstraints.WEST,1,1,3,2,0,3+nExtraVPad);

		// add send panel:
		SendPanel panSend1 = new SendPanel(m_BgImage);
		panSend1.setLayout(new BorderLayout(10,0));

		// add send edit field:
		m_SendLine = new VpTextField(1);
		m_SendLine.setBackground(Color.white);
		panSend1.add("Center",m_SendLine);
		// add send button:
		m_SendButton = new Button("");
		panSend1.add("East",m_SendButton);

		Constrains.Set(this,panSend1,0,2,1,1,1,GridBagConstraints.CENTER,0,0,5,2,3+nExtraVPad,3+nExtraVPad);
	}

	private void CreateBgImage()
	{
	    // Create an image the color of the applet background 
	    int pixels[] = new int[1];

	    pixels[0] = m_Applet.BackgroundColor.getRGB();
	    // A 1x1 image; paint stretches it over the whole panel.
	    m_BgImage = createImage(new MemoryImageSource(1,1,pixels,0,1));
	}
	
	public boolean action(Event evt,Object arg)
	{
		// A click on the send button is re-posted as an action event on the send field, so it
		// reaches whatever handles that field's own action events.
		if(evt.target == m_SendButton)
			return m_SendLine.postEvent(new Event(m_SendLine,Event.ACTION_EVENT,null));

		return super.action(evt,arg);
	}

	public void enable(boolean bTrue)
	{
		m_SendLine.enable(bTrue);
		m_SendButton.enable(bTrue);
		// Re-enabling the panel also moves keyboard focus into the send field.
		if(bTrue) m_SendLine.requestFocus();

		super.enable(bTrue);
	}

	public boolean handleEvent(Event evt)
	{
		// application-defined event carrying text to say
		if(evt.id == 200001)
		{
    		// The event's arg must be a String; after the text is said, focus returns to the send
    		// field.
    		m_Applet.Say(0,(String)evt.arg);
			m_SendLine.requestFocus();
			return true;
		}
		
		return super.handleEvent(evt);
	}

	public void paint(Graphics g)
	{
		Dimension d = size();
		g.drawImage(m_BgImage,0,0,d.width,d.height,this);
	}

	public void reshape(int x,int y,int w,int h)
	{
		// ignore these special sizes
		if((w == 1500 || h == 1500)
			|| (StaticProps.m_bMacOS && w == 50 && h == 50))
			return;
		super.reshape(x,y,w,h);
	}

	public void resize(int w, int h)
	{
		// Routing both resize forms through reshape makes the same size filter apply to them.
		reshape(0, 0, w, h);
	}

	public void resize(Dimension d)
	{
		reshape(0, 0, d.width, d.height);
	}
}
