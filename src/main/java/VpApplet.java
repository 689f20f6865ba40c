/*
 * Hosts a chat and presence client inside an applet page: init reads the page parameters and
 * builds the RightPanel people list, and start either signs on from applet parameters or page URL
 * arguments or waits for a later SignOn call. Sign-on goes through delayedSignOn, which starts the
 * Notifier thread, creates a presence once and calls connectToCommunity to connect VP and sign on.
 * The onVP* handlers react to connection, navigation and chat events. They keep the current place,
 * title and rep count, refresh the member list, and post status, navigate and send events to other
 * applet parts through VpPartRelay, keyed by ContextId. stop and destroy disconnect and stop the
 * notifier thread.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.StringBufferInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

import ubique.api.VpAttribute;
import ubique.api.VpGroupInfo;
import ubique.api.VpMemberInfo;
import ubique.api.VpPlaceInfo;
import ubique.api.VpPresenceInfo;
import ubique.api.VpSock;

public class VpApplet extends Applet {

	/**
	 * Created only once, by delayedSignOn, and stopped and cleared again in stop and destroy.
	 */
	private Thread				m_notifyThread	= null;
	public Notifier				m_notifier		= null;
	/**
	 * makeRequest sets this before it wakes the notifier and drops every later request while it
	 * stays true; nothing in this class clears it.
	 */
	public boolean				notifier_locked	= false;

	private Resources			resource		= new Resources ();

	String						CommunityParameter	= null;
	String						EndSessionParameter	= null;
	String						PlaceParameter		= null;
	String						BroadcastParameter	= null;
	String						ContentFrameParameter = null;
	public Color				BackgroundColor		= null;
	public Color				TextColor			= null;
	boolean						WithContentParameter = true;
	/**
	 * Stays -1 when the page gives no contextId parameter; every VpPartRelay post and query passes
	 * it, so parts with the same context reach each other.
	 */
	int							ContextId			= -1;

	boolean						m_bShowFullName		= false;
	public boolean				m_bFilterWords		= false;
	boolean						m_bBroadcastJava		= true;
	boolean						m_bInitialized		= false;
	boolean						m_bUnloaded				= false;
	boolean						BroadcastCreated		= false;
	boolean						LocateCreated			= false;
	boolean						PrivateCreated			= false;
	boolean						ViewMyIdCreated			= false;
	String						UserName			= "";
	String						UserPassword	= "";
	String						DefaultName		= "";
  /**
   * Set by SignOn and cleared on sign-off or on a disconnect that carries an error; delayedSignOn
   * does nothing while it is false.
   */
  boolean           m_hasSignOnInfo     = false;

	RightPanel					m_RightPanel		= null;
	private IFaceIdList			m_IdList			= null;
	private IFaceImMngr			m_ImMngr			= null;
	IFaceAudMngr				m_AudMngr			= null;
  private boolean             supportsAuditorium  = true;
  private boolean             toolbarReplaced     = false;

	VpClient					VP					= null;
	/**
	 * Holds the place URL as last reported by the place info; navigation handlers compare it with
	 * canonicalized URLs to tell a revisit from a new place.
	 */
	String						m_place				= "";
	String						m_title				= "";
	String						m_PrivateName		= "";
	byte						m_repCount			= 0;
  private VpAppletPart        m_SelfPart          = null;
  Event                       vpMsg               = null;
	/**
	 * Row id stored by moveToRow and consumed, then reset to 0, by the next loadAuditorium.
	 */
	int							futureRow			= 0;

	public VpApplet ()
	{
		VP = new VpClient ();
		VP.setApplet (this);
	}

	public void AutoReconnect ()
	{
		// Only reruns delayedSignOn, so it has no effect unless sign-on info is held and the
		// client is not already signed on.
		delayedSignOn ();
	}


	public String CanonicalizeUrl (String UrlString)
	{
		int length;
		for (length = UrlString != null ? UrlString.length () : 0; length != 0 && UrlString.charAt (length - 1) == '/'; length -= 1);

		if (length != 0)
		{
			String str = UrlString.substring (0, length);
			for (int i = 0; i < length; i++)
			{
				if (UrlString.charAt (i) == ':')
				{
					// Because trailing slashes were stripped, a '/' right after the colon means a
					// third char still exists, so the i + 2 read cannot pass the end.
					if (i + 1 >= length)
						return str + "//";

					else if (UrlString.charAt (i + 1) == '/' && UrlString.charAt (i + 2) == '/')
						return str;
				}
			}

			return "http://" + str;

		}

		return "";
	}

	protected void CloseBroadcast ()
	{
		Broadcast.Destroy ();
	}

	/**
	 * Closes only the dialogs whose Created flag was set when they were opened.
	 */
	public void CloseDialogs ()
	{
		if (BroadcastCreated)
			CloseBroadcast ();

		if (LocateCreated)
			CloseLocate ();

		if (PrivateCreated)
			ClosePrivateRoom ();

		if (ViewMyIdCreated)
			CloseViewMyId ();

		if (m_AudMngr != null)
			m_AudMngr.CloseDialogs ();

	}


	protected void CloseLocate ()
	{
		LocateDlg.Destroy ();
	}

	protected void ClosePrivateRoom ()
	{
		PrivateRoomDlg.Destroy ();
	}

	protected void CloseViewMyId ()
	{
		ViewMyIdDlg.Destroy ();
	}


	/**
	 * Same as the two-argument form, but turns a null result (no parameter and no default) into
	 * "".
	 */
	public String FormParameterAddress (String paramName)
	{
		String s = FormParameterAddress (paramName, null);
		return s != null ? s : "";
	}

	public String FormParameterAddress (String paramName, String def)
	{
		String address = paramName != null ? getParameter (paramName) : null;
		String document = getDocumentBase ().toString ();
		int i;
		// Scans back to the last '/'; the document base must contain one.
		for (i = document.length () - 1; document.charAt (i) != '/'; i--);

		String folder = document.substring (0, i + 1);
		String trimmed;
		return address == null || (trimmed = address.trim ()).length () == 0 ? def != null && def.indexOf ("://") <= 0 ? folder + def : def : trimmed.indexOf ("://") < 0 ? folder + trimmed : trimmed;

	}


	/**
	 * The id list is created lazily on first use and then reused.
	 */
	public IFaceIdList GetIdList ()
	{
		if (m_IdList == null)
			m_IdList = new IdList (this);

		return m_IdList;
	}

	public IFaceImMngr GetImMngr ()
	{
		if (m_ImMngr == null)
			m_ImMngr = new ImMngr (this);

		return m_ImMngr;
	}

	public String GetMyName ()
	{
		VpPresenceInfo vpPresenceInfo = VP.getMyselfInfo ();
		return SelectName (vpPresenceInfo.getName (), vpPresenceInfo.getFullname ());
	}


	public String GetName (VpMemberInfo vpMemberInfo)
	{
		if (vpMemberInfo != null)
		{
			VpPresenceInfo vpPresenceInfo = UpdatePresenceInfo (vpMemberInfo);
			return vpPresenceInfo != null ? SelectName (vpPresenceInfo.getName (), vpPresenceInfo.getFullname ()) : vpMemberInfo.getName ();

		}

		return DefaultName;
	}


	public VpClient GetPlace ()
	{
		return VP;
	}

	public String GetPlaceType ()
	{
		VpPlaceInfo placeInfo = VP.getPlaceInfo ();
		// Both branches yield "", so the result is always "" whatever the place type.
		return placeInfo != null && placeInfo.isPrivate () ? "" : "";
	}

	public String GetPlacesURLString ()
	{
		if (VP.isConnected ())
			return VP.GetAttributeString (VpAttribute.VP_ATTR_PUB_PTG_URL);

		else
			return "";

	}

	URL GetURL (String url)
	{
		if (url != null)
		{
			try
			{
				return new URL (url);
			}

			catch (MalformedURLException e) { }

		}
		return null;
	}


	public boolean IsIgnored (int i)
	{
		// Answers false until the id list exists, so asking never creates it.
		return m_IdList != null ? GetIdList ().IsIgnored (i) : false;
	}

	boolean IsInRoom ()
	{
		// Walks up the parent chain starting from this client's parent until id 0 and answers true
		// as soon as the room id turns up.
		for (int i = VP.getParentId (); i != 0; i = VP.getParentId (i))
		if (i == VP.getRoomId ())
			return true;

		return false;
	}


	boolean IsMyself (int i)
	{
		// Id 0 never counts as this client.
		return i != 0 && i == VP.getId ();
	}


	public boolean IsPresence (VpMemberInfo vpMemberInfo)
	{
		return vpMemberInfo != null && (vpMemberInfo.getType () & VpMemberInfo.VP_CAT_PRESENCE) != 0;
	}


	public void OpenBanner (String s)
	{
		if (s != null && VP.isConnected ())
			ShowUrlInTarget (GetURL (s), "");

	}


	/**
	 * A destination of 0 means the current place, or this client's row when the place is an
	 * auditorium and the client sits in a row.
	 */
	public void Say (int chatDest, String chatstr)
	{
		int sayDest = chatDest;
		if (chatDest == 0)
		{
			VpMemberInfo vpMemberInfo = VP.getPlaceInfo ();
			if (vpMemberInfo != null)
			{
        if (supportsAuditorium && vpMemberInfo.isAuditorium () && VP.isInRow ())
          sayDest = VP.getParentId (VP.getId ());

				else
          sayDest = vpMemberInfo.getId ();
			}
		}

		// While blocked, place-directed text is only echoed locally through onVPSend and never
		// sent; an explicit destination is dropped.
		if (VP.IsBlocked ())
		{
			if (chatDest == 0 && sayDest != 0)
				onVPSend (VP.getId (), VP.getMyselfInfo ().getName (), VP.getMyselfInfo ().getFullname (), sayDest, chatstr);

		}

		else
		{
			if (sayDest != 0)
				VP.VPSay (sayDest, chatstr);

		}
	}

	public String SelectName (String name, String fName)
	{
		// Full names are used when the community enables them; if a member has none, DefaultName
		// is shown instead of the short name.
		return m_bShowFullName && fName != null && fName.length () > 0 ? fName : m_bShowFullName ? DefaultName : name;
	}

	/**
	 * The message is appended as "?error=..." when the target is "_top" and otherwise as
	 * "?time,url,message"; the base comes from the signonURL parameter.
	 */
	public void ShowSignonURL (String message, long time, String defaultFrame)
	{
    String s = FormParameterAddress ("signonURL");

		if (message != null)
		{
			if ("_top".equalsIgnoreCase (defaultFrame))
        s += "?error=" + URLEncoder.encode (message);

      else
        s += "?" + time + ",url," + URLEncoder.encode (message);

		}

    ShowUrlInTarget (GetURL (s), defaultFrame);
	}

	public void ShowUrlInTarget (URL url, String t)
	{
		if (url != null && t != null)
			getAppletContext ().showDocument (url, t);

	}


	/**
	 * Stores the credentials; an empty place keeps the Place parameter from init.
	 */
	public void SignOn (String UserName, String UserPassWord, String place, boolean bFilterWords)
	{
    m_hasSignOnInfo = true;

		this.UserName = UserName;
		this.UserPassword = UserPassWord;
		m_bFilterWords = bFilterWords;
    if (!"".equals (place))
      PlaceParameter = place;

		// Without a content frame and before the chat part exists, the page's chat.html is loaded
		// so that the chat part can appear.
		if (!WithContentParameter && VpPartRelay.Instance.queryPart ("chat", ContextId) == null)
    ShowUrlInTarget (GetURL (FormParameterAddress (null, "chat.html")), ContentFrameParameter);

		// Sign-on runs now only if the chat part is already registered; otherwise a later
		// delayedSignOn call is needed.
		if (VpPartRelay.Instance.queryPart ("chat", ContextId) != null)
    delayedSignOn ();

	}

	public void UpdateList ()
	{
		if (VP.isConnected ())
		{
			// In an auditorium row the panel also receives the row members and the row's group
			// name.
			if (VP.getPlaceInfo ().isAuditorium () && VP.isInRow ())
				m_RightPanel.updateList (VP.enumMembers (VP.getRoomId ()), VP.enumRowMembers (), VP.getGroupInfo (VP.getParentId ()).getName ());

			else
				m_RightPanel.updateList (VP.enumMembers (VP.getRoomId ()));

		}

		else
		{
      m_RightPanel.canvas.drawStatus (" ");
      VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.DISPLAY_STATUS, ""), ContextId);
		}
	}

	/**
	 * A user group is replaced by its leader; the client's own presence record is preferred,
	 * falling back to the member itself when it is already presence info, and null otherwise.
	 */
	protected VpPresenceInfo UpdatePresenceInfo (VpMemberInfo vpMemberInfo)
	{
		if (vpMemberInfo.isUserGroup ())
		{
			vpMemberInfo = VP.getPresenceInfo (((VpGroupInfo) vpMemberInfo).getLeaderId ());
			if (vpMemberInfo == null)
				return null;
		}

		VpPresenceInfo vpPresenceInfo = VP.getPresenceInfo (vpMemberInfo.getId ());
		if (vpPresenceInfo == null && vpMemberInfo instanceof VpPresenceInfo)
			return (VpPresenceInfo) vpMemberInfo;

		else
			return vpPresenceInfo;

	}


	/**
	 * For a 1024x768 screen and a 400x300 component the origin becomes (312, 234).
	 */
	public static void centerComponent (Component component)
	{
		Dimension screen = component.getToolkit ().getScreenSize ();
		Dimension size = component.size ();
		component.reshape ((screen.width - size.width) / 2, (screen.height - size.height) / 2, size.width, size.height);
	}


	/**
	 * Connects to the host the page came from; the full-name setting is reread on every successful
	 * connect.
	 */
	public void connectToCommunity ()
	{
		m_RightPanel.canvas.drawStatus (" ");
    VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.DISPLAY_STATUS, ""), ContextId);

		if (VP.connect (CommunityParameter))
		{
			// always get m_bShowFullName
			m_bShowFullName = VP.GetBooleanAttribute (VpAttribute.VP_ATTR_SHOW_FULL_NAME);

			m_RightPanel.canvas.drawStatus (" ");
      VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.DISPLAY_STATUS, ""), ContextId);
			m_RightPanel.enable (true);
			// An empty or null password signs on as a guest, any other as a local user.
			VP.signOn (UserName, UserPassword, UserPassword == null || UserPassword.length () <= 0 ? VpSock.VP_REG_GUEST : VpSock.VP_REG_LOCAL);

			if (Reconnect.gReconnect != null)
				Reconnect.Destroy ();

		}

		else
		{
			// A failed connect goes through the same disconnect path with the cannot-connect code,
			// so Reconnect and the sign-on page can react.
			VP.onDisconnect (CommunityParameter, VpErrorCode.VP_CONNECT_CANNOT_CONNECT);
			m_RightPanel.canvas.drawStatus (" ");
      VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.DISPLAY_STATUS, ""), ContextId);
		}
	}

	/**
	 * Runs only with stored sign-on info while not signed on; the presence is created and m_place
	 * seeded from the Place parameter just before the first connect.
	 */
	public void delayedSignOn ()
	{
    if (m_hasSignOnInfo && ! isSignedOn()) {
			if (m_notifyThread == null)
			{
				m_notifyThread = new Thread (m_notifier = new Notifier (this));
				m_notifyThread.start ();
	    }

			m_RightPanel.enable (true);

			if (!m_bInitialized)
			{
				VP.createPresence (new VpPresenceInfo ("", "", "", ""), null);
				m_place = PlaceParameter;
			}

			connectToCommunity ();
			m_bInitialized = true;
		}
	}

  /**
   * Terminates and disconnects only if a sign-on was ever started.
   */
  public void destroy () {

    if (m_bInitialized) {

      VP.terminate ();
      onDisconnect ();
    }

   	if (m_notifyThread != null)
			m_notifyThread.stop ();
    m_notifyThread = null;
  }

  public void enableChat (boolean bEnable) {

    VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.ENABLE_CHAT, new Boolean (bEnable)), ContextId);
  }

  public String extractUrlArgument (String url) {
    String lURL = getDocumentBase ().toString().replace ('?', '&');
    int index = lURL.indexOf ("&" + url + "=") + 1;
    String argument = null;
    if (index > 0) {
      int max = lURL.indexOf ('&', index);
      if (max == -1) max = lURL.length ();
      if (index + url.length () + 1< max) argument = unescape (lURL.substring (index + url.length () + 1, max));
      else argument = "";
      return argument;
    }
    return argument;
  }

	/**
	 * Returns the nearest enclosing Frame, or null when no ancestor is one.
	 */
	public Frame getFrame ()
	{
		Frame pframe = null;
		for (Component component = this; component != null; component = component.getParent ())
		{
			if (component instanceof Frame)
			{
				pframe = (Frame) component;
				break;
			}
		}
		return pframe;
	}


	/**
	 * Empty input after canonicalizing is ignored and a malformed URL is reported in a prompt;
	 * chat stays disabled until onVPNavigated enables it again.
	 */
	public void goToPlace (String PlaceURL, byte repCount)
	{
		PlaceURL = CanonicalizeUrl (PlaceURL);
		if (PlaceURL.length () == 0)
			return;

		URL url = GetURL (PlaceURL);
		if (url == null)
		{
			MsgBox.Prompt (getFrame (), "Invalid URL: " + PlaceURL);
			return;
		}

		PlaceURL = url.toString ();

		m_repCount = repCount;
    enableChat (false);
		m_RightPanel.canvas.drawStatus (" ");
    VP.navigate (PlaceURL, repCount);

		// The content frame follows the navigation only when the page has a content frame.
		if (WithContentParameter)
			ShowUrlInTarget (GetURL (FormParameterAddress (null, PlaceURL)), ContentFrameParameter);

	}


	/**
	 * Every id in the applet-part range is consumed; only SEND acts, taking the text from index 1
	 * of its Object[] argument.
	 */
	public boolean handleEvent (Event event)
  {
	  if (event.id >= VpAppletPart.EVENT_FIRST && event.id <= VpAppletPart.EVENT_LAST)
    {
      switch (event.id)
      {
      case VpAppletPart.SEND:
        Say (0, (String) ((Object[])(event.arg))[1] );
        break;
      }
      return true;
    }

		else
			return super.handleEvent (event);
	}


	public void init ()
	{
		// Colors default to light grey background and black text when the parameters are absent.
		BackgroundColor = StaticProps.getColor (getParameter ("BackColor"), 192, 192, 192);
		TextColor = StaticProps.getColor (getParameter ("TextColor"), 0, 0, 0);

		setLayout (new BorderLayout ());
		m_RightPanel = new RightPanel (this);
		add ("Center", m_RightPanel);

		CommunityParameter = getDocumentBase ().getHost ();
		PlaceParameter = FormParameterAddress ("Place");
		EndSessionParameter = FormParameterAddress ("EndSession");

		String broadCast = getParameter ("BroadcastType");
		if (broadCast == null || broadCast.equalsIgnoreCase ("java"))
			m_bBroadcastJava = true;

		else
			m_bBroadcastJava = false;

		BroadcastParameter = FormParameterAddress ("Broadcast", "banner.html");

    // True only when the "content" parameter is present and empty, since a null parameter never
    // equals "".
    WithContentParameter = "".equalsIgnoreCase (getParameter ("content"));
    ContentFrameParameter = WithContentParameter ? "Content" : "";
    // Auditorium support is turned off only by an "auditorium" parameter that is present and
    // empty.
    supportsAuditorium = ! "".equalsIgnoreCase (getParameter ("auditorium"));

    StaticProps.m_bExplorer4 = "true".equalsIgnoreCase (getParameter ("Explorer4"));

		String cId = getParameter( "contextId");
		// A contextId that is not an integer throws NumberFormatException here.
		ContextId = cId != null ? Integer.valueOf( cId).intValue() : -1;

    m_SelfPart = new VpCoreAppletPart( this, "peopleList", ContextId);
	}


	public boolean isSignedOn ()
	{
		return VP.isSignedOn ();
	}


	public void loadAuditorium (boolean bClearChatHistory)
	{
		if (m_AudMngr == null)
			m_AudMngr = new AudMngr (this);

		// Chat history is cleared when asked or when the manager reports a zero getQMId.
		m_AudMngr.EnterAuditorium (futureRow, bClearChatHistory || m_AudMngr.getQMId () == 0);
		futureRow = 0;
	}


	/**
	 * Requests are dropped without a notifier, while disconnected or while notifier_locked is set.
	 */
	public synchronized void makeRequest (int reason)
	{
		if (m_notifier != null && VP.isConnected ())
    {
			if (!notifier_locked)
			{
				synchronized (m_notifier)
        {
					notifier_locked = true;
					m_notifier.wakeUp (reason);
				}
			}
		}
	}


	public void moveToRow (int rowId)
	{
		futureRow = rowId;
	}


	public void onAbout ()
	{
		ShowUrlInTarget (GetURL (FormParameterAddress (null, "about.html")), "Content");
	}

	public void onContentUrlChanged (String newUrl)
	{
		// check connection state
		if (! VP.isConnected ())
			return;

		// m_place is stored as reported, while newUrl is canonicalized before the compare, so both
		// must use the same form to be seen as equal.
		if (CanonicalizeUrl (newUrl).equals (m_place))
			return;

		enableChat (false);
    m_RightPanel.canvas.drawStatus (" ");

    VP.navigate (newUrl, (byte) 0);
	}

	public void onDisconnect ()
	{
		VP.disconnect ();
		// '\0' means no error, so no sign-on page is shown and sign-on info is kept.
		onVPDisconnected ('\0');
	}


	public void onIM (VpMemberInfo vpMemberInfo)
	{
		if (vpMemberInfo != null)
		{
			vpMemberInfo = UpdatePresenceInfo (vpMemberInfo);
			if (vpMemberInfo != null)
				GetImMngr ().OpenImDlg (vpMemberInfo.getId (), GetName (vpMemberInfo));
		}

		else
		{
			GetImMngr ().OpenImDlg ();
		}
	}


	public void onIdentity (VpMemberInfo vpMemberInfo)
	{
		// A null member or this client's own id opens the own-identity dialog.
		if (vpMemberInfo == null || IsMyself (vpMemberInfo.getId ()))
		{
			onMyIdentity ();
		}

		else
		{
			VpPresenceInfo vpPresenceInfo = UpdatePresenceInfo (vpMemberInfo);
			if (vpPresenceInfo != null)
				GetIdList ().OpenViewIdDlg (vpPresenceInfo);

		}
	}


	public void onMyIdentity ()
	{
		ViewMyIdCreated = true;
		ViewMyIdDlg.Create (this);
	}

	/**
   * Navigates to the selected place.
   */
	public void onPlaceSelected (String PlaceURL, int repCount)
	{
		goToPlace (PlaceURL, (byte) repCount);
	}

	/**
	 * User elected the choose private room command.
	 */
	public void onPrivateRoom (String PlaceName)
	{
		// The private name is remembered only if navigate accepts the request.
		if (VP.navigate (PlaceName, m_place))
			m_PrivateName = PlaceName;
	}


	public void onUnload ()
	{
		m_bUnloaded = true;
	}


	public void onVPBroadcast (String addr, int duration, boolean bJavaVersion)
	{
		// Shown only when signed on and the broadcast kind matches the BroadcastType parameter
		// (Java unless set otherwise).
		if (VP.isSignedOn () && bJavaVersion == m_bBroadcastJava)
		{
			BroadcastCreated = true;
			Broadcast.Create (this, CanonicalizeUrl (addr), duration, BroadcastParameter);
			System.gc ();
		}
	}


	void onVPDisconnected (char ErrorCode)
	{
		// When Reconnect takes over, nothing else is torn down.
		if (Reconnect.Reconnecting (this, ErrorCode))
			return;

		// Any error drops the stored sign-on info, so delayedSignOn will not sign on again without
		// a new SignOn.
		if (ErrorCode != '\0') {
      m_hasSignOnInfo = false;
		}

		MsgBox.Reset ();
		CloseDialogs ();

		if (ErrorCode != '\0')
    ShowSignonURL (resource.format ("", new VpErrorCode ('\0', ErrorCode).toString ()), (new Date ()).getTime (), getParameter ("signonFrame"));

		// Only state built by a previous sign-on is reset.
		if (m_bInitialized)
		{
			if (m_ImMngr != null)
				m_ImMngr.Reset ();

			if (m_IdList != null)
				m_IdList.Reset ();

      m_RightPanel.canvas.drawStatus (" ");
      VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.DISPLAY_STATUS, ""), ContextId);
			m_RightPanel.SetPeopleCount (0);
			enableChat (false);
		}
	}


	void onVPEnteredRoom (VpMemberInfo vpMemberInfo)
	{
		UpdateList ();
	}


	void onVPExpelledFromRoom ()
	{
		MsgBox.Prompt (getFrame (), "");
		enableChat (false);
    VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.DISPLAY_STATUS, "You are observing " + GetPlaceType () + ":" + m_title), ContextId);

		UpdateList ();
	}

	void onVPJoinedGroup (VpPresenceInfo vpPresenceInfo, VpGroupInfo vpGroupInfo)
	{
		// Only this client's own join changes the status text and reports an auditorium
		// navigation.
		if (vpPresenceInfo.getId () == VP.getId ())
		{
      VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.DISPLAY_STATUS, resource.format ("", vpGroupInfo.getName (), VP.getPlaceInfo ().getTitle ())), ContextId);
      VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.ON_NAVIGATE, new Object[] {"auditorium", new Boolean (true), VP.getPlaceInfo ().getTitle (), new Boolean (true)}), ContextId);
		}

		enableChat (true);
		UpdateList ();
	}


	void onVPLeftGroup (VpPresenceInfo vpPresenceInfo, VpGroupInfo vpGroupInfo)
	{
		UpdateList ();
	}


	void onVPLeftRoom (VpMemberInfo vpMemberInfo)
	{
		UpdateList ();
	}


	void onVPNavigated (String PlaceURL, char ErrorCode)
	{
		VpPlaceInfo placeInfo = VP.getPlaceInfo ();

		// Computed before m_place is replaced; leaving a private room for a public one always
		// counts as a new place.
		boolean samePlace = CanonicalizeUrl (placeInfo.getUrl ()).equals (m_place);

		if (m_PrivateName.length () != 0 && !placeInfo.isPrivate ())
			samePlace = false;

		m_place = placeInfo.getUrl ();
		if (placeInfo.isPrivate ())
		{
			m_title = placeInfo.getName ();
			// Adopts the requested spelling when the server name matches it regardless of case.
			if (m_title.equalsIgnoreCase (m_PrivateName))
				m_title = m_PrivateName;

			if (!samePlace)
				if (WithContentParameter)
					ShowUrlInTarget (GetURL (FormParameterAddress (null, m_place)), ContentFrameParameter);

		}

		else
		{
			m_PrivateName = "";
			String title = placeInfo.getTitle ();
			m_title = (title != null && title.length () > 0 ? title : PlaceURL).trim ();
		}

		m_repCount = placeInfo.getRepCount ();
		// A rep count other than 1 is shown in the title, so "Lobby" with count 2 becomes "Lobby
		// (2)".
		if (m_repCount != 1)
			m_title += " (" + m_repCount + ')';

    if (supportsAuditorium && placeInfo.isAuditorium ())
    {
       // A new place clears the auditorium chat history; revisiting keeps it.
       loadAuditorium (!samePlace);
       VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.DISPLAY_STATUS, resource.format ("", m_title)), ContextId);
    }
    else
    {
			VpPartRelay.Instance.postEvent (new Event( m_SelfPart, VpAppletPart.DISPLAY_STATUS, IsInRoom() ? resource.format( "", GetPlaceType(), m_title) : resource.format ("", GetPlaceType (), m_title)), ContextId);
    }

    replaceToolbar( supportsAuditorium && placeInfo.isAuditorium() );

		if (m_AudMngr != null && !placeInfo.isAuditorium ())
			m_AudMngr.CloseDialogs ();


		UpdateList ();

    VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.ON_NAVIGATE, new Object[] {GetPlaceType (), new Boolean (IsInRoom ()), m_title, new Boolean (ErrorCode == '\0')}), ContextId);
		// Success enables chat; a full replicable room retries with rep count 0, a closed
		// auditorium group fails silently, and any other error prompts the user.
		if (ErrorCode == '\0')
      enableChat (true);

		else if (ErrorCode == VpErrorCode.VP_ROOM_IS_FULL && (VP.getPlaceInfo ().getType () & VpMemberInfo.VP_CAT_REPLICABLE_PLACE) == VpMemberInfo.VP_CAT_REPLICABLE_PLACE) {
			goToPlace (PlaceURL, (byte) 0);

		}
		else if (ErrorCode != VpSock.VP_GROUP_IS_CLOSED || !placeInfo.isAuditorium ())
		{
			MsgBox.Prompt (getFrame (), "Cannot enter " + m_title + " .  " + new VpErrorCode ('\0', ErrorCode).toString () + (ErrorCode != VpErrorCode.VP_LIMITED_GUEST ? "  Please try another room." : ""));
		}
	}


	/**
	 * Posts [name, text, type] where type 0 is this client, 1 another sender, and 2 a sender whose
	 * parent is a room while this client sits in an auditorium row.
	 */
	void onVPSend (int senderId, String name, String fullname, int roomId, String Message)
	{
    Object[] args = new Object[3];
		name = SelectName (name, fullname);
		args[0] = name;
    args[1] = Message;
		int type = 0;

    if (senderId != VP.getId())
    {
      type = 1;
      if (VP.getPlaceInfo().isAuditorium() && VP.isInRow())
      {
        VpMemberInfo vpRow = VP.getMemberInfo( VP.getParentId(senderId));
        if (vpRow.isRoom())
          type = 2;
      }
    }

    args[2] = new Integer( type);
    VpPartRelay.Instance.postEvent(new Event(m_SelfPart, VpAppletPart.ON_SEND, args), ContextId);
  }


	void onVPSignedOff (char ErrorCode)
	{
    m_hasSignOnInfo = false;

		if (ErrorCode != '\0')
    ShowSignonURL (new VpErrorCode ('\0', ErrorCode).toString (), (new Date ()).getTime (), getParameter ("signonFrame"));

		m_RightPanel.canvas.drawStatus (" ");
    VpPartRelay.Instance.postEvent (new Event (m_SelfPart, VpAppletPart.DISPLAY_STATUS, ""), ContextId);
	}


	void onVPSignedOn ()
	{
		UserName = VP.getMyselfInfo ().getName ();
		m_RightPanel.canvas.drawStatus (" ");
		m_RightPanel.SetPeopleCount (0);

		// Rejoins a remembered private room; otherwise it returns to the current place, then the
		// community lobby URL, then a fixed fallback address.
		if (m_PrivateName.length () == 0)
		{
			String place;
			if (m_place.length () == 0)
			{
				place = VP.GetAttributeString (VpAttribute.VP_ATTR_LOBBY_URL);
				if (place.length () == 0) place = "http://www.home.example";
			}

			else place = m_place;

			goToPlace (place, m_repCount);
		}

		else
		{
			onPrivateRoom (m_PrivateName);

		}

		// Word filtering uses the community's filter-word list only when SignOn asked for it.
		if (m_bFilterWords) VpChatArea.SetFilterWords( true, VP.GetAttributeString( VpAttribute.VP_ATTR_FILTER_WORDS)); else VpChatArea.SetFilterWords( false, null);
    enableChat (true);
	}


	void onVPWhispered (int senderId, String name, String fullname, String Message)
	{
		name = SelectName (name, fullname);
		GetImMngr ().Arrived (senderId, name, Message);
	}


	/**
	 * On the other browsers start sizes the applet to 1500x1500 and the panel to 50x50; a later
	 * clip at the origin, say 400x300, then resizes the panel to that area.
	 */
	public synchronized void paint (Graphics g)
	{
		if (!StaticProps.m_bMSVendor && !StaticProps.m_bMacNS4)
		{
			Rectangle rectangle = g.getClipRect ();

			// Clips that are offset or still 1500 wide or high are skipped.
			if (rectangle.x != 0 || rectangle.y != 0 || rectangle.width == 1500 || rectangle.height == 1500)
				return;

			if (rectangle.width != m_RightPanel.bounds ().width || rectangle.height != m_RightPanel.bounds ().height)
			{
				// Clips of 50 pixels or less on either side leave the panel size unchanged.
				if (rectangle.width > 50 && rectangle.height > 50)
				{
					m_RightPanel.reshape (0, 0, rectangle.width, rectangle.height);
					m_RightPanel.validate ();
				}
			}

		}
	}

  /**
   * Reloads the toolbar frame only when the auditorium state differs from the toolbar already
   * shown.
   */
  private void replaceToolbar (boolean useAuditorium)
  {
    String url, page;

    if (supportsAuditorium &&
        ((useAuditorium && ! toolbarReplaced) || (! useAuditorium && toolbarReplaced)))
    {
      toolbarReplaced = useAuditorium;
			page = useAuditorium ? "audtoolbar.html" : "toolbar.html";
      if (WithContentParameter)
        url = "../" + page;

      else
        url = "../nocontent/" + page;

			ShowUrlInTarget (GetURL (FormParameterAddress (null, url)), "_vpj_toolbar");
    }
  }

  public void setPersonalInfo (String userName, String fullName, String userMood, String info) {

    VP.setPresenceInfo (new VpPresenceInfo (userName, fullName, userMood, info));
    UpdateList ();
  }

	public void start ()
	{
	    // Registers this part with the relay before any sign-on can post events.
	    m_SelfPart.add ();

		if (!StaticProps.m_bMSVendor && !StaticProps.m_bMacNS4)
		{
			super.getParent ().resize (1500, 1500);
			resize (1500, 1500);
			m_RightPanel.reshape (0, 0, 50, 50);

      if (!isVisible ())
				show ();

		}

		// auto-signon feature
    String s = getParameter( "autoSignOn" );
		boolean autoSignOn = s != null && s.equalsIgnoreCase( "true" );
		// On Mac OS auto sign-on repeats even with stored info; elsewhere it runs only when none
		// is held.
		if (autoSignOn && (StaticProps.m_bMacOS || ! m_hasSignOnInfo)) {
			// signon parameters
			String place = getParameter( "place");
			SignOn( getParameter( "nickname" ), getParameter( "password" ), place != null ? place : "", "true".equalsIgnoreCase( getParameter( "filterWords" ) ));
		} else if (StaticProps.m_bMacOS && extractUrlArgument("nickName") != null) {
      String nickName, password, place;
      boolean bFilter = "true".equalsIgnoreCase (extractUrlArgument ( "filterWords" ));

      nickName = extractUrlArgument("nickName");
      password = extractUrlArgument("password");
      place = extractUrlArgument ("place");

      SignOn (nickName != null ? nickName : "", password != null ? password : "", place != null ? place : "", bFilter);
    }

    if (! m_hasSignOnInfo)
    {
      m_RightPanel.canvas.drawStatus (" ");
			VpPartRelay.Instance.postEvent (new Event( m_SelfPart, VpAppletPart.DISPLAY_STATUS, ""), ContextId);
    }
		else if (VpPartRelay.Instance.queryPart( "chat", ContextId) != null && ! StaticProps.m_bMacOS)
		{
			// chat part already activated, able to call delayed signon
      delayedSignOn ();
    }
	}


	public void stop ()
	{
		// with Netscape 3 on Windows 95, a stop is ignored unless the page was unloaded
		if (StaticProps.m_bWindows95OS && StaticProps.m_bNetscape3 && (! m_bUnloaded))
			return;

		if (m_bInitialized)
		{
      m_SelfPart.remove ();

      // The flag is cleared so the next stop is again ignored until another unload.
      m_bUnloaded = false;
			onDisconnect ();
			if (m_notifyThread != null)
				m_notifyThread.stop ();
			m_notifyThread = null;
		}
	}

  /**
   * Decodes form escapes: '+' becomes a space and "%XY" one char from the two hex digits, so
   * "a%41+b" gives "aA b". A truncated escape ends decoding and returns the text decoded so far.
   */
  private String unescape (String inString)
  {
     StringBufferInputStream inputStream = new StringBufferInputStream (inString);
		 int inByte, outByte;
		 StringBuffer buffer = new StringBuffer ();

		 try
		 {
				while ((inByte = inputStream.read ()) != -1)
				{
					switch (inByte)
					{
						case '+':
							buffer.append (' ');
							break;
						case '%':
							int first = inputStream.read ();
							if (first == -1)
							{
								throw new Exception ();
							}
							int second = inputStream.read ();
							if (second == -1)
							{
								throw new Exception ();
							}
							outByte = (byte)(Character.isDigit((char)first) ? first - '0' : 10 + (Character.toUpperCase((char)first) - 'A'));
							outByte <<= 4;
							outByte |= (byte)(Character.isDigit((char)second) ? second - '0' : 10 + (Character.toUpperCase((char)second) - 'A'));
							buffer.append ((char)outByte);
							break;
						default:
							buffer.append ((char)inByte);
							break;
					}
				}
			}

      catch (Exception e)
      {
			}
			return(buffer.toString ());
	}
}
