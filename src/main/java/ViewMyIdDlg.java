/*
 * Single window that shows the user's own presence details and lets them edit address, email and,
 * in some cases, full name. Create builds the frame, then CreateControls reads the current info
 * from GetPlace().getMyselfInfo(), and the window is packed, centred and shown. A repeated Create
 * only refocuses it. OK, or Enter in any text field, sends the whitespace-normalised values
 * through setPersonalInfo and closes. Cancel or closing the window discards the changes.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;

import ubique.api.VpPresenceInfo;

public class ViewMyIdDlg extends Frame
{
   protected static ViewMyIdDlg  myidDialog = null;
   private VpApplet              m_Applet;
   private Label lbNickname;

   private TextField             tfFullname = null;
   private Label                 lbFullname = null;
   private static  Resources     resource = new Resources();
   private TextField tfAddress;
   private TextField tfEmail;
   private Button bOk;
   private Button bCancel;

   public ViewMyIdDlg(VpApplet applet)
   {
      super("");
      m_Applet = applet;
      setResizable(false);
      setBackground(Color.lightGray);
      setFont(StaticProps.m_DialogFont);
   }

   public static void Create (VpApplet applet)
   {
      if (myidDialog == null)
      {
         myidDialog = new ViewMyIdDlg(applet);
         myidDialog.hide();
         // Controls are added after construction but before pack, so pack sizes the window to
         // them.
         myidDialog.CreateControls();
         myidDialog.pack();
         VpApplet.centerComponent(myidDialog);
         myidDialog.show();
      }
      myidDialog.requestFocus();
   }

   private void CreateControls()
   {
      VpPresenceInfo info = m_Applet.GetPlace().getMyselfInfo();

      String fullname = info.getFullname();
      // The full name is editable when the applet is not set to show full names or when the name
      // is empty. Otherwise it is shown as a fixed label.
      boolean editFullname = (!m_Applet.m_bShowFullName) ||
         fullname.length() == 0;

      DialogLayout dlg = new DialogLayout ();
      setLayout (dlg);

      // tempLabel is reused for each caption; only the value fields are kept as members.
      Label tempLabel = new Label("", Label.RIGHT);
      dlg.addShape(this, tempLabel, 3, 3, 40, 12);
      lbNickname = new Label(info.getName());
      dlg.addShape(this, lbNickname, 62, 3, 112, 12);
      int nFullnameWidth = 0;
      Label lbFullnameText = null;
      dlg.addShape(this, tempLabel = new Label("", Label.RIGHT), 3, 18, 40, 12);
      if (editFullname)
      {
         tfFullname = new TextField(fullname);
         dlg.addShape(this, tfFullname, 55, 18, 120, 12);
      }
      else
      {
         lbFullname = new Label(fullname);
         dlg.addShape(this, lbFullname, 55, 18, 120, 12);
      }
      dlg.addShape(this, tempLabel = new Label("", Label.RIGHT), 3, 33, 40, 12);
      tfAddress = new TextField(info.getAddress());
      dlg.addShape(this, tfAddress, 55, 33, 120, 12);
      dlg.addShape(this, tempLabel = new Label("", Label.RIGHT), 3, 48, 40, 12);
      tfEmail = new TextField(info.getEmail());
      dlg.addShape(this, tfEmail, 55, 48, 120, 12);
      dlg.addShape(this, bOk = new Button(""), 90, 73, 40, 12);
      dlg.addShape(this, bCancel = new Button(""), 135, 73, 40, 12);

      // The starting focus goes to the full-name field when it is editable, otherwise to the
      // address field. This is skipped on 16-bit Windows and Mac OS.
      TextField textField = editFullname ? tfFullname : tfAddress;
      if (!StaticProps.m_bWindows3dot11OS && !StaticProps.m_bMacOS)
      {
         textField.requestFocus();
         textField.selectAll();
      }
   }

   public static void Destroy ()
   {
      if (myidDialog != null)
      {
         myidDialog.dispose();
         myidDialog = null;
      }
   }

   /**
    * Trims both ends, then replaces each remaining space, tab, newline, form feed or carriage
    * return with a plain space, keeping the length. For example, " a\tb " becomes "a b".
    */
   static String FilterWhiteSpace(String string)
   {
      char[] characters = string.trim().toCharArray();

      for (int n = 0; n < characters.length; ++n)
         if (Character.isSpace(characters[n]))
            characters[n] = ' ';

      return new String(characters);
   }

   public boolean action (Event evt, Object what)
   {
      // Enter in any text field commits the changes just like OK.
      if (evt.target == bOk  || evt.target instanceof TextField)
      {
         // The nickname is sent unchanged from its label. The full name comes from the field, from
         // the label, or is empty if neither exists.
         m_Applet.setPersonalInfo(lbNickname.getText(),
            tfFullname != null ? FilterWhiteSpace(tfFullname.getText()) :
            lbFullname != null ? lbFullname.getText() :"",
            FilterWhiteSpace(tfAddress.getText()),
            FilterWhiteSpace(tfEmail.getText()));
         Destroy();
         return true;
      }
      else if (evt.target == bCancel)
      {
         Destroy();
         return true;
      }

      return super.action (evt, what);
   }

   public boolean handleEvent (Event evt)
   {
      if (evt.id == Event.WINDOW_DESTROY)
      {
         Destroy();
         return true;
      }
      else
         return super.handleEvent(evt);
   }

   /**
    * Focus goes to the first existing text field in order: full name, address, then email.
    */
   public void requestFocus()
   {
      super.requestFocus ();
      if (tfFullname != null)
         tfFullname.requestFocus();
      else if (tfAddress != null)
         tfAddress.requestFocus();
      else if (tfEmail != null)
         tfEmail.requestFocus();
   }

   public void validate()
   {
      DialogLayout dlg = (DialogLayout)getLayout();
      // Same rule as the other dialogs: the window is resized to its components only when
      // DialogLayout reports an update.
      if (dlg.isUpdated(this))
      {
         super.validate();
         dlg.ResizeToComponents(this);
      }
   }
}
