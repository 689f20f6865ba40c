/*
 * Shows one non-resizable AWT window where the user either enters a row number or lets the viewer
 * pick any row. Create builds and centers the single shared instance, and Destroy disposes it and
 * clears the static reference. The two options are checkboxes in one group. action enables or
 * disables the row field as the selection changes, and on OK it calls moveToAnyRow or moveToRow on
 * the applet's VP before closing.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;

class AudChngRowDlg extends Frame {

  // Controls
  private Button mCancelBtn;
  private Button mOkBtn;
  private CheckboxGroup mCheckBoxGrp;
  protected Checkbox mFindSeatCheckBox;
  private TextField mRowTextField;

  private VpApplet mApplet;

  /**
   * Holds the only open instance and is null when no dialog is showing; Create and Destroy test it
   * under the class lock.
   */
  private static AudChngRowDlg gAudChngRowDlg = null;
  private static Resources resource = new Resources();

  private AudChngRowDlg(VpApplet p, String pPrefix) {
    super( resource.format("", pPrefix));
    mApplet= p;

    // colors
    this.setBackground(Color.lightGray);

    // font
    this.setFont(StaticProps.m_DialogFont);
    setResizable(false);
    CreateControls(pPrefix);
  }

  public static synchronized void Create(VpApplet p, String pPrefix) {
      //Enforce singularity
      if (gAudChngRowDlg == null) {
        gAudChngRowDlg = new AudChngRowDlg(p, pPrefix);
        gAudChngRowDlg.hide();
        // Packing comes before centering, so the window is centered at its laid-out size.
        gAudChngRowDlg.pack();
        VpApplet.centerComponent(gAudChngRowDlg);
        gAudChngRowDlg.show();
        // On MacOS two synthetic action events are posted. The first targets a new Checkbox, which
        // action treats as the row option and so enables the field. The second targets the
        // find-seat box, which disables the field again to match the initial selection.
        if ( StaticProps.m_bMacOS ) {
          // post synthetic action events to the checkboxes on MacOS
          gAudChngRowDlg.postEvent(new Event(new Checkbox(), Event.ACTION_EVENT, null));
          gAudChngRowDlg.postEvent(new Event(gAudChngRowDlg.mFindSeatCheckBox, Event.ACTION_EVENT, null));
        }
      }
      // This runs on every call, so calling Create while the dialog is open only brings focus back
      // to it.
      gAudChngRowDlg.requestFocus();
    }

  private void CreateControls(String pPrefix) {
    DialogLayout dialogLayout = new DialogLayout();
    setLayout( dialogLayout );

    Label label;
    label = new Label( "");
    dialogLayout.addShape(this, label, 3, 3, 110, 12);

    mCheckBoxGrp = new CheckboxGroup();

		FontMetrics fontMetrics = this.getFontMetrics( getFont() ); 
		// The pixel width of the row label is converted to dialog units, so the checkbox grows
		// with the label and the text field starts just past it.
		int rowButtonLabelWidth = dialogLayout.ScreenXToDLUx(this, fontMetrics.stringWidth(resource.format("", pPrefix)));

    String sRowLabel = resource.format("", pPrefix.toLowerCase());
    Checkbox checkBox
      = new Checkbox( sRowLabel, mCheckBoxGrp, false );
    dialogLayout.addShape(this, checkBox, 3, 17, 14+rowButtonLabelWidth, 12);

    mRowTextField = new TextField();
    dialogLayout.addShape(this, mRowTextField, 22+rowButtonLabelWidth, 17, 30, 12);

    mFindSeatCheckBox
      = new Checkbox( "", mCheckBoxGrp, true );
    dialogLayout.addShape(this, mFindSeatCheckBox, 3, 30, 110, 12);

    mRowTextField.disable();

    Button button;
    button = new Button( "");
    dialogLayout.addShape(this, button, 50, 47, 40, 12);
    mCancelBtn = button;

    button = new Button( "");
    dialogLayout.addShape(this, button, 50+45, 47, 40, 12);
    mOkBtn = button;

  }

  public static synchronized void Destroy(){
      if (gAudChngRowDlg != null) {
        gAudChngRowDlg.dispose();
        gAudChngRowDlg = null;
      }
    }

  // action callback
  public boolean action(Event evt, Object arg) {

    if(evt.target == mCancelBtn) {
      Destroy();
      return true;
    }

    if(evt.target == mOkBtn) {
      if( mCheckBoxGrp.getCurrent() == mFindSeatCheckBox ) {
        mApplet.VP.moveToAnyRow();
        Destroy();
        return true;
      }

      int numRows = mApplet.VP.getPlaceInfo().getNumRows();

      // Rows are 1-based. With 20 rows, "25", "0", "abc" or an empty field all reach the catch,
      // which shows the row count and leaves the dialog open; "7" moves to row 7 and closes it.
      try {
        int row = Integer.parseInt(mRowTextField.getText());
        if (row > numRows || row < 1)
          throw new NumberFormatException();
        mApplet.VP.moveToRow(row);
        Destroy();
      }
      catch (NumberFormatException e) {
        MsgBox.Prompt(this,  resource.format("", String.valueOf(numRows)));
      }

      return true;
    }

    // Any other checkbox event means the row option was picked, so the field is enabled and
    // focused.
    if(evt.target instanceof Checkbox) {
      if( evt.target == mFindSeatCheckBox ) {
        mRowTextField.disable();
      } else {
        mRowTextField.enable();
        mRowTextField.requestFocus();
      }
      return true;
    }

    return super.action(evt,arg);
  }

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
    // The window is laid out again and resized to its controls only when the layout reports a
    // change.
    if( dialogLayout.isUpdated(this)) {
      super.validate();
      dialogLayout.ResizeToComponents(this);
    }
  }

}
