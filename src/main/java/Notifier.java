/*
 * Runs requested user actions on its own thread. wakeUp stores an action code and wakes run. run
 * dispatches the code to the applet, then clears the applet's notifier_locked flag and waits
 * again. Both methods are synchronized and run releases the lock only inside wait, so a wakeUp
 * issued while an action runs blocks until that action finishes.
 */
import ubique.api.VpMemberInfo;

public class Notifier implements Runnable
{
    private VpApplet m_Applet = null;
    /**
     * Pending action code; -1 means there is nothing to do.
     */
    private int state = -1;

    public Notifier(VpApplet Applet)
    {
        m_Applet = Applet;
    }

	private void onLocate() 
	{
		// Sets the applet's LocateCreated flag, then opens the locate window or refocuses it.
		m_Applet.LocateCreated = true;
        LocateDlg.Create(m_Applet);
	}

	private void openPrivate() 
	{
		m_Applet.PrivateCreated = true;
        PrivateRoomDlg.Create(m_Applet);
	}

    public synchronized void run()
    {
        while(true)
        {
            if (state != -1)
            {
                try
                {
                    // Codes without a case do nothing, but they still clear the flag below.
                    switch (state)
                    {
                        case 0: // instant message
                            m_Applet.onIM(m_Applet.m_RightPanel.selectedItem);
                            break;
                        
                        case 1: // toggle ignore
			                {
                                VpMemberInfo member = m_Applet.m_RightPanel.selectedItem;
                                if(member != null)
                                {
							        // The member is refreshed first; nothing changes for a missing
							        // member or for the user's own id.
							        member = m_Applet.UpdatePresenceInfo(member);
			                        int id = member != null ? member.getId() : 0;
			                        if(member != null && !m_Applet.IsMyself(id))
								m_Applet.GetIdList().SetIgnore(id,!m_Applet.IsIgnored(id));
		          	            }
                            }
			                break;
                        
                        case 2: // identity
            				m_Applet.onIdentity(m_Applet.m_RightPanel.selectedItem);
            				break;
                        
                        case 7: // locate
							onLocate();
                            break;

						case 8: // private room
		                    openPrivate();
			                break;

                        case 9: // about
                            m_Applet.onAbout();
                            break;
                        
                        case 10: // change row
						    m_Applet.m_AudMngr.onChangeRow();
				            break;
                        
                        case 11: // participate
						    m_Applet.m_AudMngr.onParticipate();
                            break;
                    }
                }
                catch(Exception e)
                { 
                    e.printStackTrace();
                }
                 
                m_Applet.notifier_locked = false;
                // Resetting the code here sends the loop back to waiting instead of repeating the
                // action.
                state = -1;
            }
            else
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e) 
                {
                }
            }
        }
        
    }

    public synchronized void wakeUp(int _state)
    {
        state = _state;
        notifyAll();
    }
}
