/*
 * Paints a one-line label panel: a background image stretched over the panel, bold text at the
 * left, and an optional right-aligned logo. setLogo loads the logo and records its height so the
 * size methods fit both text and logo.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

class VpLabel extends Panel
	{
	private String labelString = null;
	/**
	 * Shared by all instances and set by the first constructor only.
	 */
	private static FontMetrics fm = null;
	private Image m_BgImage = null;
	private Color m_Color = null;

	//Reference to the image of right logo.
	Image m_rightLogo = null;

	//Reference to MediaTracker
	MediaTracker m_tracker = null;

	//Height of animated logo.
	int m_logoHeight = 0;

	//Interface to Resources (String literal strings)
	private Resources resource = new Resources();

	public VpLabel(Image img, String name, Color cFontColor)
		{
		m_Color = cFontColor;		
		m_BgImage = img;
		labelString = name;
		if (fm == null)
			fm = getFontMetrics(new Font("Dialog", Font.BOLD, 12));
		}
	public Dimension minimumSize()
		{
		// With a font height of 15 and no logo, the height is 17. A 30-pixel logo raises it to 30.
		return new Dimension(700, Math.max(m_logoHeight, fm.getHeight() + 2));
		}
		
	public void paint(Graphics g)
		{		
		Dimension size = this.size();
		g.drawImage(m_BgImage, 0, 0, size.width, size.height, this);
		g.setFont(fm.getFont());
		g.setColor(m_Color);
		int y = fm.getHeight() - fm.getMaxDecent() + (size().height - (fm.getHeight() + 2)) / 2;
		g.drawString(labelString, 2, y);
		boolean bLogo = false;
		if (m_rightLogo != null)
			if (!m_tracker.isErrorID(0))
				if (m_tracker.checkID(0))
					bLogo = true;
				
		if (bLogo)
			{
			// A logo taller than the panel gets a negative offset, which is clamped to zero; a
			// panel height of 20 with a logo of 30 gives -4, then 0.
			int topPos = (size.height + 1 - m_rightLogo.getHeight(null)) / 2;
			if (topPos < 0)
				topPos = 0;
			g.drawImage(m_rightLogo, size.width - m_rightLogo.getWidth(null), topPos, null);
			}
		}
			
	public Dimension preferredSize()
		{
		return new Dimension(700, Math.max(m_logoHeight, fm.getHeight() + 2));
		}

	//Set the new logo image to be displayed.
	public void setLogo(Image logo)
		{
		m_rightLogo = logo;
		m_tracker = new MediaTracker(this);
		m_tracker.addImage(m_rightLogo, 0);
		try
			{
			// Blocks until loading ends. An interrupt is ignored, and checkID then decides whether
			// the height is recorded.
			m_tracker.waitForID(0);
			}
		catch (InterruptedException e)
		{
		}
			
		if (!m_tracker.isErrorID(0))
			{
			if (m_tracker.checkID(0))
				m_logoHeight = m_rightLogo.getHeight(null);
			}
		}
	
	public void setText(String text)
		{
		labelString = text;
		repaint();
		}
	}
