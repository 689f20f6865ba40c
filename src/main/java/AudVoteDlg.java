/*
 * Shows an audience vote as a single top-level window and sends the user's picks back to a
 * service. Create parses one text message into an id, a title, option labels with their
 * descriptions and a prompt, then builds the dialog and keeps it in the static gAudVoteDlg.
 * Checkbox clicks go through action to HandleCheckbox, which keeps a running count capped at the
 * allowed number of picks. Vote Now builds a reply from the id and the checked option numbers and
 * sends it through the applet saved by Create. Any button press or closing the window goes through
 * Destroy, which clears the singleton so the next Create builds a fresh dialog.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

public class AudVoteDlg extends Frame
{
// Attributes
	private static Resources	resource = new Resources();

// Data Members
	protected static	AudVoteDlg	gAudVoteDlg = null;

	/**
	 * Set by Create when it builds a dialog and used by HandleButton to send the vote.
	 */
	private static	VpApplet		mApplet;

	private	TextArea		mTitle;

	private	Checkbox[]		mOptions;

	private	Button			mVoteNow,
							mCancel;

	private	Panel			mLeftPanel,
							mRightPanel;

	private GridBagLayout	mGridBagLayout = new GridBagLayout();

	/**
	 * In multi-choice mode HandleCheckbox keeps mCurrNumOfChoices between 0 and mMaxNumOfChoices;
	 * in single-choice mode it is set to 1 on the first click.
	 */
	private int				mMaxNumOfChoices,		// maximum number of options that can be selected 
							mNumOfOptions,
							mCurrNumOfChoices;			// current number of selected options

	/**
	 * Parsed from the message in Create and sent back as the first field of the vote reply.
	 */
	private long			mID;

// Constructor
	public AudVoteDlg ( long	 id,
						String	 title,
						int	 	 numOfOptions,
						int		 numOfChoices,
						AudVoteOption[] options,
						String	 msg
	)
	{
		super (resource.format("", title));
		
		mID = id;

		mNumOfOptions = numOfOptions;
		mMaxNumOfChoices = numOfChoices;
		mCurrNumOfChoices = 0;

		setBackground (Color.lightGray);
		setResizable (false);

		int		i;
		DialogLayout	layout = new DialogLayout();
		setLayout (layout);

		// Positions are in DialogLayout units; the prompt fills the top left and the two buttons
		// sit in a column to its right.
		layout.addShape (this, mTitle = new TextArea(msg), 3, 5, 200, 40);
		mTitle.setEditable (false);
		layout.addShape (this, mVoteNow = new Button(""), 205, 5, 40, 12);
		layout.addShape (this, mCancel = new Button(""), 205, 22, 40, 12);

        String	choicesText = resource.format("", String.valueOf(numOfChoices), String.valueOf(numOfOptions));

		layout.addShape (this, new Label(choicesText), 3, 48, 120, 8);
		
		mOptions = new Checkbox[numOfOptions];
		for (i = 0; i < numOfOptions; i++)
		{
			mOptions[i] = new Checkbox (options[i].option);
			// Each option row sits 10 units below the last, so option i is at y = 60 + 10i, e.g.
			// the third option (i = 2) at y = 80; options must hold at least numOfOptions entries.
			layout.addShape (this, mOptions[i], 3, 60 + (i * 10), 60, 8);
			layout.addShape (this, new Label(options[i].desc), 64, 60 + (i * 10), 70, 8);
		}
	
		pack();
		show();
	}
	
	public static void Create (VpApplet applet, String	 msg)
	{
		// If a dialog is already open the new message is ignored and the existing dialog only gets
		// focus.
		if (gAudVoteDlg==null)
    	{
			AudVoteDlg.mApplet = applet;
			
			long		dlgID = 0;
			String	 	title = "";
			int	 		numOfOptions = 0;
			int		 	numOfChoices = 0;
			AudVoteOption[] 	options = null;
			String	 	text = "";

			// After the prefix the message reads "id title,numOfOptions numOfChoices label
			// desc,label desc,...prompt", e.g. "42 Lunch,2 1 A Pizza,B Salad,Pick one" gives id
			// 42, title "Lunch", two options A/Pizza and B/Salad, one allowed pick and the prompt
			// "Pick one".
			int			index;
			// skip the 7-character message prefix
			String		dlgMsg = new String(msg.substring(7));


			// Each missing separator makes Create return without a dialog; a non-numeric count or
			// id instead throws NumberFormatException from the parse call, which is not caught
			// here.
			if ((index = dlgMsg.indexOf(' ')) == -1)
				return;

			dlgID = Long.parseLong(new String(dlgMsg.substring(0, index)));
			
			dlgMsg = new String(dlgMsg.substring(index + 1));

			if ((index = dlgMsg.indexOf(',')) == -1)
				return;
				
			title = new String(dlgMsg.substring(0, index));

			dlgMsg = new String(dlgMsg.substring(index + 1));
			
			if ((index = dlgMsg.indexOf(' ')) == -1)
				return;
				
			numOfOptions = Integer.parseInt(new String(dlgMsg.substring(0, index)));
			
			dlgMsg = new String(dlgMsg.substring(index + 1));
			
			if ((index = dlgMsg.indexOf(' ')) == -1)
				return;
							
			numOfChoices = Integer.parseInt(new String(dlgMsg.substring(0, index)));
			
			options = new AudVoteOption[numOfOptions];

			for (int i=0; i < numOfOptions; i++)
			{
				options[i] = new AudVoteOption();
				
				// On the first pass this skips the space after numOfChoices; on later passes it
				// skips the comma that ended the previous description.
				dlgMsg = new String(dlgMsg.substring(index + 1));
				if ((index = dlgMsg.indexOf(' ')) == -1)
					return;
				
				options[i].option = new String(dlgMsg.substring(0, index));
					
				dlgMsg = new String(dlgMsg.substring(index + 1));
				if ((index = dlgMsg.indexOf(',')) == -1)
					return;

				options[i].desc = new String(dlgMsg.substring(0, index));
			}

            // Whatever follows the last comma is the prompt; with zero options it is everything
            // after the space that ends numOfChoices.
            dlgMsg = new String(dlgMsg.substring(index + 1));
			
            gAudVoteDlg = new AudVoteDlg (dlgID,
            						      title,
            						      numOfOptions,
            						      numOfChoices,
            						      options,
            						      dlgMsg );

            // The constructor has already packed and shown the window; this packs it again,
            // centers it on screen and shows it.
            gAudVoteDlg.pack();
            VpApplet.centerComponent(gAudVoteDlg);
           	gAudVoteDlg.show();
    	}
    	gAudVoteDlg.requestFocus();
	}
	
	public static void Destroy()
	{
		if (gAudVoteDlg != null)
		{
			gAudVoteDlg.dispose();
			gAudVoteDlg = null;
		}
	}

	private void HandleButton (Button button)
	{
		if (button == mVoteNow)
		{
			// Voting with nothing checked shows a prompt and leaves the dialog open.
			if (mCurrNumOfChoices==0)
			{
	            MsgBox.Prompt (this, resource.format("", String.valueOf(mMaxNumOfChoices)));
				return;
			}

			StringBuffer choicesMsg = new StringBuffer(mID + " ");

            // Single-choice mode always reports a count of 1.
            choicesMsg.append(mMaxNumOfChoices == 1 ? 1 : mCurrNumOfChoices);

			for (int i=0; i<mNumOfOptions; i++)
			{
				if (mOptions[i].getState())
				{
					// Options are numbered from 1, so with id 42 and the first and third boxes
					// checked the reply is "42 2 1 3".
					choicesMsg.append(" " + (i+1));
				}
			}
	
			mApplet.VP.sendToService (mApplet.m_AudMngr.getQMId(), 0, '\003', choicesMsg.toString(), null);
		}
		
		// Reached after a sent vote and for any other button, such as Cancel, so both close the
		// dialog.
		Destroy();
	}

	private void HandleCheckbox (Checkbox checkbox)
	{
		String	checkboxLabel;
		
		// With one allowed pick the checkboxes act as a radio group: the box whose label matches
		// the clicked one is checked and all others are cleared, so clicking a checked box leaves
		// it checked.
		if (mMaxNumOfChoices == 1)
		{
			checkboxLabel = checkbox.getLabel();
		
			for (int i=0; i<mNumOfOptions; i++)
			{
				if (checkboxLabel.compareTo(mOptions[i].getLabel()) == 0)
					mOptions[i].setState (true);
				else
					mOptions[i].setState (false);

				mCurrNumOfChoices = 1;
			}
		}
		else
		{
			// In multi-choice mode a new check beyond the limit is undone with a prompt, and an
			// uncheck lowers the count but never below 0.
			if (checkbox.getState())
			{
				if (mCurrNumOfChoices == mMaxNumOfChoices)
				{
					checkbox.setState (false);
					MsgBox.Prompt (this, "" + mMaxNumOfChoices + "");
				}
				else
					mCurrNumOfChoices++;
			}
			else
				mCurrNumOfChoices = (mCurrNumOfChoices == 0) ? 0 : (mCurrNumOfChoices - 1);
		}		
	}

	/**
	 * Buttons and checkboxes are handled here and reported as consumed; other actions return false
	 * for default handling.
	 */
	public boolean action (Event e, Object what)
	{
		if (e.target instanceof Button)
		{
			HandleButton ((Button) e.target);
			return true;
		}
		else if (e.target instanceof Checkbox)
		{
			HandleCheckbox ((Checkbox) e.target);
			return true;
		}

		return false;
	}

	public boolean handleEvent (Event e)
	{
		switch (e.id)
		{
		// Closing the window goes through Destroy so the singleton is cleared along with the
		// window.
		case Event.WINDOW_DESTROY:
			Destroy();
			return true;
		}

		return super.handleEvent(e);
	}

	/**
	 * Revalidates and resizes the frame to its components only when the DialogLayout's isUpdated
	 * check passes.
	 */
	public void validate()
	{
		if (((DialogLayout)getLayout()).isUpdated(this))
		{
			super.validate();
			((DialogLayout)getLayout()).ResizeToComponents(this);
		}
	}
}
