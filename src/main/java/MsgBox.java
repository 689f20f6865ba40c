/*
 * Shows a one-button message window that disables its parent frame while it is open. Prompt
 * creates one and records it in the shared m_Prompts table. Destroy, reached from the button or
 * from closing the window, removes it from the table, re-enables the parent and disposes it. Reset
 * closes every recorded prompt, and ToFront raises the visible ones.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;

public class MsgBox extends Frame
{
	private Frame m_Parent;
	private Button IDOK;
	private static Resources resource = new Resources();
	protected static Hashtable m_Prompts = new Hashtable(4);
	
	public MsgBox(Frame parent,String message)
	{
		super("");
		m_Parent = parent;
		// The parent stays disabled until Destroy re-enables it.
		m_Parent.enable(false);
		setResizable(false);
		setBackground(Color.lightGray);
		setFont(StaticProps.m_DialogFont);
		DialogLayout dialogLayout = new DialogLayout();
		setLayout(dialogLayout);
		// Sizes are in dialog units: the label is 200 wide, and the 40-wide OK button starts at
		// 200/2-20 = 80, which centres it below the label.
		int l = 200;
		MultiLineLabel label = new MultiLineLabel(message,dialogLayout.DLUxToScreenX(this,l));
		int h = dialogLayout.DLUyToScreenY(this,label.preferredSize().height);
		dialogLayout.addShape(this,label,3,3,l,h);
		dialogLayout.addShape(this,IDOK = new Button(""),l/2-20,h+8,40,12);
	    hide();
		pack();
		VpApplet.centerComponent(this);
		show();
	}
	
	public void Destroy()
	{
		m_Prompts.remove(this);
		m_Parent.enable(true);
		if(m_Parent instanceof Window)
			m_Parent.toFront();
		hide();
		dispose();
	}
	
	public static void Prompt(Frame parent,String message)
	{
		MsgBox msgBox = new MsgBox(parent,message);
		m_Prompts.put(msgBox,msgBox);
	}

	public static void Reset()
	{
		Enumeration e = m_Prompts.elements();
		while(e.hasMoreElements())
			((MsgBox) e.nextElement()).Destroy();
	}

	public static boolean ToFront()
	{
		boolean bRes = false;
		if(!m_Prompts.isEmpty())
		{
			Enumeration e = m_Prompts.elements();
			while(e.hasMoreElements())
			{
				MsgBox msgbox = (MsgBox)e.nextElement();
				if(msgbox.isVisible())
				{
					// When m_bMSVendor or m_bUnixOS is set, the prompt is shown again and focused
					// instead of using toFront.
					if(StaticProps.m_bMSVendor||StaticProps.m_bUnixOS)
					{
						msgbox.show();
						msgbox.requestFocus();
					}
					else
						msgbox.toFront();
					bRes = true;
				}
			}
		}
		return bRes;
	}
	
	public boolean action(Event evt,Object arg)
	{
		if (evt.target == IDOK)
			Destroy();
		return true;
	}
	
	public boolean handleEvent(Event evt)
	{
		if(evt.id == Event.WINDOW_DESTROY)
		{
			Destroy();
			return true;
		}
		return super.handleEvent(evt);
	}
	
	public void validate()
	{
		// Lays out only when the dialog layout reports a change, then fits the window to its
		// components.
		if(((DialogLayout)getLayout()).isUpdated(this))
		{
			super.validate();
			((DialogLayout)getLayout()).ResizeToComponents(this);
		}
	}
}
