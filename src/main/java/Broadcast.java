/**
 * Shows a banner for a number of seconds and then switches back to an earlier one. Create makes
 * the single instance if needed and calls StartBroadcast, which starts the timer thread once,
 * opens the new banner and stores the wait and the URL to return to. The thread calls
 * UpdateBroadcast about once a second; when the wait reaches 0 it reopens the stored URL with a
 * wait of Integer.MAX_VALUE, so no further switch follows, e.g. a wait of 5 switches back after
 * about five ticks.
 */
public class Broadcast implements Runnable
{
// Data Members
    static    Broadcast      m_Broadcast = null;
    VpApplet  m_Applet = null;
    String    m_oldURL = null;
    int       m_wait = 0;
    Thread    m_thread = null;

/*
* Constructor
*/
    Broadcast(VpApplet applet)
    {
		m_Applet = applet;
    }
    
/*
* External methods
*/
    public synchronized static void Create (VpApplet  applet, 
    		                                String    url, 
    		                                int       wait,
    		                                String    oldURL)
    {
		if (m_Broadcast == null)
			m_Broadcast = new Broadcast(applet);
	
		m_Broadcast.StartBroadcast (url, wait, oldURL);
    }


    public synchronized static void Destroy()
    {
		if (m_Broadcast != null)
		{
			// Stops the timer thread before the instance is dropped, so a later Create starts a
			// new one.
			if (m_Broadcast.m_thread != null)
			{
				m_Broadcast.m_thread.stop();
				m_Broadcast.m_thread = null;
			}
			m_Broadcast = null;
		}
    }

/*
* Non-static Methods
*/
    protected synchronized void StartBroadcast (String url, int wait, String oldURL)
    {
		if (m_thread == null)
		{
			m_thread = new Thread (this);
			m_thread.start();
		}
    
		m_Applet.OpenBanner (url);
    
		m_oldURL = oldURL;
		// StartBroadcast and UpdateBroadcast are synchronized on the instance, so a tick never
		// sees the new banner without its wait.
		m_wait = wait;
    }

    protected synchronized void UpdateBroadcast()
    {       
		m_wait--;
	
		if (m_wait <= 0)
			StartBroadcast (m_oldURL, Integer.MAX_VALUE, null);
    }

/*
* Thread implementation. Logic takes place here
*/
    public void run()
    {
		m_thread.setPriority (Thread.MIN_PRIORITY);
    
		while (true)
		{
			try
			{
				Thread.sleep (1000);				
			}
			catch (InterruptedException e)
			{
			}
			finally
			{
		    	// Runs in finally so an interrupted sleep still counts as a tick.
		    	UpdateBroadcast();
			}
		}
    }
}
