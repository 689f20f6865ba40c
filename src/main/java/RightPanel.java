/*
 * Panel that shows a people-count label above a member list drawn by placeTreeCnv, with a vertical
 * scrollbar beside it. updateList takes either one flat list or, in auditorium mode, stage and row
 * lists. It sorts them by name in place, updates the count and sizes the scrollbar from rows times
 * itemHeight. It then has the canvas rearrange at a pixel offset of vScrollRunner times
 * itemHeight. Scrollbar events change vScrollRunner and redraw the canvas. A 1x1 image in the
 * applet background colour is stretched over the panel in paint.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.image.MemoryImageSource;

import ubique.api.VpMemberInfo;

public class RightPanel extends Panel
{
   public VpApplet               m_Applet = null;

   private Scrollbar             vScroll = null;
   public  placeTreeCnv          canvas = null;
   private Resources             resource = new Resources();

   /**
    * This is a scroll position counted in rows, not pixels. The canvas receives vScrollRunner *
    * itemHeight.
    */
   public int                    vScrollRunner = 0;
   public int                    itemHeight = 18;

   /**
    * Chooses which list fields are in use: placeList normally, or stageList and rowList in
    * auditorium mode. Each updateList sets the other fields to null.
    */
   public boolean                auditoriumMode = false;
   public String                 rowName = "";

   public VpMemberInfo[]         placeList = null;
   public VpMemberInfo[]         stageList = null;
   public VpMemberInfo[]         rowList = null;

   public VpMemberInfo           selectedItem = null;

   private VpLabel               m_PeopleCount = null;
   private Image                 m_BgImage = null;


   public RightPanel(VpApplet Applet)
   {
      m_Applet = Applet;
      CreateBgImage();

      setLayout(new GridBagLayout());

      // Adds 5 extra pixels of inset around the list on the Microsoft VM.
      int nYOffset = StaticProps.m_bMSVendor ? 5 : 0;

      m_PeopleCount = new VpLabel(m_BgImage, resource.format("", ""), m_Applet.TextColor);
      // Unlike the list container below, the count label gets no vertical weight, so the list
      // takes the spare height.
      Constrains.Set(this, m_PeopleCount, 0, 0, 1, 1, 1, GridBagConstraints.NORTH, 0, 0, 0, GridBagConstraints.HORIZONTAL, 0, 3);

      Container listContainer = new Panel();
      listContainer.setLayout(new BorderLayout());
      canvas = new placeTreeCnv(this);
      listContainer.add("Center", canvas);
      vScroll = new Scrollbar(Scrollbar.VERTICAL);
      vScroll.setBackground(Color.lightGray);
      vScroll.hide();
      listContainer.add("East", vScroll);
      Constrains.Set(this, listContainer, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, 1, 1, 0, GridBagConstraints.HORIZONTAL, 3+nYOffset, 3+nYOffset);
   }

   /**
    * Builds a one-pixel image in the background colour. Both this panel and the label stretch it
    * to fill their whole area.
    */
   private void CreateBgImage()
   {
      int rgbColors[] = new int[1];
      rgbColors[0] = m_Applet.BackgroundColor.getRGB();
      m_BgImage = createImage(new MemoryImageSource(1, 1, rgbColors, 0, 1));
   }

   public void SetPeopleCount(int nCount)
   {
      m_PeopleCount.setText(resource.format("", String.valueOf(nCount)));
   }

   public synchronized boolean handleEvent (Event evt)
   {
      // Scroll events are ignored when the scrollbar is hidden or its value has not changed, which
      // avoids needless rearranges.
      if (evt.target == vScroll
         && vScroll.isShowing()
         && vScroll.getValue() != vScrollRunner)
         switch (evt.id)
         {
            case Event.SCROLL_LINE_UP:
            case Event.SCROLL_LINE_DOWN:
            case Event.SCROLL_PAGE_UP:
            case Event.SCROLL_PAGE_DOWN:
            case Event.SCROLL_ABSOLUTE:
               vScrollRunner = vScroll.getValue();
               canvas.rearrange(vScrollRunner * itemHeight);
               canvas.repaint();
               return true;
         }

      return super.handleEvent (evt);
   }

   public void paint(Graphics g)
   {
      Dimension D = size();
      g.drawImage(m_BgImage, 0, 0, D.width, D.height, this);
      super.paint(g);
   }

   /**
    * Sizes with a width or height of exactly 1500 are ignored, as is 50x50 on Mac OS. Both resize
    * overloads go through here, so the same filter applies to them.
    */
   public void reshape(int x, int y, int w, int h)
   {
      if (w == 1500 || h == 1500)
         return;
      if (StaticProps.m_bMacOS
         && w == 50 && h == 50)
         return;
      super.reshape(x, y, w, h);
   }

   public void resize(int width, int height)
   {
      reshape(0, 0, width, height);
   }

   public void resize(Dimension d)
   {
      reshape(0, 0, d.width, d.height);
   }

   /**
    * Bubble sort in ascending order by getName, using case-sensitive String.compareTo. It reorders
    * the caller's array, and arrays of zero or one element make no passes. For the names b, a, c,
    * the first pass swaps them into a, b, c.
    */
   private void sort(VpMemberInfo[] list)
   {
      for (int m = list.length - 1; m > 0; --m)
         for (int n = 0; n < m; ++n)
            if (list[n].getName().compareTo(list[n + 1].getName()) > 0)
            {
               VpMemberInfo tmp = list[n];
               list[n] = list[n + 1];
               list[n + 1] = tmp;
            }
   }

   /**
    * Calls paint directly without clearing first, because paint covers the whole area with the
    * background image anyway.
    */
   public void update(Graphics g)
   {
      paint(g);
   }

   public synchronized void updateList(VpMemberInfo[] userList)
   {
      auditoriumMode = false;
      placeList = userList;
      rowList = stageList = null;

      // A null or empty list sets the count to 0 and draws a status line instead of a list.
      if (userList != null && userList.length > 0)
      {
         sort(userList);
         SetPeopleCount(userList.length);
         updateScrollbar(userList.length * itemHeight, vScrollRunner);

         canvas.rearrange(vScrollRunner * itemHeight);
         canvas.repaint();
      }
      else
      {
         SetPeopleCount(0);
         canvas.drawStatus(" ");
      }
   }

   public synchronized void updateList(VpMemberInfo[] _stageList, VpMemberInfo[] _rowList, String _rowName)
   {
      auditoriumMode = true;
      rowList = _rowList;
      stageList = _stageList;
      placeList = null;
      rowName = _rowName;

      if (rowList != null && rowList.length > 0)
      {
         sort(rowList);
         if (stageList != null && stageList.length > 0)
            sort(stageList);
         // The count covers the row list only; stage members are not included.
         SetPeopleCount(_rowList.length);
         int nStageCount = _stageList != null ? _stageList.length : 0;
         // Content height includes two extra rows. For example, 3 stage members and 10 row members
         // give (3 + 10 + 2) * 18 = 270 pixels.
         updateScrollbar((nStageCount + _rowList.length + 2) * itemHeight, vScrollRunner);

         canvas.rearrange(vScrollRunner * itemHeight);
         canvas.repaint();
      }
      else
      {
         SetPeopleCount(0);
         canvas.drawStatus(" ");
      }
   }

   /**
    * nCount is the content height in pixels, compared here with the canvas height to decide
    * whether scrolling is needed.
    */
   public void updateScrollbar(int nCount, int nScrollerPos)
   {
      int cY = canvas.size().height;
      boolean res = false;
      // When the content fits, the scrollbar is hidden and the position is reset to the top row.
      if (cY > nCount)
      {
         res = vScroll.isShowing();
         if (res) vScroll.hide();
         vScrollRunner = 0;
      }
      else
      {
         res = !vScroll.isShowing();
         if (res)vScroll.show();
         // The maximum is the overflow rounded up to whole rows. With 270 pixels of content and a
         // 200-pixel canvas, (70 + 17) / 18 = 4.
         int nMax = (nCount - cY + itemHeight-1) / itemHeight;
         // Clamping keeps a shrinking list from leaving the position past its new end.
         vScrollRunner = Math.min(vScrollRunner, nMax);
         // The visible amount is 1 on Unix and 0 elsewhere. The minimum is 0 and the maximum is
         // nMax.
         vScroll.setValues(vScrollRunner, StaticProps.m_bUnixOS?1:0, 0, nMax);
      }
      // The panel is re-laid out only when the scrollbar was shown or hidden, since that changes
      // the width left for the canvas.
      if (res) validate();
   }
}
