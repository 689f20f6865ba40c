/*
 * Keeps a scrolling chat transcript. A fixed array of at most 1000 entries holds paragraphs, which
 * are vectors built by VpChatTranscript, and separator strings. The transcript panel wraps and
 * draws the entries, and a vertical scrollbar picks the top line. write and writeSeparator append
 * an entry, halve the buffer once it is full, and then ask the transcript to redraw at the bottom;
 * the transcript in turn calls updateScrollbar. Both classes share textHeight and lineHeight,
 * which must stay equal to the summed line heights of the live entries.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

//------------------------------------------------------------------------------
// CLASS: VpChatArea
//------------------------------------------------------------------------------
public class VpChatArea extends Panel {
  // MEMBER VARIABLES ========================================================
  protected Object[]                  vector = null;               // paragraphs and separators
  /**
   * Count of live entries. Slots from here up are stale or empty and are never drawn.
   */
  protected int                       vectorRunner = 0;            // position in vector
  
  private VpChatTranscript            transcript = null;           // text panel
  private Scrollbar                   scroll = null;               // scroll bars
  /**
   * Scrollbar value last acted on, in lines, used to ignore events that do not change the
   * position.
   */
  private int                         scrollRunner = 0;
  /**
   * Shared by every chat area; null means no filtering.
   */
  private static WordFilter           filter = null;

  // CONSTRUCTORS ============================================================
  //--------------------------------------------------------------------------
  // FUNCTION: VpChatArea()
  // PURPOSE:  Constructor
  //--------------------------------------------------------------------------
  public VpChatArea() 
  { 
    super(); 
    vector = new Object[1000];
    setLayout(new BorderLayout());
    add("Center", transcript = new VpChatTranscript(this));
    add("East", scroll = new Scrollbar(Scrollbar.VERTICAL));
    scroll.setBackground(Color.lightGray);
    scroll.enable(false);
  }

  /**
   * Replaces the shared filter, so the choice applies to all areas from the next written line on.
   */
  public static void SetFilterWords(boolean bFilter, String fWords)
  {
      if(bFilter)
      {
          filter = new WordFilter();
          filter.ReadListFromString(fWords);
      }
      else
          filter = null;
  }

  // OVERRIDDEN MEMBER FUNCTIONS =============================================
  //--------------------------------------------------------------------------
  // FUNCTION: handleEvent
  // PURPOSE:  Response for events
  // INPUT:    Event
  // OUTPUT:   Boolean
  //--------------------------------------------------------------------------
  public synchronized boolean handleEvent(Event e) 
  {
    // Only scroll events that move to a new value are handled here; all others go to the default
    // handler.
    if(e.target == scroll && scroll.isEnabled() && scroll.getValue() != scrollRunner)
    {
      switch(e.id)
      {
      case Event.SCROLL_LINE_UP: case Event.SCROLL_LINE_DOWN:
      case Event.SCROLL_PAGE_UP: case Event.SCROLL_PAGE_DOWN:
      case Event.SCROLL_ABSOLUTE:
        scrollRunner = scroll.getValue();
        transcript.scrollImage(scroll.getValue());
        return true;
      }
    }
    return super.handleEvent(e);
  }

  // MEMBER FUNCTIONS ========================================================
  //--------------------------------------------------------------------------
  // FUNCTION: trimToHeight
  // PURPOSE:  drop the older half of the buffer when it is full
  //--------------------------------------------------------------------------
  private synchronized void trimToHeight() 
  {
    // For example, with 1000 entries the oldest 500 are dropped and their lines are subtracted
    // from textHeight, leaving 500.
    if(vectorRunner < 1000) 
      return;

    int i;
    for(i = 0; i < 500; ++i)
    {
        // A separator is one line. A paragraph vector holds the color and the name before its
        // lines, hence size minus 2.
        transcript.textHeight -= (vector[i] instanceof String) ? transcript.lineHeight : (((java.util.Vector)vector[i]).size() - 2) * transcript.lineHeight;
    }
    System.arraycopy(vector, 500, vector, 0, 500);
    vectorRunner = 500;
  }    
    
  //--------------------------------------------------------------------------
  // FUNCTION: updateScrollbar
  // PURPOSE:  update scrollbar
  // INPUT:    text height, visible height
  //--------------------------------------------------------------------------
  public void updateScrollbar(int max, int visible) 
  {
    // Toggles the scrollbar only when its enabled state disagrees with whether the text is taller
    // than the view.
    if(scroll.isEnabled() != max > visible)
      scroll.enable(!scroll.isEnabled());

    if(!scroll.isEnabled()) 
    {
      scrollRunner = 0;
      return;
    }
    else 
    {
      // Lines needed to bring the last line into view, rounded up; for example max 100, visible 60
      // and lineHeight 15 give (40+14)/15 = 3. The value and the maximum are both set to this, so
      // the thumb sits at the bottom.
      scrollRunner = (max - visible + transcript.lineHeight - 1) / transcript.lineHeight;
      scroll.setValues(scrollRunner, (StaticProps.m_bUnixOS ? 1 : 0), 0, scrollRunner);
    }
  }    

  //--------------------------------------------------------------------------
  // FUNCTION: write
  // PURPOSE:  Add the text to the buffer and update areas.
  // INPUT:    IM(speaker) name, IM Text, Color of the paragraph
  //--------------------------------------------------------------------------
  public synchronized void write(String name, String s, Integer color) 
  {
    Vector v;
    if(filter != null) 
    {
        s = filter.FilterLine(s);
    }
    name = transcript.truncateName(name);
    // alignParagraph returns null for empty text, and then nothing is stored. Otherwise it has
    // already added the new lines to textHeight.
    if((v = transcript.alignParagraph(color, name, s)) == null) 
      return;
    
    // Trimming runs after the new paragraph's height has been counted, and it only removes the
    // oldest 500 entries.
    trimToHeight();
    vector[vectorRunner++] = v;
    transcript.writeParagraph(v);
  }

  //--------------------------------------------------------------------------
  // FUNCTION: writeSeparator
  // PURPOSE:  write separator to the buffer and update areas.
  // INPUT:    separator text
  //--------------------------------------------------------------------------
  public synchronized void writeSeparator(String name)
  {
    // A separator right after another separator replaces it instead of adding a line, so
    // textHeight stays the same.
    if(vectorRunner == 0 || !(vector[vectorRunner-1] instanceof String)) 
    {
      trimToHeight();
      vector[vectorRunner++] = name;
      transcript.textHeight += transcript.lineHeight;
    }
    else 
    {
      vector[vectorRunner-1] = name;
    }
    transcript.writeParagraph(name);
  }
}
