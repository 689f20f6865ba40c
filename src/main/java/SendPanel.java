/*
 * Panel whose paint stretches the image given at construction across its whole current size,
 * serving as a background.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class SendPanel extends Panel
{
   private Image m_BgImage;

   public SendPanel(Image bgImage)
   {
      m_BgImage = bgImage;
   }

   public void paint(Graphics g)
   {
      Dimension D = size();
      g.drawImage(m_BgImage, 0, 0, D.width, D.height, this);
   }
}
