package ubique.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * The community is itself a member. It is known by name before any id arrives. It owns the socket,
 * and the handshake reply fills its attribute and service tables.
 */
public class VpCommunity extends VpMember
{
  //Current major version
  public static final short VP_MAJOR_VERSION = 2;
  //Current minor version
	public static final short VP_MINOR_VERSION = 9;

  /* Constructors and Destructors			*/
	public VpCommunity(String name)
	{
		// call upto the parent
		//  we do not know the id yet
		//  but we know the name
		setName(name);
	}

	// connect to the community
	//  this will open a socket to the given host,
	//  perform versioning with the community server
	//  and then load the attributes and services
	//  from the message returned to us
	boolean connect(String host, char clientType) throws UnknownHostException, IOException, SecurityException
	{
		// create the socket
		m_socket = new Socket(host, LVP_PORT);

		// post the protocol connection
		// make the socket streams
		InputStream is = m_socket.getInputStream();
		m_socket.getOutputStream();

		// wait for handshake piece
		VpNdr inNdr = new VpNdr(is);
		// The server opens with a 4-byte block before anything else. Any other length ends the
		// connect before our handshake is sent.
		if(inNdr.getLength() != 4)
			throw new IOException("Invalid vp socket handshake.");

		// send our passport to vp
		VpMsgHandshake handshake = new VpMsgHandshake();

		// pass up the client type in the dump
		handshake.dump(clientType);

		// a send error ends the connect
		send(handshake);
		// The reply must be a handshake event, or an IOException is thrown instead of returning.
		return(handleHandshake(receive()));
	}

	// disconnect to the community
	void disconnect()
	{
		// The fields below are reset whether or not the send and close succeed.
		VpMsgDisconnect disconnect = new VpMsgDisconnect();
		try
		{
			try
			{
				send(disconnect);
			}
			finally
			{
				m_socket.close();
			}
		}

		// do not throw here
		catch(IOException e)
		{
		}

		//  this will keep us from sending out
		//  second disconnect
		// we have disconnected
		m_socket = null;
		m_host = "";
		m_attributes = null;
	}

  Hashtable getAttributes()
	{
		return(m_attributes);
  	}

	// get the services of the community
	Hashtable getServices()
	{
		return(m_services);
  	}

	/*
	 * Message I/O ( send, receive )
	 */

	// usually private, but this is
	// a very simple class
	// handle the message and set our members
	//  to correspond to the return
	boolean handleHandshake(VpMsg msg) throws IOException
	{
		if(msg.getType() != VpMsg.LVP_E_HANDSHAKE)
      throw new IOException("LVP_E_HANDSHAKE expected.");

		// Fresh tables on every handshake, so a second reply keeps nothing from the first.
		m_services = new Hashtable();
		m_attributes = new Hashtable();

		// The reply holds, in this order: attribute count, attributes, service count, services,
		// then the server's major and minor version. Reading out of order misparses every later
		// field.
		char count = msg.loadChar();
		VpAttribute attr;
		for (int i = 0; i < count; i++)
		{
			attr = msg.loadAttribute();
			// Keyed by id, so a repeated id keeps only the last attribute read.
			m_attributes.put(new Character(attr.getId()), attr);
		}

		count = msg.loadChar();
		VpService service;
		for (int i = 0; i < count; i++)
		{
			service = msg.loadService();
			// Keyed by type, so two services of one type keep only the later.
			m_services.put(new Character(service.getType()), service);
		}

		m_remoteMajorVersion = msg.loadChar();
		m_remoteMinorVersion = msg.loadChar();
		return(true);
	}

	// receive a message on the IP socket
	// message will be received, allocated, and initialized
	VpMsg receive() throws IOException
	{
		// a read error reaches the caller
		return(new VpMsg(m_socket.getInputStream()));
	}

	// send a message on the IP socket
	public final boolean send(VpMsg msg) throws IOException
	{
		VpNdr n = msg;
		n.write(m_socket.getOutputStream());
		return(true);
	}


	/*
	 * Constant Values -------------------------------
	 */
	final int LVP_PORT = 1345;

	Socket m_socket = null;
	String m_host = "";
	Hashtable m_attributes = null;
	Hashtable m_services = null;
	/**
	 * These hold until a handshake reply overwrites them with the server's versions.
	 */
	public char m_remoteMajorVersion = 2;
	public char m_remoteMinorVersion = 5;
}
