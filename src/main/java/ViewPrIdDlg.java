import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

import ubique.api.VpPresenceInfo;

//------------------------------------------------------------------------------
// CLASS: ViewPrIdDlg
//
// View personal ID dialog
//------------------------------------------------------------------------------
public class ViewPrIdDlg extends Frame
{
    // MEMBER VARIABLES ========================================================
    private VpApplet m_Applet;          // pointer to the VpApplet class
    private VpPresenceInfo m_info;      // Real Users info
    private Resources      resource = new Resources(); // language resources
    // Controls
    private Checkbox chbIgnore;         // Ignore whatever user says
    private Button bIM;                 // Send IM to user
    private Button bClose;              // Close dialog
    
    //--------------------------------------------------------------------------
    //
    //    FUNCTION: ViewPrIdDlg ( constructor )
    //
    //    PURPOSE:  Frame that displays a user's ID information.
    //    INPUT: VpApplet instance
    //    
    //--------------------------------------------------------------------------
    public ViewPrIdDlg(VpApplet Applet)
    {
        super();
        m_Applet = Applet;
        setResizable(false); //* It`s too special dialog
        setBackground(Color.lightGray);
    }

    //--------------------------------------------------------------------------
    //    FUNCTION: Create [ VpPresenceInfoEntry ]
    //    PURPOSE:  Initialize, create controls and show ViewPrIdDlg.
    //    INPUT:    VpPresenceInfo subject of work, ignore flag
    //    RETURNS:  void
    //    
    //--------------------------------------------------------------------------
    public void Create(VpPresenceInfo info, boolean bIgnore)
    {
        m_info = info;
        // Init dialog caption
        setTitle(resource.format("", m_Applet.GetName(info)));
        CreateControls(m_info, bIgnore, m_Applet.m_bShowFullName);
        // Resize window to system size & add on the free space
        pack();
        VpApplet.centerComponent(this);
        show();
    }

    //--------------------------------------------------------------------------
    //    FUNCTION: CreateControls
    //    PURPOSE:  Create and place controls on the window
    //    INPUT:    subject of work VpPresenceInfo, ignore flag, show user's fullname flag
    //    RETURNS:  void
    //    
    //--------------------------------------------------------------------------
    private void CreateControls(VpPresenceInfo info, boolean bIgnore, boolean bFullname)
    {
        Component c;
        String tmpstr;

        setFont(StaticProps.m_DialogFont);
        // Add Layout manager to the dialog
        DialogLayout gbLayout = new DialogLayout();
        setLayout(gbLayout);
        // Add Header Title
        if( bFullname )
            tmpstr = "";
        else
            tmpstr = "";
        add(c=new Label(tmpstr, Label.RIGHT));
        gbLayout.setShape(c, 3, 3, 42, 12);
        c.setFont(StaticProps.m_DialogBold);
        gbLayout.addShape(this, new Label(m_Applet.GetName(info)), 52, 3, 119, 12);
        // Full name row
        gbLayout.addShape(this, c=new Label("", Label.RIGHT), 3, 18, 42, 12);
        c.setFont(StaticProps.m_DialogBold);
        gbLayout.addShape(this, new Label(info.getFullname()), 52, 18, 125, 12);
        // Address row
        add(c=new Label("", Label.RIGHT));
        gbLayout.setShape(c, 3, 33, 42, 12);
        c.setFont(StaticProps.m_DialogBold);
        gbLayout.addShape(this, new Label(info.getAddress()), 52, 33, 117, 12);
        // E-mail row
        add(c=new Label("", Label.RIGHT));
        gbLayout.setShape(c, 3, 48, 42, 12);
        c.setFont(StaticProps.m_DialogBold);
        gbLayout.addShape(this, new Label(info.getEmail()), 52, 48, 117, 12);
        // Ignore checkbox
        gbLayout.addShape(this, chbIgnore = new Checkbox(""), 8, 70, 42, 12);
        chbIgnore.setState(bIgnore);
        // Close button
        gbLayout.addShape(this, bClose = new Button(""), 90, 70, 40, 12);
        // IM button
        gbLayout.addShape(this, bIM = new Button(""), 135, 70, 40, 12);
    }

    //--------------------------------------------------------------------------
    //    FUNCTION: Destroy
    //    PURPOSE:  dispose the dialog
    //    INPUT:    none
    //    RETURNS:  void
    //    
    //--------------------------------------------------------------------------
    public void Destroy()
    {
        m_Applet.GetIdList().SetViewIdDlg(m_info.getId(), null);
        dispose();
    }

    //--------------------------------------------------------------------------
    //    FUNCTION: handleEvent [ Event ]
    //    PURPOSE:  when action happen - handel this action.
    //    INPUT:    Event - event to handle
    //    RETURNS:  boolean - true if handled
    //    
    //--------------------------------------------------------------------------
    public boolean handleEvent(Event evt)
    {
        // Handle window destruction, buttons and the ignore checkbox
        if(evt.id == Event.WINDOW_DESTROY)
        {
            Destroy();
            return true;
        }
        else if(evt.id == Event.ACTION_EVENT)
        {
            if(evt.target instanceof Button)
            {
                if(evt.target == bIM)
                    m_Applet.onIM(m_info);

                Destroy();
                return true;
            }

            if(evt.target == chbIgnore)
            {
                if(chbIgnore.getState()) m_Applet.GetIdList().SetIgnore(m_info.getId(), true);
                else m_Applet.GetIdList().SetIgnore(m_info.getId(), false);
                return true;
            }
        }

        return super.handleEvent(evt);
    }

    //--------------------------------------------------------------------------
    //    FUNCTION: validate [ none ]
    //    PURPOSE:  validate customized layout nad resize window if needed.
    //    INPUT:    none
    //    RETURNS:  void
    //    
    //--------------------------------------------------------------------------
    public void validate()
    {
        if(((DialogLayout)getLayout()).isUpdated(this))
        {
            super.validate();
            ((DialogLayout)getLayout()).ResizeToComponents(this);
        }
    }
}
