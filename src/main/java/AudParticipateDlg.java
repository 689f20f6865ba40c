/*
 * Shows a single window where the user types a reason and presses one of the button labels from
 * the auditorium config to ask the queue manager for participation, optionally anonymously. Create
 * refuses to open when AudMngr.gBtnsVec holds no labels. A button press builds a message from the
 * place URL, the 1-based button number and the user text, and sends it as AUD_PARTICIPATE to the
 * queue-manager id that AudMngr holds. The answer is shown later by the static ParticipateAccepted
 * and ParticipateRejected, which need gApplet to have been set by an earlier construction.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;

class AudParticipateDlg extends Frame {

  private Checkbox mAnonymousCheckBox;
  private Button mCancelBtn;
  private TextArea mUserText;

  /**
   * This field is static and is not cleared by Destroy, so the accept and reject prompts can still
   * reach the applet frame after the dialog is gone.
   */
  private static VpApplet gApplet;

  private static AudParticipateDlg gAudParticipateDlg = null;
  private static Resources resource = new Resources();


  private AudParticipateDlg(VpApplet in_Applet) {
    super( "");
    gApplet = in_Applet;

    // colors
    this.setBackground(Color.lightGray);

    // font
    this.setFont(StaticProps.m_DialogFont);
    setResizable(false);

    CreateControls();
  }

  public static synchronized void Create(VpApplet p) {
    if (AudMngr.gBtnsVec == null || AudMngr.gBtnsVec.size() <= 0)
      MsgBox.Prompt( p.getFrame() , "");
    else
    {
        //Enforce singularity
        if (gAudParticipateDlg == null) {
           gAudParticipateDlg = new AudParticipateDlg(p);
           gAudParticipateDlg.pack();
           VpApplet.centerComponent( gAudParticipateDlg );
           gAudParticipateDlg.show();
        }
        // Calling Create again only refocuses the existing window.
        gAudParticipateDlg.requestFocus();
    }
  }

  private void CreateControls() {

      int NButtons = 0;
      if (AudMngr.gBtnsVec != null)
          NButtons = AudMngr.gBtnsVec.size();

      // Buttons start at x 20, are spaced 60 units apart and are 40 wide, so N buttons end at 60N
      // and 20+60N leaves a 20-unit margin. The minimum of 200 applies up to three buttons; four
      // buttons give 260.
      int Width = Math.max( 20 + (NButtons)*60, 200 );

    DialogLayout dialogLayout = new DialogLayout();
    setLayout( dialogLayout );

    String t = new String();
    // The label wraps at the dialog width converted to pixels, and its measured height pushes
    // every control below it down.
    MultiLineLabel tLbl = new MultiLineLabel( "", dialogLayout.DLUxToScreenX( this, Width ) );

    // create temporary label and measure it
    int LabelHeight = dialogLayout.DLUyToScreenY( this, tLbl.preferredSize().height );
    dialogLayout.addShape( this, tLbl, 3, 3, Width, LabelHeight );

    mUserText = new TextArea();
    dialogLayout.addShape( this, mUserText, 3, 4+LabelHeight, Width, 40 );

    Label label;
    label = new Label( "");
    dialogLayout.addShape( this, label, 10, 50+LabelHeight, 30, 12 );

    int ButtonPos = 20;
    for( int i = 0; i <NButtons; i++) {
      String number = (String)AudMngr.gBtnsVec.elementAt(i);
      Button button = new Button( number );
      dialogLayout.addShape( this, button, ButtonPos, 64+LabelHeight, 40, 12 );
      ButtonPos+=60;
    }

    Checkbox checkBox = new Checkbox( "" );
    dialogLayout.addShape(this, checkBox, 3, 85+LabelHeight, 70, 12 );
    mAnonymousCheckBox = checkBox;

    Button button = new Button( "" );
    // Placing the 40-wide cancel button at Width-43 gives the same 3-unit margin on the right as
    // on the left.
    dialogLayout.addShape(this, button, Width - 43, 85+LabelHeight, 40, 12 );
    mCancelBtn = button;

    mUserText.requestFocus();
  }


  public static synchronized void Destroy(){
     //Enforce singularity
     if (gAudParticipateDlg != null) {
      gAudParticipateDlg.dispose();
      gAudParticipateDlg = null;
      }
    }

  // Send the participation request for the pressed button
  private boolean OnAudInteract( String in_Label ) {
      // An empty reason returns false, so the window stays open for the user to type one.
      if (mUserText.getText().length() == 0) {
        MsgBox.Prompt(gApplet.getFrame(),
          resource.format("", in_Label));
        return false;
      }

      // Get QueueMgr
      int QMId = 0;
      // An id of 0 means no queue-manager id has been recorded in AudMngr.
      if ((QMId=gApplet.m_AudMngr.getQMId()) == 0) {
        MsgBox.Prompt(gApplet.getFrame(), "");
        return true; // return true here so we will be destroyed and go away
      }

      // Retrieve the button number associated with the button press
      boolean Found = false;
      int Loc, NBtns = AudMngr.gBtnsVec.size();

      int BtnNum=0;
      // Buttons are numbered from 1 in config order: with labels Yes and No, pressing No gives 2.
      // If two labels are equal the first match wins, and a label with no match leaves the number
      // at 0.
      for( Loc = 0; Loc < NBtns && !Found; Loc++) {
        if( ((String)AudMngr.gBtnsVec.elementAt(Loc)).equals(in_Label) ) {
          // Vector indices start with 0
          BtnNum = Loc+1;
          Found = true;
        }
      }

      // Place, Button number and anonymous flag
      String SendText = new String(gApplet.CanonicalizeUrl(gApplet.m_place) + " " + Integer.toString(BtnNum) + " ");
      if (mAnonymousCheckBox.getState())
        SendText += "";

      // Replace characters in the user text
      String UserText = mUserText.getText();
      int Loc2;
      String Search = "";
      while (Search.length() > 0 && (Loc2 = UserText.indexOf(Search)) >= 0)
        UserText = new String(UserText.substring(0,Loc2) + "" + UserText.substring(Loc2+1));

      SendText += UserText;

      // Send text
      gApplet.VP.sendToService(QMId, 0, AudMngr.AUD_PARTICIPATE, SendText, null);
      return true;
    }


    public static void ParticipateAccepted( String in_Tag )
    {
      // The tag is the 1-based button number sent earlier, so "2" maps back to the label at index
      // 1. A tag that is not a number throws NumberFormatException, and an out-of-range number
      // throws an index error.
      String Label = (String)AudMngr.gBtnsVec.elementAt( Integer.valueOf(in_Tag).intValue()-1 );
      MsgBox.Prompt(gApplet.getFrame(),
        resource.format("", Label ));
    }


    public static void ParticipateRejected()
    {
        MsgBox.Prompt( gApplet.getFrame(), "");
    }


  // action callback
  public boolean action(Event evt, Object arg) {
    // Events that do not come from a button, such as the anonymous checkbox, return false and are
    // not consumed here.
    Object target = evt.target;

    if ( target instanceof Button ) {
      if( target == mCancelBtn ) {
         Destroy();
      }
      else {    // one of the action buttons at the bottom
         boolean ok = OnAudInteract(((Button)evt.target).getLabel());
         if (ok) // If the user did not enter in a reason for participating then we
                 // should not be destroyed
           Destroy();
         return ok;
      }
      return true;
    }
    return false;
  }


  /**
   * Closing the window from its title bar removes the single instance, just as Cancel does.
   */
  public boolean handleEvent(Event evt) {
    switch( evt.id ) {
    case Event.WINDOW_DESTROY:
      Destroy();
      return true;
    }
    return super.handleEvent( evt );
  }

public void validate() {
    DialogLayout dialogLayout = (DialogLayout)getLayout();
    // The window is laid out again and resized only when the layout reports that it was updated.
    if( dialogLayout.isUpdated( this ) ) {
      super.validate();
      dialogLayout.ResizeToComponents( this );
    }
  }

}
