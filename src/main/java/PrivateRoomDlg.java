/*
 * A single top-level window that asks for a room name and hands the trimmed, non-empty name to the
 * applet's onPrivateRoom, then closes itself. Create builds, packs, centres and shows the one
 * instance kept in a static field, or only refocuses it if it already exists. Destroy disposes it
 * and clears that field. Controls are placed in dialog units through DialogLayout, and validate
 * lays them out again only when that layout reports a change.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextField;

public class PrivateRoomDlg extends Frame
{
   protected static PrivateRoomDlg      privateRoomDialog = null;
   private VpApplet                     m_Applet = null;
   private static  Resources            resource = new Resources();
   private TextField                    tfRoomName;
   private Button                       bGo;
   private Button                       bCancel;

   public PrivateRoomDlg(VpApplet applet)
   {
      super("");
      m_Applet = applet;
      setBackground(Color.lightGray);
      setFont(StaticProps.m_DialogFont);
      setResizable(false);
      
      DialogLayout dlg = new DialogLayout();
      setLayout(dlg);

      final int nLabelWidth = 200;
      
     MultiLineLabel label = new MultiLineLabel("", dlg.DLUxToScreenX(this, nLabelWidth));
      // The label's height is worked out first so the text field and buttons can be placed below
      // it.
      int nLabelHeight = dlg.DLUyToScreenY(this, label.preferredSize().height);
     dlg.addShape(this, label, 3, 3, nLabelWidth, nLabelHeight);
     dlg.addShape(this, tfRoomName = new TextField(""), 10, 5+nLabelHeight, nLabelWidth-20, 12);
     // The buttons are right-aligned against the label width. With a width of 200, Go spans 114 to
     // 154 and Cancel spans 157 to 197, each 40 wide with a 3-unit gap.
     dlg.addShape(this, bGo = new Button(""), nLabelWidth-86, nLabelHeight+23, 40, 12);
     dlg.addShape(this, bCancel = new Button(""), nLabelWidth-43, nLabelHeight+23, 40, 12);
   }

   public static void Create (VpApplet applet)
   {
      // Only one instance exists at a time. A second Create call just brings the open one to the
      // front.
      if (privateRoomDialog == null)
      {
         privateRoomDialog = new PrivateRoomDlg(applet);
         // The window is hidden while it is packed and centred, so it first appears already sized
         // and in place.
         privateRoomDialog.hide();
         privateRoomDialog.pack();
         VpApplet.centerComponent(privateRoomDialog);
         privateRoomDialog.show();
         privateRoomDialog.requestFocus();
      }
      else
         privateRoomDialog.requestFocus();
   }

   public static void Destroy ()
   {
      if (privateRoomDialog != null)
      {
         privateRoomDialog.dispose();
         // Clearing the static field is what lets the next Create build a fresh dialog.
         privateRoomDialog = null;
      }
   }

   public boolean handleEvent (Event evt)
   {
      // Closing the window and pressing Cancel both dismiss the dialog without sending anything.
      if (evt.id == Event.WINDOW_DESTROY
         || (evt.id == Event.ACTION_EVENT && evt.target == bCancel))
      {
         Destroy();
         return true;
      }

      else if (evt.id == Event.ACTION_EVENT)
      {
         // Pressing Enter in the text field arrives as an action on tfRoomName and is treated the
         // same as Go.
         if (evt.target == bGo || evt.target == tfRoomName)
         {
             String strRoomName = new String(tfRoomName.getText().trim());
             // A blank or whitespace-only name shows a message box and keeps the dialog open for
             // another try.
             if (strRoomName.length() > 0) 
            {
               m_Applet.onPrivateRoom(strRoomName);
               Destroy();
            }
            else
               MsgBox.Prompt(m_Applet.getFrame(), "");
         }
         // All other action events are consumed, so they do not reach the superclass.
         return true;
      }

      return super.handleEvent (evt);
   }

   public void requestFocus()
   {
      super.requestFocus ();
      // Focus on the window is passed straight to the name field so the user can type at once.
      tfRoomName.requestFocus();
   }

   public void validate()
   {
      DialogLayout dlg = (DialogLayout)getLayout();
      // The window is resized to fit its components only when DialogLayout reports that it has
      // been updated.
      if (dlg.isUpdated(this))
      {
         super.validate();
          dlg.ResizeToComponents(this);
      }
   }
}
