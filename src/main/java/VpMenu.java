import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class VpMenu	{
	private String[] labelString = null;
	private Rectangle[] labelRec = null;
	private boolean[] labelEnabled = null;
	private int maxWidth = 0;
	private int hilighted = -1;
	private Component notifiee = null;
	private static FontMetrics fm = null;

	public VpMenu(String[] text, Component notifiee)	{
		this.labelString = text;
		this.notifiee = notifiee;
		if (fm == null)
			fm = notifiee.getFontMetrics(StaticProps.m_DialogFont);

		int numLabels = labelString.length;

		//Get the width of the longest string.
		for(int i = 0; i < numLabels; i++)
			maxWidth = Math.max(maxWidth, fm.stringWidth(labelString[i]));

		labelRec = new Rectangle[numLabels];
		labelEnabled = new boolean[numLabels];

		//Setup the rectangle for each label.
		for(int i = 0; i < numLabels; i++)	{
			labelRec[i] = new Rectangle(2, 2 + (i * (fm.getHeight() + 2)), maxWidth + 6, fm.getHeight() + 1);
			labelEnabled[i] = true;
		}
	}

	public void close()
	{
		hilighted = -1;
	}

	public boolean enable(boolean bEnable, int idx)
	{
		//Return false is the labelIndex is out of range.
		if (idx >= labelEnabled.length)
			return false;
		else if (labelEnabled[idx] != bEnable)
		{
			//We only repain if the enable flag is different.
			//Disable the label at labelIndex.
			//Only disable the item the it has a name.
			//Items with zero name length are separators and cannot be disabled.
			if (labelString[idx].length() != 0)
				labelEnabled[idx] = bEnable;
			else
				return false;
		}
		else
			return false;
		
		return true;
	}

	public boolean leftMouseDown(Event evt, int x, int y)
	{
		for (int i = 0; i < labelString.length; i++)
			if (labelRec[i].inside(x,y))
			{
				if (labelEnabled[i])
				{
					evt.arg = new Integer(i);
					return true;
				}
				else
					return false;
			}

		return false;
	}

	public boolean mouseMove(Event event, int x, int y)
	{
		for (int i = 0; i < labelString.length; i++)
			if (labelRec[i].inside(x,y))
			{
				if (hilighted != i)
				{
					if (labelString[i].length() == 0)
						hilighted = -1;
					else
						hilighted = i;
					return true;						
				}
				return false;
			}

		//The mouse is outside the Menu area.
		//Remove the current hilighted box.
		if (hilighted != -1)
		{		
			hilighted = -1;
			return true;
		}

		return false;
	}

	public synchronized void paint(Graphics g)	{
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, this.size().width, this.size().height);
		StaticProps.draw3dRect(g, 0, 0, this.size().width, this.size().height, true);

		g.setFont(fm.getFont());

		for(int i = 0; i < labelString.length; i++)	{
			if (labelString[i].length() == 0)
			{
				//This is a separator.
				g.setColor(Color.gray);
				int center = labelRec[i].y + labelRec[i].height / 2;
				g.drawLine(labelRec[i].x + 1, center, labelRec[i].width - labelRec[i].x, center);
				g.setColor(Color.white);
				g.drawLine(labelRec[i].x + 1, center + 1, labelRec[i].width - labelRec[i].x, center + 1);
			}
			else if(i == hilighted)	{
				g.setColor(new Color(0, 0, 128));
				g.fillRect(labelRec[i].x + 1, labelRec[i].y, labelRec[i].width - 2, labelRec[i].height);
				if (labelEnabled[i])
					g.setColor(Color.white);
				else
					g.setColor(Color.gray);
				g.drawString(labelString[i], labelRec[i].x + 2, labelRec[i].y + fm.getHeight() - fm.getMaxDecent());
			}
			else
			{
				if (labelEnabled[i])	{
					g.setColor(Color.black);
					g.drawString(labelString[i], labelRec[i].x + 2, labelRec[i].y + fm.getHeight() - fm.getMaxDecent());
				}
				else
				{
					//Draw shadow text.
					g.setColor(Color.white);
					g.drawString(labelString[i], 1 + labelRec[i].x + 2, 1 + labelRec[i].y + fm.getHeight() - fm.getMaxDecent());
					g.setColor(Color.gray);
					g.drawString(labelString[i], labelRec[i].x + 2, labelRec[i].y + fm.getHeight() - fm.getMaxDecent());
				}
			}
		}
	}

	public Dimension size()
	{
	    return new Dimension(maxWidth + 10, 4 + (labelString.length * (fm.getHeight() + 2)));
	}
}
