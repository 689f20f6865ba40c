import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Places each component at a rectangle given in dialog units: the x unit is a quarter of the
 * average character width, the y unit an eighth of the character height of the container's font.
 */
public class DialogLayout implements LayoutManager
{
	private Hashtable	m_Shapes = new Hashtable();
	private boolean		m_bUpdated = true;

	public void addShape(Container cont, Component comp, int x, int y, int w, int h)
	{
		cont.add(comp);
		setShape(comp, x, y, w, h);
	}

	public void setShape(Component comp, int x, int y, int w, int h)
	{
		m_Shapes.put(comp, new Rectangle(x, y, w, h));
		m_bUpdated = true;
	}

	private FontMetrics getMetrics(Container cont)
	{
		Font font = cont.getFont();
		return cont.getFontMetrics(font != null ? font : StaticProps.m_DialogFont);
	}

	private int averageCharWidth(Container cont)
	{
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		return Math.max(1, (getMetrics(cont).stringWidth(chars) + chars.length() / 2) / chars.length());
	}

	public int DLUxToScreenX(Container cont, int x)
	{
		return x * averageCharWidth(cont) / 4;
	}

	public int DLUyToScreenY(Container cont, int y)
	{
		return y * getMetrics(cont).getHeight() / 8;
	}

	public int ScreenXToDLUx(Container cont, int x)
	{
		return x * 4 / averageCharWidth(cont);
	}

	// true while shapes have changed since the window was last sized to its components
	public boolean isUpdated(Container cont)
	{
		return m_bUpdated;
	}

	public void ResizeToComponents(Container cont)
	{
		m_bUpdated = false;
		Dimension d = preferredLayoutSize(cont);
		if (!d.equals(cont.size()))
			cont.resize(d);
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp)
	{
		m_Shapes.remove(comp);
	}

	public void layoutContainer(Container cont)
	{
		Insets in = cont.insets();
		Component comps[] = cont.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			Rectangle r = (Rectangle)m_Shapes.get(comps[i]);
			if (r != null)
				comps[i].reshape(in.left + DLUxToScreenX(cont, r.x), in.top + DLUyToScreenY(cont, r.y),
					DLUxToScreenX(cont, r.width), DLUyToScreenY(cont, r.height));
		}
	}

	public Dimension minimumLayoutSize(Container cont)
	{
		return preferredLayoutSize(cont);
	}

	// the components' bounding box with a margin of 3 dialog units, plus the insets
	public Dimension preferredLayoutSize(Container cont)
	{
		int w = 0, h = 0;
		Component comps[] = cont.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			Rectangle r = (Rectangle)m_Shapes.get(comps[i]);
			if (r != null)
			{
				w = Math.max(w, r.x + r.width);
				h = Math.max(h, r.y + r.height);
			}
		}
		Insets in = cont.insets();
		return new Dimension(in.left + in.right + DLUxToScreenX(cont, w + 3), in.top + in.bottom + DLUyToScreenY(cont, h + 3));
	}
}
