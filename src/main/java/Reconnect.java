/**
 * Retries a lost connection on a low-priority background thread. Reconnecting is the entry point:
 * it returns true while an instance exists and the give-up stage has not been reached. Otherwise,
 * for the listed error codes and while the static counter is below three, it makes the single
 * instance through the synchronized Create. The constructor resets the counter, disables chat and
 * starts the thread. run calls AutoReconnect three times, one second apart, then sets gStopThread
 * and reports the stored error through onVPDisconnected. On the next pass the thread stops itself.
 * Destroy clears the instance and stops its thread.
 */
public class Reconnect implements Runnable
{
   final static int        TRIALS_TO_RECONNECT = 3;
   static Reconnect        gReconnect = null;
   /**
    * Shared across instances and reset to zero each time a new instance is built. Reconnecting
    * compares it against TRIALS_TO_RECONNECT.
    */
   static int              m_autoReconnectCounter = 0;
   static boolean          gStopThread = false;

   VpApplet                m_Applet = null;
   Thread                  m_thread = null;
   char                    m_errCode;

   Reconnect(VpApplet applet, char errCode)
   {
      m_Applet = applet;

      if (m_thread == null)
      {
         m_autoReconnectCounter = 0;
         m_thread = new Thread(this);
         m_Applet.enableChat(false);
         m_errCode = errCode;
         m_thread.start();
      }
   }

   static public synchronized void Create (VpApplet applet, char errCode)
   {
      if (gReconnect == null)
         gReconnect = new Reconnect(applet, errCode);
   }

   static public synchronized void Destroy()
   {
      if (gReconnect != null)
      {
         if (gReconnect.m_thread != null)
         {
            // The fields are cleared before stop is called. If Destroy runs on the reconnect
            // thread itself, stop ends that thread at once, so the static reference must already
            // be null by then.
            Thread thread = gReconnect.m_thread;
            gReconnect.m_thread = null;
            gReconnect = null;
            thread.stop();
         }
         gReconnect = null;
      }
   }

   static public boolean Reconnecting(VpApplet applet, char errCode)
   {
      // While a retry instance is running, further errors are absorbed rather than reported.
      if (gReconnect != null && !gStopThread)
         return true;

      else if (gReconnect == null && m_autoReconnectCounter < TRIALS_TO_RECONNECT)
         // error codes for which an automatic reconnect is attempted
         if (errCode == VpErrorCode.VP_CONNECT_CANNOT_VERIFY
         || errCode == VpErrorCode.VP_CONNECT_HARDWARE_ERROR
         || errCode == VpErrorCode.VP_CONNECT_CANNOT_CONNECT
         || errCode == VpErrorCode.VP_CONNECT_PROTOCOL_ERROR
         || errCode == VpErrorCode.VP_CONNECT_NET_PROTOCOL_ERROR
         || errCode == VpErrorCode.VP_CONNECT_MSG_OVERFLOW
         || errCode == VpErrorCode.VP_CONNECT_SERVER_NOT_RESPONDING
         || errCode == VpErrorCode.VP_CONNECT_HOST_DOWN
         || errCode == VpErrorCode.VP_CONNECT_HOST_UNREACHABLE
         || errCode == VpErrorCode.VP_CONNECT_NET_DOWN
         || errCode == VpErrorCode.VP_CONNECT_DNS_TRANSIENT_ERROR
         || errCode == VpErrorCode.VP_CONNECT_DNS_FATAL_ERROR
         || errCode == VpErrorCode.VP_CONNECT_RESET
         || errCode == VpErrorCode.VP_CONNECT_TIMEDOUT
         || errCode == VpErrorCode.VP_CONNECT_BROKEN
         || errCode == VpErrorCode.VP_CONNECT_ABORTED
         || errCode == VpErrorCode.VP_CONNECT_REFUSED
         || errCode == VpErrorCode.VP_CONNECT_CLOSED
         )
         {
            Create(applet, errCode);
            return true;
         }
      // Returns false when a stopped instance still exists, when the attempt limit is reached, or
      // when the error code is not in the list.
      return false;
   }

   public void run()
   {
      m_thread.setPriority(Thread.MIN_PRIORITY);

      for (;;)
         try {
            // Each pass adds one. Passes 1 to 3 try to reconnect. Pass 4 sets gStopThread and
            // reports the disconnect. Pass 5 stops the thread.
            m_autoReconnectCounter++;

            if (m_autoReconnectCounter <= TRIALS_TO_RECONNECT)
            {
               m_Applet.AutoReconnect();
               Thread.sleep(1000);
            }
            else if (gStopThread)
               {
                  m_thread.stop();
                  m_thread = null;
               }
               else
               {
                  gStopThread = true;
                  // The code reported is the one given when the instance was created, not one from
                  // any later attempt.
                  m_Applet.onVPDisconnected(m_errCode);
               }
         }
         catch (InterruptedException e) {}
   }

}
