/*
 * Wraps text to a given pixel width. The constructor collapses all whitespace to single spaces and
 * splits the result into lines by measured width. paint draws one line per row, and preferredSize
 * reports the fixed width by a height based on the line count.
 */
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.StringTokenizer;
import java.util.Vector;

class MultiLineLabel extends Panel 
{
    private int mWidth = 0;
	private Vector mLines = null;

	public MultiLineLabel(String text,int w)
	{
		// Lose the line breaks
		StringTokenizer st = new StringTokenizer(text);
		int nToks = st.countTokens();
		String label = null;
		for(int i = 0; i < nToks; i++) 
		{
			String work = new String(st.nextToken());
			if(label == null) 
				label = new String(work);
			else
				label = label + " " + work;
		}

		mWidth = w;
		setFont(StaticProps.m_DialogFont);
		FontMetrics fm = getFontMetrics(getFont());
		mLines = alignParagraph(label != null ? label : "",mWidth,fm);
    }

	public Vector alignParagraph(String in,int width,FontMetrics fm)
	{
	  Vector vec;
	  String noBreakBefore = new String("");
	  String noBreakAfter = new String("");
	  String src = in;
	  char dbl = 0x009f;
	  // An empty string with a width narrower than one character gives null instead of a list.
	  if(src.length() == 0 && width < fm.charWidth(dbl))
		return null;
      vec = new Vector((src.length() * fm.charWidth(dbl)) / width);

      while(fm.stringWidth(src) > width)
	  {
	    int i = 0;
	    int okay = 0;
		// Finds the first prefix wider than the limit; the loop stops inside the string because
		// the whole string is wider. okay is then the longest prefix that fits, so lines can break
		// at any character, not only at spaces.
		while(fm.stringWidth(src.substring(0,i)) <= width)
		  i++;
	    okay = i-1;
	    // Back up while the break position is excluded by
	    // noBreakBefore or noBreakAfter
	    while(okay > 0 && (noBreakBefore.indexOf(src.charAt(okay-1))!= -1
		|| noBreakAfter.indexOf(src.charAt(okay))!= -1))
		  okay--;

	    // When not even one character fits, the whole remainder is kept as a single overlong line.
	    if(okay == 0) // Can't find a suitable breakpoint, just give up on this
		{
	      vec.addElement(src);
	      return vec;
	    }

	    vec.addElement(src.substring(0,okay));
	    src = src.substring(okay);
		}
	  vec.addElement(src);
	  return vec;
	}
   
	public Dimension minimumSize()
	{
      return preferredSize();
    }

	public void paint(Graphics g)
	{
	  FontMetrics fm = getFontMetrics(g.getFont());
	  int height = fm.getHeight();
	  int descent = fm.getMaxDecent();

	  for(int i = 0; i < mLines.size(); i++)
	    g.drawString((String)mLines.elementAt(i),0,(height-descent)*(i+1));
    }

	public Dimension preferredSize()
	{
      FontMetrics fm = getFontMetrics(getFont());
      // Reserves room for one line more than the text holds.
      return new Dimension(mWidth,(fm.getHeight()-fm.getMaxDescent())*(mLines.size()+1));
    }
}
