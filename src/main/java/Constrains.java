/*
 * Adds a component to a container while giving it GridBagConstraints in one call. The short
 * overloads fill in no fill, a northwest anchor and zero weights, and the first also zero insets,
 * then pass everything to the full overload. The container must already use a GridBagLayout, since
 * the full overload casts its layout to one.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/*
*
* Class:Constrains
*
*/
public class Constrains
{
	public static void Set (Container	cont,
							Component	comp,
							int			x,
							int			y,
							int			w,
							int			h)
	{
		Set (cont, comp, x, y, w, h, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0.0, 0.0, 0, 0, 0, 0);
	}
	
	public static void Set (Container	cont,
							Component	comp,
							int			x,
							int			y,
							int			w,
							int			h,
							int			fill,
							int			anchor,
							double		weightX,
							double		weightY,
							int			top,
							int			left,
							int			bottom,
							int			right)
	{
		GridBagConstraints	cons = new GridBagConstraints();
		
		cons.gridx = x;
		cons.gridy = y;
		cons.gridwidth = w;
		cons.gridheight = h;
		cons.fill = fill;
		cons.anchor = anchor;
		cons.weightx = weightX;
		cons.weighty = weightY;
		
		// Insets are set only when the four values sum above 0, e.g. left 5 and the rest 0 gives
		// Insets(0, 5, 0, 0); all zeros keep the default insets.
		if (top + bottom + left + right > 0)
			cons.insets = new Insets(top, left, bottom, right);
			
		((GridBagLayout)cont.getLayout()).setConstraints (comp, cons);
		// The constraints are registered on the layout before the component is added.
		cont.add (comp);
	}
	
	public static void Set (Container	cont,
							Component	comp,
							int			x,
							int			y,
							int			w,
							int			h,
							int			top,
							int			left,
							int			bottom,
							int			right)
	{
		Set (cont, comp, x, y, w, h, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0.0, 0.0, top, left, bottom,
																									right);
	}
}
