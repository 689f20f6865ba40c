package ubique.api;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class VpSock implements Runnable
{
    public static final char VP_ROOM_IS_FULL                 ='\u0133';
    public static final char VP_GROUP_IS_CLOSED              ='\u0134';
    public static final char VPO_AUDITORIUM_VOTEON           ='\u0006';
    public static final char VPO_2D_GESTURE                  ='\u0001';
    public static final char VPO_AUDITORIUM                  ='\u0004';
    public static final char VPO_JAPANESE                    ='\u0001';
    public static final char VPO_DONOT_UNDERSTAND            ='\u0005';
    public static final char VPO_SEND_FILES                  ='\u0006';
    public static final char VPO_NON_ROMAN                   ='\u0007';
    public static final char VPO_TEXT                        ='\u0000';
    public static final char VP_CONNECT_THROWN_OUT           ='\u00dc';
    public static final char VP_INVALID_REQUEST              ='\u0001';
    public static final char VP_BLOCK_CONNECTION             ='\u0000';
    public static final char VP_BLOCK_AVATARS                ='\u0002';
    public static final char VP_OK                           ='\u0000';
    public static final char VP_BLOCK_INTERACTION            ='\u0001';
    public static final char VP_BLOCK_BUBBLES                ='\u0003';
    public static final char VP_SEND_CHAT                    ='\u0005';
    public static final char VP_REG_AOL                      ='\u0003';
    public static final char VP_REG_LOCAL                    ='\u0002';
    public static final char VP_ONE_DIMS                     ='\u0001';
    public static final char VP_NO_DIMS                      ='\uFFFF';
    public static final char VP_TWO_DIMS                     ='\u0002';
    public static final char VP_REG_GUEST                    ='\u0001';
    public static final char VP_SEND_EXTERNAL                ='\u0000';
    public static final char VP_CONNECT_SERVER_CLOSED        ='\u00c9';
    public static final char BCAST_JAVA                      ='\u0007';

    // My state
    VpCommunity		m_community	=	null;
    VpPlace			m_place		=	null;
    VpPresence		m_myself	=	null;
    char			m_streamId	=	0;
    boolean			m_signOnInProgress	=	false;
    Thread		m_daemon	=	null;

    protected abstract void onWarn( String p_message );
    protected abstract void onBlock( char p_which, int p_block );
    protected abstract void onUnBlock( byte p_block );
    protected abstract void onSendFromService( int p_from, int p_toService, char p_special, String p_cookie, byte b[]);
    protected abstract void onSignOn();
    protected abstract void onAdminMessage( String p_message );
    protected abstract void onDisconnect( String p_community, char p_reason );
    protected abstract void onSignOff( char p_disconnectReason );
    protected abstract void onKickFromGroup( int p_member );
    protected abstract void onEnterRoom( VpMemberInfo p_mi );
    protected abstract void onBroadcast( String p_url, String p_property, String p_application, byte[] b, char p_type, char p_duration, byte[] p_message );
    protected abstract void onSetPresenceInfo( VpPresenceInfo p_avaInfo );
    protected abstract void onServiceUpdated( char p_serviceType );
    protected abstract void onSend( int p_from, String p_fromName, String p_fromFullname, int p_to, char p_special, String p_cookie, byte b[]);
    protected abstract boolean onLocate( int p_count, int p_index, char p_requestId, VpLocateInfo p_locateInfo );
    protected abstract void onKickFromRoom();
    protected abstract void onCreateGroup( VpGroupInfo p_gi );
    protected abstract void onPlaceOpDenied( char p_placeOpCode, char p_whyDenied );
    protected abstract void onDestroyGroup( VpGroupInfo p_gi );
    protected abstract void onCommunityOpDenied( char p_communityOpCode, char p_whyDenied );
    protected abstract void onJoinGroup( VpPresenceInfo p_pi, VpGroupInfo p_gi );
    protected abstract void onLeaveGroup( VpPresenceInfo p_pi, VpGroupInfo p_gi );
    protected abstract void onLeaveRoom( VpMemberInfo p_mi );
    protected abstract void onNavigate( String p_destination, char p_status );

    /*************************************************************
     *  P U B L I C   M E T H O D
     *************************************************************/
	// Connect to a community
	public final synchronized boolean connect( String p_community )
	{
		// Must have a presence
		if ( !isCreated() )
			return false;

		// Already connected
		if ( isConnected() )
			return true;

		// Create our community
		m_community = new VpCommunity( p_community );

		// Try to connect
		try
		{
			if ( m_community.connect( p_community, (m_myself!=null?(char)m_myself.getType():VpMemberInfo.VP_MT_JAVANATIVE) ) )
			{
				startDaemon();
				return true;
			}
		}
		catch ( UnknownHostException ex )
		{
			System.out.println( "VpSock.connect failed: UnknownHostException, " + ex.getMessage() );
		}
		catch ( IOException ex )
		{
			System.out.println( "VpSock.connect failed: IOException = " + ex.getMessage() );
		}
		catch ( SecurityException ex )
		{
			System.out.println( "VpSock.connect failed: SecurityException = " + ex.getMessage() );
		}

		// Something didn't work
		m_community = null;
		return false;
	}

	// Create a presence
	public final boolean createPresence( VpPresenceInfo p_avaInfo, byte b[])
	{
		if ( isCreated() )
			return false;
		m_myself = new VpPresence( p_avaInfo, b );
		return isCreated();
	}

	// Destroy our group
	public final synchronized boolean destroyGroup()
	{
		// We must be navigated and our presence is group leader
		if ( !isNavigated() || !m_myself.isLeader() )
			return false;

		// Tell the server
		return sendMessage( new VpMsgMove( m_streamId, m_myself.getId(), getRoomId(), '\u0001', getPositionType() ) );
	}

	// Destroy our presence
	public final boolean destroyPresence()
	{
		// Must have a presence
		if ( !isCreated() )
			return false;

		// Drop the presence
		m_myself = null;
		return true;
	}

	// Disconnect
	public final synchronized boolean disconnect()
	{
		// Not connected
		if ( !isConnected() )
			return false;

		// Notify the community
		m_myself.setId( 0 );
		m_community.disconnect();
		m_community = null;
		m_signOnInProgress = false;
		stopDaemon();
		return true;
	}

	// Enumerate all members in specified group
	public final VpMemberInfo[] enumMembers( int p_id )
	{
		// Not 'in place' or can't find members
		VpMember v_m;
		if ( !isNavigated() || ((v_m = m_place.findMember( p_id )) == null) || !(v_m.isGroup()) )
			return null;

		// Fill the array
		VpMemberInfo	v_miArray[];
		int v_count = (((VpGroup)v_m).getCount());
		v_miArray = new VpMemberInfo[v_count];
		Enumeration v_e = ((VpGroup)v_m).elements();
		for ( int v_i=0; v_i < v_count; v_i++ )
			v_miArray[v_i] = ((VpMember)v_e.nextElement()).getInfo();

		return v_miArray;
	}

	// Enumerate auditorium members
	public final VpMemberInfo[] enumRowMembers()
	{
		// Not in auditorium or not in a row
		VpMemberInfo v_ar[] = null;
		if ( isNavigated() && (getPlaceInfo().isAuditorium()) && this.isInRow() )
			v_ar = enumMembers( getParentId() );

		return v_ar;
	}

	// finalize() exists only to make sure we disconnect from the server when our object goes away
	protected synchronized void finalize() throws Throwable
	{
		// Make sure we're out of everywhere
		terminate();
	}

	// Find specifed member
	public final VpMember findMember( int p_id )
	{
		return isNavigated() ? m_place.findMember( p_id ) : null;
	}

	// Return a handle to our community's attributes
	public final Hashtable getAttributes()
	{
		return m_community!=null?m_community.getAttributes():null;
	}

	// Return the community that we're currently connected to
	public final String getCommunity()
	{
		return isConnected()?m_community.getName():"";
	}

	// Return a group's information
	public final VpGroupInfo getGroupInfo( int p_id )
	{
		VpGroupInfo v_gi = null;
		if ( isNavigated() )
		{
			VpMember v_m = m_place.findMember( p_id );
			if ( v_m != null && v_m.isGroup() )
				v_gi = (VpGroupInfo)v_m.getInfo();
		}
		return v_gi;
	}

	// Return our MemberId
	 public final int getId()
	{
		return m_myself!=null?m_myself.getId():0;
	}

	// Return a member's information
	public final VpMemberInfo getMemberInfo( int p_id )
	{
		VpMember v_m = null;
		if ( !isNavigated() || (v_m = m_place.findMember( p_id )) == null )
			return null;

		return v_m.getInfo();
	}

	// Return a handle to our presence object
	public final VpPresenceInfo getMyselfInfo()
	{
		return isCreated()?(VpPresenceInfo)m_myself.getInfo():null;
	}

	//ParentId
	public final int getParentId()
	{
		return isNavigated()?m_myself.getParent().getId():0;
	}

	// Return parent id for specified mid
	public final int getParentId( int p_id )
	{
		VpMember v_ava;

		// Make sure we're in a place
		if ( !isNavigated() || (v_ava = m_place.findMember( p_id )) == null )
			return 0;

		// Find the specified member
		VpMember v_parent;
		if ( (v_parent=v_ava.getParent()) == null )
			return 0;

		// Return the parent id
		return v_parent.getId();
	}

	//PlaceId
	public final int getPlaceId()
	{
		return isNavigated()?m_place.getId():0;
	}

	//PlaceInfo
	public final VpPlaceInfo getPlaceInfo()
	{
		return isNavigated()?(VpPlaceInfo)m_place.getInfo():null;

	}

	// Return position type currently in (only valid while connected to a place)
	public final char getPositionType()
	{
		char v_positionType = VP_NO_DIMS;
		if ( m_place != null )
		{
			// Determine our dimensionality
			VpPlaceInfo pi = getPlaceInfo();
			v_positionType = pi.isAuditorium()?VP_ONE_DIMS:VP_TWO_DIMS;
		}

		return v_positionType;
	}

	// Return presence information for specified user
	public final VpPresenceInfo getPresenceInfo( int p_id )
	{
		// We must be connected
		if ( !isNavigated() )
			return null;

		// Find specifed member
		VpMember v_member = m_place.findMember( p_id );
		return v_member!=null && (v_member.isPresence())?(VpPresenceInfo)v_member.getInfo():null;
	}

	// Return RoomId
	public final int getRoomId()
	{
		return isNavigated()?m_place.getRoom().getId():0;
	}

	// Calculate row id for specified row
	public final int getRowId( int p_row )
	{
		// Must be in auditorium
		VpMember v_corridor = m_place==null || !getPlaceInfo().isAuditorium()?null:m_place.getCorridor();
		return v_corridor!=null?v_corridor.getId() + p_row:0;
	}

	// Return a handle to our community's services
	public final Hashtable getServices()
	{
		return m_community!=null?m_community.getServices():null;
	}

	// Return the VP version as major<<16 | minor
	public final int getVersion()
	{
		// Not connected, return our own version #
		if ( m_community == null )
			return (VpCommunity.VP_MAJOR_VERSION<<16)|VpCommunity.VP_MINOR_VERSION;

		return (m_community.m_remoteMajorVersion<<16)|(m_community.m_remoteMinorVersion);
	}

	// Handle admin messages sent by admin applet on server
	final synchronized void handleAdminMsg( VpMsg p_msg )
	{
		onAdminMessage( p_msg.loadString() );
	}

	// Handle a block message
	final synchronized void handleBlock( VpMsg p_msg )
	{
		int v_who = p_msg.loadInt();
		char v_block = p_msg.loadChar();
		int v_blocks = p_msg.loadInt();

		// Are we connection blocked
		if ( v_block == VP_BLOCK_CONNECTION )
		{
			handleDisconnect( VP_CONNECT_THROWN_OUT );
			return;
		}

		// Let caller know
		onBlock( v_block, v_blocks );
	}

	// Handle a broadcast message
	final synchronized void handleBroadcast( VpMsg p_msg )
	{
		// Read the message
		int v_who = p_msg.loadInt();
		String v_url = p_msg.loadString();
		String v_prop = p_msg.loadString();
		String v_val = p_msg.loadString();
		byte b[] = p_msg.loadOpaque();	// extra data
		char v_type = p_msg.loadChar();
		char v_duration = p_msg.loadChar();
		byte b1[] = p_msg.loadOpaque();	// message data

		onBroadcast( v_url, v_prop, v_val, b, v_type, v_duration, b1 );
	}

	// Handle a community operation denied message
	final synchronized void handleCommunityOpDenied( VpMsg p_msg )
	{
		char v_communityOpCode = p_msg.loadChar();
		char v_whyDenied = p_msg.loadChar();
		onCommunityOpDenied( v_communityOpCode, v_whyDenied );
	}

	// Handle create-group message
	final synchronized void handleCreateGroup( VpMsg p_msg )
	{
		// Read the message
		if ( m_streamId != p_msg.loadChar() )
			return;

		char v_status = p_msg.loadChar();
		int v_groupId = p_msg.loadInt();
		String v_groupName = p_msg.loadString();
		char v_groupSecurity = p_msg.loadChar();
		int v_parentId = p_msg.loadInt();
		boolean v_hasLeaderId = p_msg.loadBoolean();
		int v_leaderId = v_hasLeaderId?p_msg.loadInt():0;

		// Add the group to our room (user group if it has a leader, club otherwise)
		VpGroup v_g = new VpGroup( v_groupId, v_groupName,
								   (v_hasLeaderId?'\u0201':'\u0202'),
								   v_groupSecurity, v_parentId );

		// If we are the leader, we really want to become their child
		if ( (v_hasLeaderId) && (v_leaderId == m_myself.getId()) )
			sendMessage( new VpMsgMove( m_streamId, m_myself.getId(), getRoomId(), '\u0001', getPositionType() ) );
		else
		{
			m_place.getRoom().addMember( v_g );
			onCreateGroup( (VpGroupInfo)v_g.getInfo() );
			if ( v_parentId != 0 )
				handleMove( m_place.findMember( v_parentId ), v_g );
			if ( (v_hasLeaderId) && (v_leaderId != 0) )
				handleMove( m_place.findMember( v_leaderId ), v_g );
		}
	}

	// Handle a destroy-group message
	final synchronized void handleDestroyGroup( VpGroup p_g )
	{
		// If we're a member of this group (not its leader), leave it
		if ( (m_myself.getParent() == p_g) && !m_myself.isLeader() )
			leaveGroup();

		// Transfer all members from this group to the room
		VpMember v_ava;
		for( Enumeration v_e = p_g.elements(); v_e.hasMoreElements(); )
		{
			// Move member to room
			p_g.deleteMember( (v_ava=((VpMember)v_e.nextElement())) );
			m_place.getRoom().addMember( v_ava );

			// Notify caller first for group, then for room
			onLeaveGroup( (VpPresenceInfo)v_ava.getInfo(), (VpGroupInfo)p_g.getInfo() );
			onEnterRoom( (VpPresenceInfo)v_ava.getInfo() );
		}

		// Delete the group from the room
		p_g.getParent().deleteMember( p_g );

		// Let caller know
		onDestroyGroup( (VpGroupInfo)p_g.getInfo() );
	}

	// Handle a disconnect message
	final synchronized void handleDisconnect( char p_reason )
	{
		// State check
		if ( !isConnected() )
			return;

		onDisconnect( m_community.getName(), p_reason );
		disconnect();
	}
	// Handle a disconnect message
	final synchronized void handleDisconnect( VpMsg p_msg )
	{
		handleDisconnect( p_msg.loadChar() );
	}

	// Handle an enter-room message
	final synchronized void handleEnterRoom( VpMsg p_msg )
	{
		// Read presence
		if ( m_streamId != p_msg.loadChar() )
			return;
		int v_parentId = p_msg.loadInt();
		VpMember v_member = p_msg.loadMember();

		// Add to the room group
		VpGroup v_g = (VpGroup)m_place.findMember( v_parentId );
		v_g.addMember( v_member );

		// Let caller know
		onEnterRoom( v_member.getInfo() );
	}

	// Handle a kicked from group message
	final synchronized void handleKickFromGroup( VpMsg p_msg )
	{
		// Message from diff nav
		if ( m_streamId != p_msg.loadChar() )
			return;

		// Let's just assume we were kicked and let caller decide what to do about that
		int v_who = p_msg.loadInt();
		onKickFromGroup( p_msg.loadInt() );
	}

	// Handle a kicked from room message
	final synchronized void handleKickFromRoom( VpMsg p_msg )
	{
		// Message from diff nav
		if ( m_streamId != p_msg.loadChar() )
			return;
		int v_who = p_msg.loadInt();

		// We're going to the corridor
		m_place.getRoom().deleteMember( m_myself );
		m_place.getCorridor().addMember( m_myself );

		// Your outta here, let caller decide what to do
		onKickFromRoom();
	}

	// Handle a leave-room message
	final synchronized void handleLeaveRoom( VpMsg p_msg )
	{
		// Let's make sure we're on the same wave length
		if ( m_streamId != p_msg.loadChar() )
			return;

		// Read member
		int v_member = p_msg.loadInt();
		VpMember v_m = m_place.findMember( v_member );

		// If this member is a group leader, destroy it's group
		if ( v_m.isPresence() && ((VpPresence)v_m).isLeader() )
			handleDestroyGroup( v_m.getParent() );

		// Remove from parent
		v_m.getParent().deleteMember( v_m );

		// Let caller know
		onLeaveRoom( v_m.getInfo() );
	}

	// Handle a locate message
	final synchronized void handleLocate( VpMsg p_msg )
	{
		// Read presence
		int v_who = p_msg.loadInt();
		char v_requestId = p_msg.loadChar();
		String v_string = p_msg.loadString();
		int v_count = p_msg.loadInt();

		// Notify subclasses
		VpLocateInfo v_li;
		if ( v_count == 0 )
			onLocate( 0, 0, v_requestId, null );
		for ( int v_i = 1; v_i<=v_count; v_i++ )
		{
			// Load it
			v_li = p_msg.loadLocateInfo();

			// Let caller know
			if ( !onLocate( v_count, v_i, v_requestId, v_li ) )
				break;
		}
	}

	// Move presence from one group to another
	final synchronized void handleMove( VpMember p_member, VpGroup p_toGroup )
	{
		// If a group leaves a group, all the members of that group end up in the new group along with the leader
		VpGroup v_fromGroup = p_member.getParent();

		// Internal move
		if ( v_fromGroup == p_toGroup )
			return;

		// Only presences are moved here
		if ( !p_member.isPresence() )
			return;

		// No matter what we have to remove him from his current group so let's do it now
		if ( ((VpPresence)p_member).isLeader() )
		{
			// If group was a club, it's closed

			// If group was a user-group, all members have been moved to the room

			// What a mess, destroy the group and let caller sort out the mess
			handleDestroyGroup( v_fromGroup );
		}
		else
		{
			// No big mess, just a simple presence departure
			v_fromGroup.deleteMember( p_member );
			p_toGroup.addMember( p_member );

			// Let caller know
			if ( v_fromGroup.isUserGroup() )
				onLeaveGroup( (VpPresenceInfo)p_member.getInfo(), (VpGroupInfo) v_fromGroup.getInfo() );
			if ( v_fromGroup.isRoom() && p_toGroup.isUserGroup() )
				onLeaveRoom( (VpPresenceInfo)p_member.getInfo() );
			if ( p_toGroup.isUserGroup() )
				onJoinGroup( (VpPresenceInfo)p_member.getInfo(), (VpGroupInfo)p_toGroup.getInfo() );
			if ( p_toGroup.isRoom() && v_fromGroup.isUserGroup() )
				onEnterRoom( (VpPresenceInfo)p_member.getInfo() );

			// If we have just become part of a group, then the corridor is no longer needed
			if ( (v_fromGroup.getParent() == m_place.getCorridor()) && (m_myself.getId() == p_member.getId()) )
				m_place.getCorridor().deleteMember( v_fromGroup );
		}
	}
	// Handle a move message
	final synchronized void handleMove( VpMsg p_msg )
	{
		// Message from diff nav
		if ( m_streamId != p_msg.loadChar() )
			return;

		// Read the packet to figure out who's moving were they moving too
		// and is this a new presence
		int v_who = p_msg.loadInt();
		int v_whichGroup = p_msg.loadInt();
		char v_posType = p_msg.loadChar();
		boolean v_newPresence = p_msg.loadBoolean();

		// If this is a new presence, add it to the corridor
		VpMember v_newMember = null;
		if ( v_newPresence )
		{
			v_newMember = p_msg.loadMember();
			m_place.getCorridor().addMember( v_newMember );
		}

		// Now let handle the move
		VpGroup v_group = (VpGroup) m_place.findMember( v_whichGroup );
		handleMove( m_place.findMember( v_who ), v_group );
	}
	// Handle a navigate message
	final synchronized void handleNavigate( VpMsg p_msg )
	{
		// Read the message
		m_streamId = p_msg.loadChar();
		int v_status = p_msg.loadInt();
		int v_placeId = p_msg.loadInt();
		VpPlaceInfo v_pi = p_msg.loadPlaceInfo();
		char v_placeSecurity = p_msg.loadChar();
		VpGroup v_room = (VpGroup)p_msg.loadMember();
		VpGroup v_corridor;
		p_msg.loadAudInfo( v_pi );
		v_corridor = new VpGroup();
		v_corridor.setId( v_room.getId()+1 );

		// Figure out where we go
		if ( v_placeSecurity == '\0' )
			v_room.addMember( m_myself );
		else
			v_corridor.addMember( m_myself );

		// Now create our new place
		v_pi.setId( v_placeId );
		m_place = new VpPlace( v_pi, m_myself, v_room, v_corridor );

		// Let caller know
		onNavigate( m_place.getName(), v_placeSecurity );
	}
	// Handle a navigate group message
	final synchronized void handleNavigateGroup( VpMsg p_msg )
	{
		// Read the message
		m_streamId = p_msg.loadChar();
		int v_status = p_msg.loadInt();
		int v_placeId = p_msg.loadInt();
		VpPlaceInfo v_pi = p_msg.loadPlaceInfo();
		char v_placeSecurity = p_msg.loadChar();
		VpGroup v_room = (VpGroup)p_msg.loadMember();
		VpGroup v_corridor;
		p_msg.loadAudInfo( v_pi );
		v_corridor = new VpGroup();
		v_corridor.setId( v_room.getId()+1 );

		// Figure out where we go
		if ( v_placeSecurity == '\0' )
			v_room.addMember( m_myself.getParent() );
		else
			v_corridor.addMember( m_myself.getParent() );

		// Now create our new place
		v_pi.setId( v_placeId );
		m_place = new VpPlace( v_pi, m_myself, v_room, v_corridor );

		// Let caller know
		onNavigate( m_place.getName(), v_placeSecurity );
	}
	// Handle a place operation denied message
	final synchronized void handlePlaceOpDenied( VpMsg p_msg )
	{
		char v_placeOpCode = p_msg.loadChar();
		char v_whyDenied = p_msg.loadChar();
		onPlaceOpDenied( v_placeOpCode, v_whyDenied );
	}
	// Handle a send message
	final synchronized void handleSend( VpMsg p_msg )
	{
		// Read the message
		if ( m_streamId != p_msg.loadChar() )
			return;
		int v_from = p_msg.loadInt();
		int v_to = p_msg.loadInt();
		char v_special = p_msg.loadChar();
		String v_cookie = p_msg.loadString();
		byte b[] = p_msg.loadOpaque();

		// Figure out who it's from
		VpMember v_member = m_place.findMember( v_from );
		String v_fromName = v_member.getName();
		String v_fromFullname = (v_member instanceof VpPresence) ? ((VpPresence)v_member).getFullname() : null;
		// Let caller know
		onSend( v_from, v_fromName, v_fromFullname, v_to, v_special, v_cookie, b );
	}
	// Handle a send message coming from a service
	final synchronized void handleSendFromService( VpMsg p_msg )
	{
		int v_fromService = p_msg.loadInt();
		int v_toService = p_msg.loadInt();
		char v_special = p_msg.loadChar();
		String v_cookie = p_msg.loadString();
		byte b[] = p_msg.loadOpaque();
		int v_from = p_msg.loadInt();
		onSendFromService( v_from, v_toService, v_special, v_cookie, b );
	}
	// Handle an instant message
	final synchronized void handleSendIM( VpMsg p_msg )
	{
		int v_from = p_msg.loadInt();
		String v_cookie = p_msg.loadString();
		byte b[] = p_msg.loadOpaque();
		int v_to = p_msg.loadInt();
		String v_fromName = p_msg.loadString();
		String v_fromFullname = p_msg.loadString();
		onSend( v_from, v_fromName, v_fromFullname, m_myself.getId(), VpSock.VP_SEND_CHAT, v_cookie, b );
	}
	// Handle a service addition message
	final synchronized void handleServiceAdded( VpMsg p_msg )
	{
		// Not connected
		if ( !isConnected() )
			return;
		VpService v_svc = p_msg.loadService();
		m_community.getServices().put( new Character( v_svc.getType() ), v_svc );
		onServiceUpdated( v_svc.getType() );
	}
	// Handle a service deleted message
	final synchronized void handleServiceDeleted( VpMsg p_msg )
	{
		VpService v_svc;

		// Not connected
		if ( !isConnected() )
			return;

		// Read message
		int v_id = p_msg.loadInt();

		// Find specified service
		for ( Enumeration v_e = m_community.getServices().elements(); v_e.hasMoreElements(); )
		{
			v_svc = (VpService)v_e.nextElement();

			// Delete from list
			if ( v_svc.getId() == v_id )
			{
				m_community.getServices().remove( new Character( v_svc.getType() ) );
				onServiceUpdated( v_svc.getType() );
				return;
			}
		}
	}
	// Handle a set-presence-info message
	final synchronized void handleSetPresenceInfo( VpMsg p_msg )
	{
		// Read it
		if ( m_streamId != p_msg.loadChar() )
			return;
		int v_who = p_msg.loadInt();
		VpPresenceInfo v_avaInfo = p_msg.loadPresenceInfo();

		// Set their new presence information
		v_avaInfo.setId( v_who );
		VpMember v_ava = m_place.findMember( v_who );
		v_avaInfo.setName( v_ava.getName() );
		((VpPresence)v_ava).setFullname( v_avaInfo.getFullname() );
		((VpPresence)v_ava).setAddress( v_avaInfo.getAddress() );
		((VpPresence)v_ava).setEmail( v_avaInfo.getEmail() );
		onSetPresenceInfo( v_avaInfo );
	}
	// Handle a sign-off message
	final synchronized void handleSignOff( VpMsg p_msg )
	{
		// Not in sign-on process anymore
		m_signOnInProgress = false;

		// Read it
		char v_msgStreamId = p_msg.loadChar();
		int v_error = p_msg.loadInt();
		char v_reason = p_msg.loadChar();
		onSignOff( v_reason );
		m_myself.setId( 0 );
	}
	// Handle a signon message
	final synchronized void handleSignOn( VpMsg p_msg )
	{
		// Not in sign-on process anymore
		m_signOnInProgress = false;

		// Read it
		int v_wellKnownId = p_msg.loadInt();
		String v_name = p_msg.loadString();
		char v_emailStatus = p_msg.loadChar();
		String v_fullname = p_msg.loadString();

		// Set our Id and internet presence name (if necessary)
		m_myself.setId( v_wellKnownId );
		if ( m_myself.getName() == null || m_myself.getName().length() == 0 )
			m_myself.setName( v_name );

		// Store our fullname
		if ( v_fullname.length() != 0 )
			m_myself.setFullname( v_fullname );

		// Send our presence details to complete the sign-on
		sendMessage( new VpMsgPostSignOn( m_streamId, m_myself.getName(), m_myself.getFullname(), m_myself.getAddress(), m_myself.getEmail() ) );

		// Let caller know
		onSignOn();
	}
	// Handle an unblock message
	final synchronized void handleUnblock( VpMsg p_msg )
	{
		// Who
		int v_who = p_msg.loadInt();
		byte v_what = p_msg.loadByte();
		onUnBlock( v_what );
	}
	// Handle a warn message
	final synchronized void handleWarn( VpMsg p_msg )
	{
		// Read it
		int v_who = p_msg.loadInt();
		String v_string = p_msg.loadString();
		onWarn( v_string );
	}

	// Are we currently connected
	public final boolean isConnected()
	{
		return m_community!=null;
	}

	// Has our presence been created
	public final boolean isCreated()
	{
		return m_myself!=null;
	}

	// Are in a row
	public final boolean isInRow()
	{
		return m_myself.getParent().getInfo().getType() == VpMemberInfo.VP_MT_ROW;
	}

	// Are we in a place
	public final boolean isNavigated()
	{
		return m_place!=null;
	}

	// Are we signed on
	public final boolean isSignedOn()
	{
		return getId()!=0;
	}

	// Leave current group and join new one
	public final synchronized boolean joinGroup( int p_id )
	{
		// Make sure we're in a room
		if ( !isNavigated() )
			return false;

		// Tell the server
		return sendMessage( new VpMsgMove( m_streamId, m_myself.getId(), p_id, '\u0001', getPositionType() ) );
	}
	// Leave a group
	public final synchronized boolean leaveGroup()
	{
		// Make sure we're in a place
		if ( !isNavigated() )
			return false;

		// Tell the server
		return sendMessage( new VpMsgMove( m_streamId, m_myself.getId(), getRoomId(), '\u0001', getPositionType() ) );
	}

	// Locate specified users
	public final boolean locate( char p_requestId, String p_name, boolean p_caseSensitive, boolean p_exact, int p_range )
	{
		// Not signed on
		if ( !isSignedOn() )
			return false;

		return sendMessage( new VpMsgLocate( m_myself.getId(), p_requestId, p_name, p_caseSensitive, p_exact, p_range ) );
	}

	// Move to least-populated row
	public final synchronized boolean moveToAnyRow()
	{
		// We don't care whether we're in a place, the server will complain
		return sendMessage( new VpMsgMoveToAnyRow( m_streamId, m_myself.getId(), getRowId( 0 ), '\u0001' ) );
	}

	// Move to specified row
	public final boolean moveToRow( int p_row )
	{
		int v_rowId = getRowId( p_row );
		return v_rowId>0?joinGroup( v_rowId ):false;
	}

	// Navigate to a new place
	public final synchronized boolean navigate( String p_destination, byte p_replica )
	{
		// Not signed on
		if ( !isSignedOn() )
			return false;

		// Leave room on your own
		if ( m_myself.isLeader() )
			return false;

		// Navigate
		char v_msgStreamId	= (char)(m_streamId+1);
		VpMsg v_msg = new VpMsgNavigate( m_streamId, m_myself.getId(), v_msgStreamId, p_destination, p_replica );
		m_streamId = v_msgStreamId;
		m_place = null;
		return sendMessage( v_msg );
	}

	// Navigate to a new place
	public final synchronized boolean navigate( String p_destination, String p_pageUrl )
	{
		VpMsg v_msg;
		// Not signed on
		if ( !isSignedOn() )
			return false;

		// Leave room on your own
		if ( m_myself.isLeader() )
			return false;

		// Navigate
		char v_msgStreamId	= (char)(m_streamId+1);
		 v_msg = new VpMsgNavigate( m_streamId, m_myself.getId(), v_msgStreamId, p_destination, p_pageUrl );
		m_streamId = v_msgStreamId;
		m_place = null;
		return sendMessage( v_msg );
	}


	// Read a message from the community
	VpMsg receiveMessage()
	{
		VpMsg v_msg = null;
		try
		{
			v_msg = m_community.receive();
		}
		catch ( IOException ex )
		{
			if ( this.isConnected() )
				System.out.println( "VpSock.receiveMessage: Exception e = " + ex.getMessage() );
			handleDisconnect( VP_CONNECT_SERVER_CLOSED );
		}
		return v_msg;
	}
	// We're a thread
	public void run()
	{
		// Keep reading until we are disconnected
		VpMsg v_m;
		while ( (v_m = receiveMessage()) != null )
		{
			// Handle the message
			switch ( v_m.getType() )
			{
			case '\0':
				handleDisconnect( VP_CONNECT_SERVER_CLOSED );
				break;
			case VpMsg.LVP_E_SIGNON:
				handleSignOn( v_m );
				break;
			case VpMsg.LVP_E_SIGNOFF:
				handleSignOff( v_m );
				break;
			case VpMsg.LVP_E_HANDSHAKE:
				continue;
			case VpMsg.LVP_E_NAVIGATE:
				handleNavigate( v_m );
				break;
			case VpMsg.LVP_E_NAVIGATE_GROUP:
				handleNavigateGroup( v_m );
				break;
			case VpMsg.LVP_E_CREATE_GROUP:
				handleCreateGroup( v_m );
				break;
			case VpMsg.LVP_E_LEAVE_ROOM:
				handleLeaveRoom( v_m );
				break;
			case VpMsg.LVP_E_ENTER_ROOM:
				handleEnterRoom( v_m );
				break;
			case VpMsg.LVP_E_MOVE:
				handleMove( v_m );
				break;
			case VpMsg.LVP_E_SET_PRESENCE_DETAILS:
				handleSetPresenceInfo( v_m );
				break;
			case VpMsg.LVP_E_PLACE_OP_DENIED:
				handlePlaceOpDenied( v_m );
				break;
			case VpMsg.LVP_E_CMNTY_OP_DENIED:
				handleCommunityOpDenied( v_m );
				break;
			case VpMsg.LVP_E_SEND:
				handleSend( v_m );
				break;
			case VpMsg.LVP_E_LOCATE:
				handleLocate( v_m );
				break;
			case VpMsg.LVP_E_WHISPER:
				handleSendIM( v_m );
				break;
			case VpMsg.LVP_E_SEND_FROM_SERVICE:
				handleSendFromService( v_m );
				break;
			case VpMsg.LVP_E_KICK_FROM_GROUP:
				handleKickFromGroup( v_m );
				break;
			case VpMsg.LVP_E_KICK_FROM_ROOM:
				handleKickFromRoom( v_m );
				break;
			case VpMsg.LVP_E_DISCONNECT:
				handleDisconnect( v_m );
				break;
			case VpMsg.LVP_E_ADMIN_MSG:
				handleAdminMsg( v_m );
				break;
			case VpMsg.LVP_E_BLOCK:
				handleBlock( v_m );
				break;
			case VpMsg.LVP_E_UNBLOCK:
				handleUnblock( v_m );
				break;
			case VpMsg.LVP_E_SERVICE_ADDED:
				handleServiceAdded( v_m );
				break;
			case VpMsg.LVP_E_SERVICE_DELETED:
				handleServiceDeleted( v_m );
				break;
			case VpMsg.LVP_E_WARN:
				handleWarn( v_m );
				break;
			case VpMsg.LVP_E_BROADCAST:
				handleBroadcast( v_m );
				break;
			default:
				System.out.println( "VpSock.run: Unknown message type " + (int)v_m.getType() );
				break;
			}
		}

		// We better still be connected
		if ( isConnected() )
		{
			System.out.println( "VpSock.run received null message." );
			handleDisconnect( VP_CONNECT_SERVER_CLOSED );
		}
	}
	// Send a message to the remote server
	public final synchronized boolean send( int p_to, char p_special, String p_cookie, byte b[])
	{
		// Must be signed on
		if ( !isSignedOn() )
			return false;

		// Get member and user (if exists)
		VpMember v_toMember = m_place!=null ? m_place.findMember( p_to ) : null;

		// Messages to the room are addressed to the place
		VpMsg v_sendMsg;
		if ( p_to == getRoomId() )
			p_to = getPlaceId();

		// Instant message
		if ( v_toMember == null || (v_toMember.isPresence() && p_special == VP_SEND_CHAT) )
			v_sendMsg = new VpMsgIM( m_myself.getId(), p_cookie, b, p_to );
		// Normal message
		else if ( v_toMember != null )
			v_sendMsg = new VpMsgSend( m_streamId, m_myself.getId(), p_to, p_special, p_cookie, b );
		// Not sure how you managed to get here, invalid destination
		else
			return false;

		return sendMessage( v_sendMsg );
	}
	// sendMessage()
	boolean sendMessage( VpMsg p_msg )
	{
		boolean v_sent = false;

		try
		{
			v_sent = m_community.send( p_msg );
		}
		catch ( IOException ex )
		{
			System.out.println( "VpSock.sendMessage: Exception e = " + ex.getMessage() );
			handleDisconnect( VP_CONNECT_SERVER_CLOSED );
		}
		return v_sent;
	}
	// Send update message
	public final synchronized boolean sendToService( int p_svcId, int p_to, char p_special, String p_cookie, byte b[])
	{
		// Signed on?
		if ( !isSignedOn() )
			return false;

		// Send it
		return sendMessage( new VpMsgSendToService( m_myself.getId(), p_to, p_special, p_cookie, b, p_svcId ) );
	}
	// Set presence information
	public final synchronized boolean setPresenceInfo( VpPresenceInfo p_avaInfo )
	{
		// Must have a presence
		if ( !isCreated() )
			return false;

		// Set presence
		m_myself.setFullname( p_avaInfo.getFullname() );
		m_myself.setAddress( p_avaInfo.getAddress() );
		m_myself.setEmail( p_avaInfo.getEmail() );

		// Tell server (if signed on)
		return isSignedOn() ? sendMessage( new VpMsgSetPresenceInfo( m_streamId, m_myself.getId(), (VpPresenceInfo)m_myself.getInfo() ) ) : true;
	}
	// Sign off of a community (must be already connected)
	public final synchronized boolean signOff()
	{
		// Not signed on
		if ( !isSignedOn() )
			return false;

		// Send it
		VpMsg v_msg = new VpMsgSignOff( m_streamId, getId(), (char)0 );

		// Reset state
		m_streamId = 0;
		m_myself.setId( 0 );
		m_place = null;

		// Disconnect
		return sendMessage( v_msg );
	}
	// Sign on to a community by name
	public final synchronized boolean signOn( String p_name, String p_password, char p_regMethod )
	{
		// Not connected or one already in progress
		if ( !isConnected() || m_signOnInProgress )
			return false;

		// If we're signed on, get rid of the old one first
		if ( isSignedOn() )
			signOff();

		// Sign on
		m_signOnInProgress = true;
		m_myself.setName( p_name != null ? p_name.trim() : "" );
		return sendMessage( new VpMsgSignOn( m_streamId, p_name, p_regMethod, p_password ) );
	}
	// Start the daemon for the socket read loop
	synchronized void startDaemon()
	{
		m_daemon = new Thread( this );
		m_daemon.start();
	}
	// Stop the daemon from the socket read loop
	synchronized void stopDaemon()
	{
		// cleared first, as stopping the reading thread from itself ends here
		Thread v_daemon = m_daemon;
		m_daemon = null;
		v_daemon.stop();
	}
	// Let's make sure everything is reinitiated
	public final synchronized void terminate()
	{
		disconnect();
		destroyPresence();
		m_place = null;
	}
}
