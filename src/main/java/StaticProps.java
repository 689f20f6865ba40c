/*
 * Holds platform flags and shared fonts, worked out once when the class loads from the os.name,
 * os.version, java.vendor and browser.version properties. It also has a bevel-drawing helper and a
 * parser for comma-separated colours. Other classes read these flags to adjust their layout and
 * scrolling, and the fonts shrink to 10 points under Netscape 4 on Mac OS.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class StaticProps
{
   private static  Resources resource = new Resources();

   final static String
      m_osName = System.getProperty("os.name");
   final static String
      m_osVersion = System.getProperty("os.version");
   final static String
      m_vendor = System.getProperty("java.vendor");
   final static boolean
      m_bMSVendor = m_vendor.indexOf("Microsoft") != -1;
   final static boolean
      m_bNSVendor = m_vendor.indexOf("Netscape") != -1;
   /**
    * On the Microsoft VM this property is not read and the value is left empty.
    */
   final static String
      m_browserVersion = m_bMSVendor ? "" : System.getProperty("browser.version");

   final static boolean
      m_bMacOS        = m_osName.equalsIgnoreCase("Mac OS") || m_osName.equalsIgnoreCase("macos");

   final static boolean
      m_bSunOS        = m_osName.equalsIgnoreCase("");
   final static boolean
      m_bHPOS         = m_osName.equalsIgnoreCase("");
   final static boolean
      m_bSGIOS        = m_osName.equalsIgnoreCase("IRIX");
   /**
    * Any one of the three flags counts as Unix. RightPanel uses this flag for its scrollbar's
    * visible amount.
    */
   final static boolean
      m_bUnixOS       = m_bSunOS || m_bHPOS || m_bSGIOS;
   final static boolean
      m_bWindowsOS   = m_osName.indexOf("Windows") != -1;
   final static boolean
      m_bWindows95OS   = m_osName.indexOf("Windows 95") != -1;
   final static boolean
      m_bWindows3dot11OS = m_osName.equals("16-bit Windows");
   /**
    * Checks whether the first character of the browser version is '4'. Because of the &&
    * short-circuit, browser.version is read only when the vendor is Netscape.
    */
   public final static boolean
      m_bNetscape4 = m_bNSVendor && (m_browserVersion.charAt(0) == '4');
   public final static boolean
      m_bNetscape3 = m_bNSVendor && (m_browserVersion.charAt(0) == '3');
   final static boolean
      m_bMacNS4 = m_bMacOS && m_bNetscape4;
   static boolean
      m_bExplorer4 = false;
   static boolean
      m_bMacNS3 = m_bMacOS && m_bNetscape3;

   final static Font m_DialogFont = new Font("Dialog", Font.PLAIN, m_bMacNS4 ? 10 : 12);
   final static Font m_DialogBold = new Font("Dialog", Font.BOLD, m_bMacNS4 ? 10 : 12);

   /**
    * Mac OS and Unix reuse the dialog font for controls. Other systems use 12-point TimesRoman.
    */
   final static Font m_ControlFont = (m_bMacOS || m_bUnixOS) ? m_DialogFont : new Font("TimesRoman", Font.PLAIN, 12);
   final static Font m_FixedFont = new Font("Courier", Font.PLAIN, m_bMacNS4 ? 10 : 12);

   final static int  maxSayChars = 200;
   final static int  TEXTFIELD_SEND_MSG = 200001;

   /**
    * Draws a two-pixel bevel inside left..right-1 and top..bottom-1. When raised, the outer top
    * and left edges are lightGray and the inner ones white, while the outer bottom and right edges
    * are black and the inner ones gray. When sunken, each of these colours is swapped for its
    * counterpart.
    */
   public static void draw3dRect(Graphics g, int left, int top, int right, int bottom, boolean raised)
   {
      g.setColor(raised ? Color.lightGray : Color.gray);
      g.drawLine(left, top, right-2, top);   // top
      g.drawLine(left, top, left, bottom-2);   // left
      g.setColor(raised ? Color.black : Color.white);
      g.drawLine(right-1, top, right-1, bottom-1);   // right
      g.drawLine(left, bottom-1, right-1, bottom-1);   // bottom

      g.setColor(raised ? Color.white : Color.black);
      g.drawLine(left+1, top+1, left+1, bottom-3);   // left
      g.drawLine(left+1, top+1, right-3, top+1);   // top

      g.setColor(raised ? Color.gray : Color.lightGray);
      g.drawLine(left+1, bottom-2, right-2, bottom-2);   // bottom
      g.drawLine(right-2, top+1, right-2, bottom-2);   // right
   }

   /**
    * Parses an "r,g,b" string, or falls back to the default values when it is null or empty. For
    * "255,128,0", the commas are at 3 and 7, giving 255, 128 and 0. A string with no comma, a
    * non-numeric part or a value outside 0 to 255 throws an exception.
    */
   public static Color getColor (String videoStats, int defRed, int defGreen, int defBlue)
   {
      int nRed = defRed;
      int nGreen = defGreen;
      int nBlue = defBlue;
      if (videoStats != null && videoStats.length() > 0)
      {
         int nComma1 = videoStats.indexOf(',');
         int nComma2 = videoStats.lastIndexOf(',');
         nRed   = Integer.parseInt(videoStats.substring  (0, nComma1));
         nGreen = Integer.parseInt(videoStats.substring  (nComma1 + 1, nComma2));
         nBlue  = Integer.parseInt(videoStats.substring  (nComma2 + 1));
      }
      return new Color(nRed, nGreen, nBlue);
   }
}
