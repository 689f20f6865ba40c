/*
 * Shows a welcome text in a single top-level window that stays until closed. Create builds, packs,
 * centers and shows the window once and keeps it in gAudWelcomeDlg; later calls only bring it to
 * focus and ignore the new text. Both the OK button and closing the window go through Destroy,
 * which disposes the window and clears the singleton.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextComponent;

public class AudWelcomeDlg extends Frame
{
// Data Members
	protected static	AudWelcomeDlg  gAudWelcomeDlg = null;

	private static	Resources		resource = new Resources();

	private Button				okBtn;

// Constructor
	public AudWelcomeDlg (String	msg)
	{
		super ("");

		setBackground (Color.lightGray);
	 	setFont (StaticProps.m_DialogFont);
		setResizable (false);
		// This BorderLayout is replaced by the DialogLayout set in CreateControls.
		setLayout (new BorderLayout(0, 8));
		
		CreateControls (msg);
	}
	
	/**
	 * Create and Destroy are synchronized on the class so building and clearing the singleton
	 * cannot interleave.
	 */
	public synchronized static void Create (String	 msg)
	{
		if (gAudWelcomeDlg == null)
		{
			gAudWelcomeDlg = new AudWelcomeDlg (msg);
			gAudWelcomeDlg.pack();
			VpApplet.centerComponent(gAudWelcomeDlg);
           	gAudWelcomeDlg.show();
		}
		
		gAudWelcomeDlg.requestFocus();
	}
	
	private void CreateControls (String	msg)
	{
		DialogLayout	layout = new DialogLayout();
		setLayout (layout);

		TextComponent	welcome = new TextArea(msg);
		// The read-only text area fills the top, with the OK button placed below its right edge.
		layout.addShape (this, welcome, 3, 3, 240, 70);
		welcome.setEditable (false);	

		layout.addShape (this, okBtn = new Button(""), 203, 78, 40, 12);
	}
	
	public synchronized static void Destroy ()
	{
		if (gAudWelcomeDlg!=null)
		{
			gAudWelcomeDlg.dispose();
			gAudWelcomeDlg = null;
		}
	}

	public boolean handleEvent (Event e)
	{
		switch (e.id)
		{
			case Event.WINDOW_DESTROY:
				Destroy();
				return true;
			// Only the OK button closes the dialog; other actions fall through to the default
			// handling.
			case Event.ACTION_EVENT:
				if (e.target == okBtn)
				{
					Destroy();
					return true;
				}
		}
		return super.handleEvent(e);
	}

	public void validate()
	{
		if (((DialogLayout)getLayout()).isUpdated(this))
		{
			super.validate();
			((DialogLayout)getLayout()).ResizeToComponents(this);
		}
	}
}
