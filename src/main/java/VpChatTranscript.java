/*
 * Wraps chat paragraphs to the panel width and draws them with double buffering. A paragraph is a
 * Vector holding a color code, the speaker name and one or more wrapped lines. The owning
 * VpChatArea stores these and separator strings, and this panel reads them back through the area's
 * fields. Text whose character codes are all below 256 is wrapped at spaces, and other text is
 * wrapped by character width. A width change rejoins and rewraps every paragraph, and scrolling
 * redraws an offscreen image from a given line, which paint then copies to the screen.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

//------------------------------------------------------------------------------
// CLASS: VpChatTranscript
//------------------------------------------------------------------------------
public class VpChatTranscript extends Panel {
  // MEMBER VARIABLES ========================================================
  private static FontMetrics          fmReg = null;
  /**
   * Width of the name column in pixels, derived from the average character width of the dialog
   * font; computed once and shared.
   */
  private static int                  leftMargin = 0;
  private static int[]                charLengths = null;
  /**
   * Pixel gap between the left edge and the name.
   */
  private static int                  leftOffset = 3;

  /**
   * Height of one text line, shared by all instances and by VpChatArea.
   */
  protected static int                lineHeight = 0;
  
  private Image                       drawableImage = null;          // on-screen image
  private Image                       offscreenImage = null;         // text area
  /**
   * Size that the images and the wrapping were last built for; zero until the first reshape.
   */
  private int                         width = 0, height = 0;

  /**
   * Pixel height of all buffered text. The align methods add to it, and VpChatArea adjusts it for
   * separators and trimming.
   */
  protected int                       textHeight = 0;

  private VpChatArea                  area = null;

  // CONSTRUCTORS ============================================================
  /*****************************************************************************
   *    FUNCTION: VpChatTranscript( constructor )
   *
   *    PURPOSE:  Constructor
   *    INPUT:    owning chat area
   ****************************************************************************/
  public VpChatTranscript(VpChatArea _area)
  {
    area = _area;

    // Font values are filled in only on the first construction, so every instance uses the font in
    // force at that time.
    if(fmReg == null) fmReg = getFontMetrics(StaticProps.m_DialogFont);
    if(charLengths == null) charLengths = fmReg.getWidths();
    if(leftMargin == 0) 
    {
      for(int i = 0; i < charLengths.length; ++i) 
        leftMargin += charLengths[i];
      // Average of the width table, times 13 on Mac OS and 17 elsewhere; for example, an average
      // of 6 px gives 78 on Mac OS and 102 elsewhere.
      leftMargin = StaticProps.m_bMacOS ? 13 * (leftMargin / charLengths.length) : (17) * (leftMargin / charLengths.length);
    }
    if(lineHeight == 0) lineHeight = fmReg.getHeight();
  }


  // MEMBER FUNCTIONS ========================================================
  //--------------------------------------------------------------------------
  // FUNCTION: alignEnParagraph
  // PURPOSE:  Format an English paragraph
  // INPUT:    color, person's name, content
  // OUTPUT:   color, name and the wrapped lines
  //--------------------------------------------------------------------------
  public Vector alignEnParagraph(Integer color, String name, String s) 
  {
    StringTokenizer st = new StringTokenizer(s);
    Vector v;
    String s1 = "";

    // Text with no non-blank tokens yields null, so the caller stores nothing.
    if(st.countTokens() == 0) 
      return null;
    // Room left for text after the name column, the left offset and 2 px.
    int textClientWidth = width - leftMargin - leftOffset - 2;
    // The initial capacity guesses the line count from the width of 'w'; it only sizes the vector.
    v = textClientWidth > 0 ? new Vector((2 + 1) + (255 * charLengths['w'] / textClientWidth)) : new Vector(2 + 1);
    v.addElement(color);

    v.addElement(name);
    // When the text column is narrower than two characters, the whole text becomes one unwrapped
    // line.
    if(textClientWidth < charLengths['w'] + charLengths['~']) 
    {
      v.addElement(s);
      textHeight += lineHeight * (v.size() - 2);
      return v;
    }

    while(st.hasMoreTokens()) 
    {
      String token = st.nextToken();
      // The first token always starts a line, even if it is too wide; the inner loop below splits
      // it.
      if(s1 == "") 
      {
          s1 = token;
      }
      else if(fmReg.stringWidth(s1 + " " + token) > textClientWidth) 
      {
          // Adding the token would overflow, so the current line is emitted and the token starts
          // the next one.
          v.addElement(s1);
          s1 = token;
      }
      else 
        s1 = s1 + " " + token;

      // Break words that are too long for one line
      while(fmReg.stringWidth(s1) > textClientWidth) 
      {
        String add = "";

        // Moves characters from the end of the line into add until the rest fits. The fitting part
        // is emitted, and the moved characters carry on as the current line, repeating while they
        // are still too wide.
        do 
        {
          add = s1.charAt(s1.length() - 1) + add;
          s1 = s1.substring(0, s1.length() - 1);
        } 
        while(fmReg.stringWidth(s1 + "") > textClientWidth);
        v.addElement(s1 + "");
        s1 = add;
      }
    }
    // The last partial line is always added, so a paragraph has at least one line.
    v.addElement(s1);
    // The line count is the size minus the color and name entries.
    textHeight += lineHeight * (v.size() - 2);
    return v;
  }

  //--------------------------------------------------------------------------
  // FUNCTION: alignJpParagraph
  // PURPOSE:  Format a Japanese content
  // INPUT:    color, person's name, content
  // OUTPUT:   color, name and the wrapped lines
  //--------------------------------------------------------------------------
  public Vector alignJpParagraph(Integer color, String name, String s) 
  {
    // Only an empty string gives null; unlike the word-wrapping path, blank text is kept.
    if(s.length() == 0) 
      return null;

    Vector v;

    int textClientWidth = width - leftMargin - leftOffset - 2;
    v = textClientWidth > 0 ? new Vector((1 + 1) + (255 * fmReg.charWidth((char)0x88) / textClientWidth)) : new Vector(1 + 1);
    v.addElement(color);

    v.addElement(name);
    // When the text column is narrower than two characters, the whole text becomes one line.
    if(textClientWidth < 2 * fmReg.charWidth((char)0x88)) 
    {
      v.addElement(s);
      textHeight += lineHeight * (v.size() - 2);
      return v;
    }

    // Each pass cuts off the longest prefix that fits and continues with the rest.
    while(fmReg.stringWidth(s) > textClientWidth) 
    {
      String straight = new String("");
      String opening = new String("");
      int index = 0;

      // Stops at the first prefix length that is too wide. The whole string is too wide at this
      // point, so the loop ends by its length at the latest, and the decrement then gives the
      // longest prefix that fits.
      while(fmReg.stringWidth(s.substring(0, index)) <= textClientWidth)
        ++index;

      --index;

      while(index > 0) 
      {
        if(straight.indexOf(s.charAt(index - 1)) != -1 || opening.indexOf(s.charAt(index)) != -1)
          --index;
        else
          break;
      }

      // Not even one character fits, so the rest is added as a single line and the loop ends.
      if(index == 0) 
      {
        v.addElement(s);
        textHeight += lineHeight * (v.size() - 2);
        return v;
      }
      else 
        v.addElement(s.substring(0, index));
      s = s.substring(index);
    }
    v.addElement(s);
    textHeight += lineHeight * (v.size() - 2);
    return v;
  }

  //--------------------------------------------------------------------------
  // FUNCTION: alignParagraph
  // PURPOSE:  Format a paragraph of content
  // INPUT:    color, person's name, content
  // OUTPUT:   color, name and the wrapped lines
  //--------------------------------------------------------------------------
  public Vector alignParagraph(Integer color, String name, String s) 
  {
    // Chooses word wrapping when every character code is below 256, and character wrapping
    // otherwise; plain ASCII text, for example, goes to alignEnParagraph.
    int len = s.length();
    int i = 0;
    while (i < len) {
      char c = s.charAt(i);
      if (c >> 8 != 0) {
        break;
      }
      i++;
    }
    if (i == len) {
      return alignEnParagraph(color, name, s);
    } else {
      return alignJpParagraph(color, name, s);
    }
  }

  //--------------------------------------------------------------------------
  // FUNCTION: dealignEnParagraph
  // PURPOSE:  rejoin the wrapped lines of an English paragraph.
  //--------------------------------------------------------------------------
  private String dealignEnParagraph(Enumeration e) 
  {
    String dealigned = (String)e.nextElement();
    
    while(e.hasMoreElements()) 
    {
      // A line ending in '~' is joined to the next line without a space, and the '~' is dropped;
      // other lines are joined with one space.
      if(dealigned.charAt(dealigned.length() - 1) == '~') 
        dealigned = dealigned.substring(0, dealigned.length() - 1) + (String)e.nextElement();
      else 
        dealigned += " " + (String)e.nextElement();
    }
    return dealigned;
  }

  //--------------------------------------------------------------------------
  // FUNCTION: dealignJpParagraph
  // PURPOSE:  rejoin the wrapped lines of a Japanese paragraph.
  //--------------------------------------------------------------------------
  private String dealignJpParagraph(Enumeration e) 
  {
    String dealigned = (String)e.nextElement();
    
    // Character-wrapped lines are joined with nothing between them.
    while(e.hasMoreElements()) 
      dealigned += (String)e.nextElement();
    
    return dealigned;
  }

  //--------------------------------------------------------------------------
  // FUNCTION: dealignParagraph
  // PURPOSE:  rejoin the wrapped lines of a paragraph.
  //--------------------------------------------------------------------------
  private String dealignParagraph(Vector v, Enumeration e) 
  {
    // Tests the string form of the wrapped lines, from index 2 on, with the same below-256 rule as
    // alignParagraph, so a paragraph is rejoined the same way it was split.
    String dealigned = v.subList(2, v.size()).toString();
    int len = dealigned.length();
    int i = 0;

    while (i < len) {
      if (dealigned.charAt(i) >> 8 != 0) {
        break;
      }
      i++;
    }
    if (i == len) {
      return dealignEnParagraph(e);
    } else {
      return dealignJpParagraph(e);
    }
  }   

  //--------------------------------------------------------------------------
  // FUNCTION: makeScreen
  // PURPOSE:  Draw the buffer into the offscreen image and repaint
  // INPUT:    pixel offset of the first line, first buffer item
  //--------------------------------------------------------------------------
  public void makeScreen(int firstLine, int vectorOffset) 
  {
    if(offscreenImage != null) 
    {
      synchronized(offscreenImage) 
      {
        Graphics gr = offscreenImage.getGraphics();
        // Baselines sit at lineHeight times a 1-based line count, and translating by -firstLine
        // shifts everything up by that many pixels.
        int line = 1;
        
        gr.setColor(Color.white);
        gr.fillRect(0, 0, width, height);
        gr.translate(0, -firstLine);
        gr.setFont(fmReg.getFont());
        
        // Stops once the next line would fall below the visible part.
        for(int item = vectorOffset; item < area.vectorRunner && lineHeight * (line - 1) <= height + firstLine; ++item) 
        {
          if(!(area.vector[item] instanceof String)) 
          {
            Enumeration e = ((Vector)area.vector[item]).elements();
            int color = ((Integer)e.nextElement()).intValue();

            // Color code 0 is drawn blue, 1 black and any other value green.
            if(color == 0) gr.setColor(Color.blue);
            else if(color == 1) gr.setColor(Color.black);
            else gr.setColor(new Color(0, 128, 0));

            // The name shares the baseline of the first text line, so it does not advance the line
            // count.
            gr.drawString((String)e.nextElement(), leftOffset, lineHeight * line);
            while(e.hasMoreElements()) 
              gr.drawString((String)e.nextElement(), leftMargin + leftOffset, lineHeight * line++);
          }
          else
          {
            // Separators are drawn in dark red from the left edge, one line each.
            gr.setColor(new Color(128, 0, 0));
            gr.drawString((String)area.vector[item], leftOffset, lineHeight * line++);
          }
        }
        gr.dispose();
      }
    }
    // A repaint is requested even when no image exists yet.
    repaint();
  }

  //--------------------------------------------------------------------------
  // FUNCTION: paint
  // PURPOSE:  Draw the text into the related Graphics
  // INPUT:    Graphics
  //--------------------------------------------------------------------------
  public void paint(Graphics g) 
  {
    if(offscreenImage == null) 
      return;

    synchronized(offscreenImage) 
    {
      // reshape drops the drawable image, and it is rebuilt here at the new size.
      if(drawableImage == null) 
        drawableImage = createImage(width, height);
      
      Graphics gr = drawableImage.getGraphics();
      
      // Copying into a second image lets the border be drawn over the text without changing the
      // offscreen image; the single final drawImage keeps the screen from flickering.
      gr.drawImage(offscreenImage, 0, 0, this);
      StaticProps.draw3dRect(gr, 0, 0, width, height, false);
      gr.dispose();
      g.drawImage(drawableImage, 0, 0, this);
    }
  }
  
  //--------------------------------------------------------------------------
  // FUNCTION: preferredSize
  // PURPOSE:  Preferred size of the transcript
  // OUTPUT: Dimension
  //--------------------------------------------------------------------------
  public Dimension preferredSize() 
  { 
    // Dividing leftMargin by the factor used to build it gives back the average character width,
    // so the size is about 100 characters wide by 10 lines high.
    return new Dimension(StaticProps.m_bMacOS ? 100 * (leftMargin / 13) : 100 * (leftMargin / (17)), 10 * lineHeight);
  }

  //--------------------------------------------------------------------------
  // FUNCTION: rearrange
  // PURPOSE:  Rewrap all paragraphs for the current width and redraw
  //--------------------------------------------------------------------------
  private void rearrange() 
  {
    // Starts at 6 px, not 0, before the lines of each entry are added.
    textHeight = 6;
    boolean drawn = false;

    // Walks from newest to oldest, so the bottom of the view can be drawn as soon as enough height
    // has been rewrapped.
    for(int item = area.vectorRunner - 1; item >= 0; --item) 
    {
      // Once the rewrapped newer entries are taller than the view, they are drawn from the item
      // after this one, offset so the last line ends at the bottom, rounded up to whole lines; for
      // example, height 100, lineHeight 15 and textHeight 112 give an offset of 15. The scrollbar
      // stays disabled until reshape updates it.
      if(drawn == false && textHeight > height) 
      {
        area.updateScrollbar(0, 1);
        makeScreen((textHeight - height + lineHeight - 1) / lineHeight * lineHeight, item + 1);
        drawn = true;
      }
      if(area.vector[item] instanceof String) 
        textHeight += lineHeight;
      else 
      {
        Enumeration e = ((Vector)area.vector[item]).elements();
        Integer color = (Integer)e.nextElement();
        String name = (String)e.nextElement();
        String s = dealignParagraph((Vector)area.vector[item], e);

        // Rewrapping adds the new line count to textHeight, so after the loop it holds the total.
        area.vector[item] = alignParagraph(color, name, s);
      }
    }
    // If all the text fits, everything is drawn from the top.
    if(drawn == false) 
      makeScreen(0, 0);
  }

  //--------------------------------------------------------------------------
  // FUNCTION: reshape
  // PURPOSE:  Recreate the images and rewrap the text on size change
  // INPUT:    position and size
  //--------------------------------------------------------------------------
  public synchronized void reshape(int x, int y, int w, int h) 
  {
    super.reshape(x, y, w, h);
    // Nonpositive or unchanged sizes do nothing beyond the base reshape.
    if(w <= 0 || h <= 0 || (w == width && h == height)) 
      return;
    drawableImage = null;
    offscreenImage = createImage(w, h);
    height = h;
    // Only a width change needs rewrapping; a change of height alone just keeps the last lines in
    // view.
    if(width != w) 
    {
      width = w;
      rearrange();
    }
    else 
      scrollImage(Math.max(0, (textHeight - h + lineHeight - 1) / lineHeight));
    // The scrollbar is set last, after textHeight reflects the new wrapping.
    area.updateScrollbar(textHeight, h);
  }
  
  //--------------------------------------------------------------------------
  // FUNCTION: resize
  // PURPOSE:  Resize through reshape
  // INPUT:    width, height
  //--------------------------------------------------------------------------
  public void resize(int w, int h) 
  { 
    // Resizes go through reshape so the images and the wrapping are rebuilt.
    reshape(0, 0, w, h); 
  }

  //--------------------------------------------------------------------------
  // FUNCTION: resize
  // PURPOSE:  Resize through reshape
  // INPUT:    Dimension
  //--------------------------------------------------------------------------
  public void resize(Dimension d) 
  { 
    reshape(0, 0, d.width, d.height); 
  }

  //--------------------------------------------------------------------------
  // FUNCTION: scrollImage
  // PURPOSE:  Redraw starting from the given line
  // INPUT:    index of the top line
  //--------------------------------------------------------------------------
  public void scrollImage(int topLine) 
  {
    int item;

    // Walks the entries, counting each one's lines, to find the entry that holds topLine.
    for(item = 0; item < area.vectorRunner; ++item) 
    {
      if (topLine == 0) 
      {
        makeScreen(0, item);
        return;
      }

      int length = ((area.vector[item] instanceof String) ? 1 : ((Vector)area.vector[item]).size() - 2);
      
      topLine -= length;
      if(topLine < 0) 
      {
        // topLine fell inside this entry, and the pixel offset is its line index within the entry.
        // For example, entries of 1 and 3 lines with topLine 2 draw from the second entry, offset
        // by one line.
        makeScreen((topLine + length) * lineHeight, item);
        return;
      }
    }
  }  

  //--------------------------------------------------------------------------
  // FUNCTION: truncateName
  // PURPOSE:  Cut user name to limit
  // INPUT:    full name
  // OUTPUT:   truncated name
  //--------------------------------------------------------------------------
  public String truncateName(String name) 
  {
    // A name wider than the name column loses characters from its end until it fits.
    if (fmReg.stringWidth(name) <= leftMargin) {
      return name;
    } else {
      do {
        name = name.substring(0, name.length() - 1);
      }
      while (fmReg.stringWidth(name + "") > leftMargin);

      return name + "";
    }
  }

  //--------------------------------------------------------------------------
  // FUNCTION: update
  // PURPOSE:  overloaded update
  // INPUT:    Graphics
  //--------------------------------------------------------------------------
  public void update(Graphics g) 
  { 
    // Calls paint directly, skipping the default background clear, which would flicker.
    paint(g); 
  }

  //--------------------------------------------------------------------------
  // FUNCTION: writeParagraph
  // PURPOSE:  Update the text area(screen)
  //--------------------------------------------------------------------------
  public void writeParagraph(Object o) 
  {
    // Redraws so that the last line sits at the bottom of the view, rounded up to whole lines,
    // then updates the scrollbar.
    scrollImage(Math.max(0, (textHeight - height + lineHeight - 1) / lineHeight));
    area.updateScrollbar(textHeight, height);
  }
}
