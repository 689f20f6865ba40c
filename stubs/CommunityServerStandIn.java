/*
 * STAND-IN: a small community chat server for the applets, written from the client code of
 * this project (ubique.api) because the real community server can't be had here. It listens on
 * the loopback address, port 1345, speaks the client's wire protocol and does the work of a small
 * community: sign-on, places with replicas, private rooms, auditoriums with rows and a queue
 * manager, chat, instant messages, locate, identity changes. Lines typed on its standard input
 * are a community operator's commands (admin, warn, kick, block, unblock, blockconn, broadcast,
 * disconnect). Each event it handles is printed as one line. Settings: stubs/community.properties.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import ubique.api.VpCommunity;
import ubique.api.VpMemberInfo;
import ubique.api.VpMsg;
import ubique.api.VpNdr;
import ubique.api.VpService;
import ubique.api.VpSock;

public class CommunityServerStandIn implements Runnable
{
	static final int PORT = 1345;
	static final int QM_ID = 900;
	static final String QM_PREFIX = "AUDCFG ";

	final Properties settings;
	final PrintStream log;
	ServerSocket listener;
	int nextId = 100;
	int guests = 0;
	final List<Conn> conns = new ArrayList<Conn>();
	final Map<String, List<Place>> publicPlaces = new HashMap<String, List<Place>>();
	final Map<String, Place> privatePlaces = new HashMap<String, Place>();
	final Map<String, Integer> votes = new HashMap<String, Integer>();

	/** One client connection and the presence signed on over it. */
	class Conn implements Runnable
	{
		Socket socket;
		OutputStream out;
		int id;
		String name = "", fullname = "", address = "", email = "";
		char type = VpMemberInfo.VP_MT_JAVANATIVE;
		char stream;
		Place place;
		boolean inRoom;
		int row;

		Conn(Socket s) throws IOException
		{
			socket = s;
			out = s.getOutputStream();
		}

		synchronized void send(VpNdr msg)
		{
			try
			{
				msg.write(out);
				out.flush();
			}
			catch (IOException e) { }
		}

		public void run()
		{
			try
			{
				InputStream in = socket.getInputStream();
				VpNdr open = new VpNdr();
				open.dump(0);
				send(open);
				while (true)
				{
					VpNdr msg = new VpNdr(in);
					if (!handle(this, msg))
						break;
				}
			}
			catch (Exception e) { }
			dropped(this);
		}

		boolean signedOn()
		{
			return id != 0;
		}
	}

	/** A place: its room (or an auditorium's stage), its corridor and its rows. */
	class Place
	{
		int id;
		char type;
		String name, title, pageUrl;
		byte replica;
		int rows, seats;
		String prefix = "", buttons = "", welcome = "";
		List<Conn> room = new ArrayList<Conn>(), corridor = new ArrayList<Conn>();
		List<List<Conn>> rowList = new ArrayList<List<Conn>>();

		Place(char type, String name, String title, int rows)
		{
			this.type = type;
			this.name = name;
			this.title = title;
			this.rows = rows;
			id = nextId;
			nextId += 3 + rows;
			for (int i = 0; i < rows; i++)
				rowList.add(new ArrayList<Conn>());
		}

		int roomId() { return id + 1; }
		int corridorId() { return id + 2; }
		int rowId(int n) { return corridorId() + n; }
		boolean isAuditorium() { return (type & 0x0f) == 1; }
		boolean isPrivate() { return (type & VpMemberInfo.VP_PRIVATE_PLACE_MASK) != 0; }
		String rowName(int n) { return prefix + " " + n; }

		List<Conn> all()
		{
			List<Conn> l = new ArrayList<Conn>(room);
			l.addAll(corridor);
			for (List<Conn> r : rowList)
				l.addAll(r);
			return l;
		}

		boolean hasHost()
		{
			for (Conn c : room)
				if (c.type == VpMemberInfo.VP_MT_HOST)
					return true;
			return false;
		}
	}

	public CommunityServerStandIn(Properties settings, PrintStream log)
	{
		this.settings = settings;
		this.log = log;
	}

	public void start() throws IOException
	{
		listener = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this, "community");
		t.setDaemon(true);
		t.start();
		log.println("LISTEN " + listener.getLocalSocketAddress());
	}

	public void run()
	{
		while (true)
		{
			try
			{
				Conn c = new Conn(listener.accept());
				Thread t = new Thread(c, "community-conn");
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				return;
			}
		}
	}

	String setting(String key, String def)
	{
		return settings.getProperty(key, def).trim();
	}

	// people in a room before further visitors go to a new replica
	int capacity()
	{
		return Integer.parseInt(setting("room.capacity", "20"));
	}

	// ---------------------------------------------------------------- writing messages

	static VpNdr msg(int type)
	{
		VpNdr m = new VpNdr();
		m.dump((char)type);
		return m;
	}

	void dumpPlace(VpNdr m, Place p)
	{
		m.dump(p.type);
		m.dump(p.name);
		m.dump(p.title);
		m.dump(p.isPrivate());
		if (p.isPrivate())
			m.dump(p.pageUrl);
		else
			m.dump(p.replica);
	}

	void dumpPresence(VpNdr m, Conn c)
	{
		m.dump(c.id);
		m.dump(c.type);
		m.dump(c.name);
		m.dump(c.fullname);
		m.dump(c.address);
		m.dump(c.email);
	}

	void dumpGroup(VpNdr m, int id, char type, String name, int capacity, List<Conn> members, Conn except)
	{
		m.dump(id);
		m.dump(type);
		m.dump(name);
		m.dump((char)capacity);
		m.dump(0);
		List<Conn> shown = new ArrayList<Conn>(members);
		shown.remove(except);
		m.dump(shown.size());
		for (Conn c : shown)
			dumpPresence(m, c);
	}

	// who holds c in their place tree (c itself left out)
	List<Conn> holders(Conn c)
	{
		List<Conn> l = new ArrayList<Conn>();
		Place p = c.place;
		if (p != null)
		{
			if (c.inRoom)
				l.addAll(p.all());
			else if (c.row > 0)
				l.addAll(p.rowList.get(c.row - 1));
		}
		l.remove(c);
		return l;
	}

	void leaveRoom(Conn c, List<Conn> to)
	{
		for (Conn o : to)
		{
			VpNdr m = msg(VpMsg.LVP_E_LEAVE_ROOM);
			m.dump(o.stream);
			m.dump(c.id);
			o.send(m);
		}
	}

	void move(Conn to, int who, int group, boolean isNew, Conn presence, int rowN)
	{
		VpNdr m = msg(VpMsg.LVP_E_MOVE);
		m.dump(to.stream);
		m.dump(who);
		m.dump(group);
		m.dump((char)1);
		m.dump(isNew);
		if (presence != null)
			dumpPresence(m, presence);
		else if (isNew)
			dumpGroup(m, who, VpMemberInfo.VP_MT_ROW, to.place.rowName(rowN), to.place.seats, to.place.rowList.get(rowN - 1), to);
		to.send(m);
	}

	void denied(Conn c, int op, char reason)
	{
		VpNdr m = msg(VpMsg.LVP_E_PLACE_OP_DENIED);
		m.dump((char)op);
		m.dump(reason);
		c.send(m);
		log.println("DENIED " + c.name + " op " + op + " reason " + (int)reason);
	}

	// ---------------------------------------------------------------- handling requests

	synchronized boolean handle(Conn c, VpNdr in)
	{
		char type = in.loadChar();
		switch (type)
		{
		case VpMsg.LVP_R_HANDSHAKE:
			handshake(c, in);
			break;
		case VpMsg.LVP_R_SIGNON:
			signOn(c, in);
			break;
		case VpMsg.LVP_R_POSTSIGNON:
			in.loadChar();
			in.loadString();
			log.println("POSTSIGNON " + c.name + details(c, in));
			break;
		case VpMsg.LVP_R_NAVIGATE:
			navigate(c, in);
			break;
		case VpMsg.LVP_R_MOVE:
			in.loadChar();
			in.loadInt();
			seat(c, in.loadInt());
			break;
		case VpMsg.LVP_R_MOVE_TO_ANY_ROW:
			seatAnywhere(c);
			break;
		case VpMsg.LVP_R_SEND:
			say(c, in);
			break;
		case VpMsg.LVP_R_WHISPER:
			whisper(c, in);
			break;
		case VpMsg.LVP_R_LOCATE:
			locate(c, in);
			break;
		case VpMsg.LVP_R_SET_PRESENCE_DETAILS:
			in.loadChar();
			in.loadInt();
			log.println("IDENTITY " + c.name + details(c, in));
			for (Conn o : holders(c))
			{
				VpNdr m = msg(VpMsg.LVP_E_SET_PRESENCE_DETAILS);
				m.dump(o.stream);
				m.dump(c.id);
				m.dump(c.fullname);
				m.dump(c.address);
				m.dump(c.email);
				o.send(m);
			}
			break;
		case VpMsg.LVP_R_SEND_TO_SERVICE:
			service(c, in);
			break;
		case VpMsg.LVP_R_SIGNOFF:
			log.println("SIGNOFF " + c.name);
			leavePlace(c);
			conns.remove(c);
			c.id = 0;
			break;
		case VpMsg.LVP_R_DISCONNECT:
			log.println("DISCONNECT " + c.name);
			return false;
		default:
			log.println("UNKNOWN message " + (int)type + " from " + c.name);
		}
		return true;
	}

	// reads full name, address and e-mail into c; returns them for the log
	String details(Conn c, VpNdr in)
	{
		c.fullname = in.loadString();
		c.address = in.loadString();
		c.email = in.loadString();
		return " (" + c.fullname + ", " + c.address + ", " + c.email + ")";
	}

	void handshake(Conn c, VpNdr in)
	{
		VpNdr m = msg(VpMsg.LVP_E_HANDSHAKE);
		List<String> attrs = new ArrayList<String>();
		for (String k : settings.stringPropertyNames())
			if (k.startsWith("attr."))
				attrs.add(k);
		m.dump((char)attrs.size());
		for (String k : attrs)
		{
			m.dump((char)Integer.parseInt(k.substring(5)));
			m.dump(setting(k, ""));
		}
		m.dump((char)1);
		m.dump(QM_ID);
		m.dump(VpService.VP_MT_SERV_QM);
		m.dump(0);
		m.dump(0);
		m.dump((char)VpCommunity.VP_MAJOR_VERSION);
		m.dump((char)VpCommunity.VP_MINOR_VERSION);
		c.send(m);
		log.println("HANDSHAKE " + c.socket.getRemoteSocketAddress());
	}

	Conn byName(String name)
	{
		for (Conn o : conns)
			if (o.name.equalsIgnoreCase(name))
				return o;
		return null;
	}

	void signOn(Conn c, VpNdr in)
	{
		c.stream = in.loadChar();
		String name = in.loadString().trim();
		char method = in.loadChar();
		String password = in.loadString();
		String registered = null;
		for (String entry : setting("users", "").split(","))
			if (entry.indexOf(':') > 0 && entry.substring(0, entry.indexOf(':')).trim().equalsIgnoreCase(name))
				registered = entry.substring(entry.indexOf(':') + 1).trim();

		if (name.length() == 0)
			name = "Guest" + (++guests);
		char reason = 0;
		if (method == VpSock.VP_REG_LOCAL && registered == null)
			reason = VpErrorCode.VP_CONNECT_UNREGISTERED;
		else if (method == VpSock.VP_REG_LOCAL && !registered.equals(password))
			reason = VpErrorCode.VP_CONNECT_BAD_LOGIN;
		else if (byName(name) != null)
			reason = method == VpSock.VP_REG_LOCAL ? VpErrorCode.VP_CONNECT_ALREADY_SIGN_ON : VpErrorCode.VP_CONNECT_GUEST_NAME_OCCUPIED;
		if (reason != 0)
		{
			VpNdr m = msg(VpMsg.LVP_E_SIGNOFF);
			m.dump(c.stream);
			m.dump(0);
			m.dump(reason);
			c.send(m);
			log.println("SIGNON REFUSED " + name + " reason " + (int)reason);
			return;
		}

		c.id = nextId++;
		c.name = name;
		for (String host : setting("hosts", "").split(","))
			if (host.trim().equalsIgnoreCase(name))
				c.type = VpMemberInfo.VP_MT_HOST;
		conns.add(c);
		VpNdr m = msg(VpMsg.LVP_E_SIGNON);
		m.dump(c.id);
		m.dump(c.name);
		m.dump((char)0);
		m.dump("");
		c.send(m);
		log.println("SIGNON " + name + " id " + c.id + (c.type == VpMemberInfo.VP_MT_HOST ? " host" : ""));
	}

	void leavePlace(Conn c)
	{
		Place p = c.place;
		if (p == null)
			return;
		leaveRoom(c, holders(c));
		p.room.remove(c);
		p.corridor.remove(c);
		for (List<Conn> r : p.rowList)
			r.remove(c);
		c.place = null;
		c.inRoom = false;
		c.row = 0;
	}

	Place publicPlace(String url, int replica)
	{
		List<Place> replicas = publicPlaces.get(url);
		if (replicas == null)
			publicPlaces.put(url, replicas = new ArrayList<Place>());
		if (replica > 0 && replica <= replicas.size())
			return replicas.get(replica - 1);
		for (Place p : replicas)
			if (p.isAuditorium() || p.room.size() < capacity())
				return p;

		Place p = null;
		for (int i = 1; p == null && settings.getProperty("auditorium." + i + ".url") != null; i++)
			if (setting("auditorium." + i + ".url", "").equals(url))
			{
				String a = "auditorium." + i + ".";
				p = new Place((char)(VpMemberInfo.VP_MT_AUDITORIUM | VpMemberInfo.VP_PERSISTENT_PLACE_MASK), url, setting(a + "title", ""), Integer.parseInt(setting(a + "rows", "1")));
				p.prefix = setting(a + "prefix", "");
				p.seats = Integer.parseInt(setting(a + "seats", "1"));
				p.buttons = setting(a + "buttons", "");
				p.welcome = setting(a + "welcome", "");
			}
		if (p == null)
			p = new Place((char)(VpMemberInfo.VP_MT_BASIC_PLACE | VpMemberInfo.VP_REPLICABLE_PLACE_MASK | VpMemberInfo.VP_PERSISTENT_PLACE_MASK), url, "", 0);
		replicas.add(p);
		p.replica = (byte)replicas.size();
		return p;
	}

	void navigate(Conn c, VpNdr in)
	{
		in.loadChar();
		in.loadInt();
		char stream = in.loadChar();
		String dest = in.loadString();
		boolean isPrivate = in.loadBoolean();
		Place p;
		if (isPrivate)
		{
			String page = in.loadString();
			p = privatePlaces.get(dest.toLowerCase());
			if (p == null)
			{
				privatePlaces.put(dest.toLowerCase(), p = new Place((char)(VpMemberInfo.VP_MT_BASIC_PLACE | VpMemberInfo.VP_PRIVATE_PLACE_MASK | VpMemberInfo.VP_PERSISTENT_PLACE_MASK), dest, dest, 0));
				p.pageUrl = page;
			}
		}
		else
			p = publicPlace(dest, in.loadByte());

		leavePlace(c);
		c.stream = stream;
		c.place = p;
		char error = 0;
		if (p.isAuditorium() && c.type != VpMemberInfo.VP_MT_HOST)
			error = VpSock.VP_GROUP_IS_CLOSED;
		else if (!p.isAuditorium() && p.room.size() >= capacity())
			error = VpSock.VP_ROOM_IS_FULL;

		VpNdr m = msg(VpMsg.LVP_E_NAVIGATE);
		m.dump(stream);
		m.dump(0);
		m.dump(p.id);
		dumpPlace(m, p);
		m.dump(error);
		dumpGroup(m, p.roomId(), VpMemberInfo.VP_MT_ROOM, p.name, p.isAuditorium() ? 0 : capacity(), p.room, c);
		if (p.isAuditorium())
		{
			m.dump((char)p.rows);
			m.dump(p.prefix);
		}
		c.send(m);

		if (error == 0)
		{
			for (Conn o : p.all())
			{
				VpNdr e = msg(VpMsg.LVP_E_ENTER_ROOM);
				e.dump(o.stream);
				e.dump(p.roomId());
				dumpPresence(e, c);
				o.send(e);
			}
			p.room.add(c);
			c.inRoom = true;
		}
		else
			p.corridor.add(c);
		log.println("NAVIGATE " + c.name + " to " + p.name + (p.isPrivate() ? " (private)" : " replica " + p.replica) + (error != 0 ? " corridor reason " + (int)error : ""));
	}

	void seatAnywhere(Conn c)
	{
		Place p = c.place;
		if (p == null || !p.isAuditorium() || c.inRoom)
			return;
		int best = 0;
		for (int n = 1; n <= p.rows; n++)
			if (p.rowList.get(n - 1).size() < p.seats && (best == 0 || p.rowList.get(n - 1).size() < p.rowList.get(best - 1).size()))
				best = n;
		if (best == 0)
			denied(c, VpMsg.LVP_R_MOVE_TO_ANY_ROW, VpSock.VP_ROOM_IS_FULL);
		else
			seat(c, p.rowId(best));
	}

	void seat(Conn c, int group)
	{
		Place p = c.place;
		int n = p == null ? 0 : group - p.corridorId();
		if (p == null || !p.isAuditorium() || c.inRoom || n < 1 || n > p.rows)
		{
			denied(c, VpMsg.LVP_R_MOVE, VpSock.VP_INVALID_REQUEST);
			return;
		}
		List<Conn> row = p.rowList.get(n - 1);
		if (c.row == n)
			return;
		if (row.size() >= p.seats)
		{
			denied(c, VpMsg.LVP_R_MOVE, VpSock.VP_ROOM_IS_FULL);
			return;
		}
		leaveRoom(c, holders(c));
		p.corridor.remove(c);
		if (c.row > 0)
			p.rowList.get(c.row - 1).remove(c);
		move(c, group, p.corridorId(), true, null, n);
		move(c, c.id, group, false, null, n);
		for (Conn o : row)
			move(o, c.id, group, true, c, n);
		row.add(c);
		c.row = n;
		log.println("SEAT " + c.name + " in " + p.rowName(n));
	}

	void say(Conn c, VpNdr in)
	{
		in.loadChar();
		in.loadInt();
		int to = in.loadInt();
		char special = in.loadChar();
		String text = in.loadString();
		byte data[] = in.loadOpaque();
		Place p = c.place;
		List<Conn> targets = holders(c);
		targets.add(c);
		for (Conn o : new ArrayList<Conn>(targets))
			if (p == null || (to != p.id && to != p.roomId() && (o.row == 0 || p.rowId(o.row) != to) && o.id != to && o != c))
				targets.remove(o);
		for (Conn o : targets)
		{
			VpNdr m = msg(VpMsg.LVP_E_SEND);
			m.dump(o.stream);
			m.dump(c.id);
			m.dump(to);
			m.dump(special);
			m.dump(text);
			m.dump(data);
			o.send(m);
		}
		log.println("SAY " + c.name + " to " + to + ": " + text + dataText(data) + " (" + targets.size() + " receivers)");
	}

	static String dataText(byte data[])
	{
		if (data == null)
			return "";
		StringBuffer s = new StringBuffer(" data");
		for (int i = 0; i < data.length && i < 8; i++)
			s.append(i == 0 ? " " : ",").append(data[i]);
		return s.toString();
	}

	void whisper(Conn c, VpNdr in)
	{
		in.loadInt();
		String text = in.loadString();
		byte data[] = in.loadOpaque();
		int to = in.loadInt();
		for (Conn o : conns)
			if (o.id == to)
			{
				VpNdr m = msg(VpMsg.LVP_E_WHISPER);
				m.dump(c.id);
				m.dump(text);
				m.dump(data);
				m.dump(to);
				m.dump(c.name);
				m.dump(c.fullname);
				o.send(m);
				log.println("WHISPER " + c.name + " to " + o.name + ": " + text + dataText(data));
				return;
			}
		log.println("WHISPER " + c.name + " to " + to + ": nobody signed on");
	}

	void locate(Conn c, VpNdr in)
	{
		in.loadInt();
		char request = in.loadChar();
		String name = in.loadString();
		boolean caseSensitive = in.loadBoolean();
		boolean exact = in.loadBoolean();
		List<Conn> found = new ArrayList<Conn>();
		for (Conn o : conns)
		{
			String a = caseSensitive ? o.name : o.name.toLowerCase(), b = caseSensitive ? name : name.toLowerCase();
			if (exact ? a.equals(b) : a.indexOf(b) >= 0)
				found.add(o);
		}
		VpNdr m = msg(VpMsg.LVP_E_LOCATE);
		m.dump(c.id);
		m.dump(request);
		m.dump(name);
		m.dump(found.size());
		for (Conn o : found)
		{
			m.dump(o.id);
			m.dump(o.name);
			m.dump(o.fullname);
			m.dump(o.address);
			m.dump(o.email);
			Place p = o.place;
			if (p != null)
				dumpPlace(m, p);
			else
			{
				m.dump((char)0);
				m.dump("");
				m.dump("");
				m.dump(false);
				m.dump((byte)1);
			}
			m.dump(p == null ? 0 : o.row > 0 ? p.rowId(o.row) : p.roomId());
			m.dump(p != null && o.row > 0 ? p.rowName(o.row) : "");
			m.dump(p != null && o.row > 0 ? VpMemberInfo.VP_MT_ROW : VpMemberInfo.VP_MT_ROOM);
			m.dump(p != null && !o.inRoom && o.row == 0);
		}
		c.send(m);
		log.println("LOCATE " + c.name + " for " + name + ": " + found.size() + " found");
	}

	void fromService(Conn c, int topic, String text)
	{
		VpNdr m = msg(VpMsg.LVP_E_SEND_FROM_SERVICE);
		m.dump(QM_ID);
		m.dump(c.id);
		m.dump((char)topic);
		m.dump(text);
		m.dump((byte[])null);
		m.dump(QM_ID);
		c.send(m);
	}

	void service(Conn c, VpNdr in)
	{
		in.loadInt();
		in.loadInt();
		char topic = in.loadChar();
		String text = in.loadString();
		Place aud = null;
		String url = text.indexOf(' ') > 0 ? text.substring(0, text.indexOf(' ')) : text;
		if (c.place != null && c.place.isAuditorium() && c.place.name.equals(url))
			aud = c.place;
		if (topic == AudMngr.AUD_GETCONFIG)
		{
			String buttons[] = aud == null || aud.buttons.length() == 0 ? new String[0] : aud.buttons.split(",");
			StringBuffer config = new StringBuffer(QM_PREFIX).append(aud == null ? "UNKNOWNEVENT " : "EVENT ").append(buttons.length).append(' ');
			for (String b : buttons)
				config.append(b.trim()).append(',');
			fromService(c, AudMngr.AUD_CONFIG, config.append(aud == null ? "" : aud.welcome).toString());
			log.println("QM CONFIG " + c.name + " " + url);
		}
		else if (topic == AudMngr.AUD_PARTICIPATE)
		{
			String rest = text.substring(url.length()).trim();
			String button = rest.indexOf(' ') > 0 ? rest.substring(0, rest.indexOf(' ')) : rest;
			boolean accepted = aud != null && aud.hasHost();
			fromService(c, accepted ? AudMngr.AUD_PARTACCEPTED : AudMngr.AUD_PARTREJECTED, button);
			log.println("QM PARTICIPATE " + c.name + (accepted ? " accepted" : " rejected") + " button " + button + ": " + rest.substring(button.length()).trim());
		}
		else if (topic == AudMngr.AUD_VOTE)
		{
			// "vote-id count choice...": each choice counts one for its option
			String w[] = text.trim().split(" ");
			StringBuffer counts = new StringBuffer();
			for (int i = 2; i < w.length; i++)
			{
				String key = w[0] + " option " + w[i];
				votes.put(key, votes.containsKey(key) ? votes.get(key) + 1 : 1);
				counts.append("; option ").append(w[i]).append(": ").append(votes.get(key));
			}
			log.println("QM VOTE " + c.name + ": " + text + counts);
		}
	}

	synchronized void dropped(Conn c)
	{
		if (conns.contains(c))
			log.println("DROPPED " + c.name);
		leavePlace(c);
		conns.remove(c);
		try
		{
			c.socket.close();
		}
		catch (IOException e) { }
	}

	// ---------------------------------------------------------------- operator console

	public synchronized void command(String line)
	{
		String w[] = line.trim().split("\\s+", 3);
		Conn c = w.length > 1 ? byName(w[1]) : null;
		String rest = w.length > 2 ? w[2] : "";
		VpNdr m;
		if (w[0].equals("admin"))
		{
			String text = line.trim().substring(5).trim();
			for (Conn o : conns)
			{
				m = msg(VpMsg.LVP_E_ADMIN_MSG);
				m.dump(text);
				o.send(m);
			}
		}
		else if (w[0].equals("broadcast") && w.length > 1)
		{
			for (Conn o : conns)
			{
				m = msg(VpMsg.LVP_E_BROADCAST);
				m.dump(0);
				m.dump(w[1]);
				m.dump("");
				m.dump("");
				m.dump((byte[])null);
				m.dump(VpSock.BCAST_JAVA);
				m.dump((char)Integer.parseInt(rest.length() > 0 ? rest : "60"));
				m.dump((byte[])null);
				o.send(m);
			}
		}
		else if (c == null)
		{
			log.println("OPERATOR: no such command or person: " + line);
			return;
		}
		else if (w[0].equals("warn"))
		{
			m = msg(VpMsg.LVP_E_WARN);
			m.dump(c.id);
			m.dump(rest);
			c.send(m);
		}
		else if (w[0].equals("kick") && c.inRoom)
		{
			m = msg(VpMsg.LVP_E_KICK_FROM_ROOM);
			m.dump(c.stream);
			m.dump(c.id);
			c.send(m);
			leaveRoom(c, holders(c));
			c.place.room.remove(c);
			c.place.corridor.add(c);
			c.inRoom = false;
		}
		else if (w[0].equals("block") || w[0].equals("blockconn"))
		{
			m = msg(VpMsg.LVP_E_BLOCK);
			m.dump(c.id);
			m.dump(w[0].equals("block") ? VpSock.VP_BLOCK_INTERACTION : VpSock.VP_BLOCK_CONNECTION);
			m.dump(1);
			c.send(m);
		}
		else if (w[0].equals("unblock"))
		{
			m = msg(VpMsg.LVP_E_UNBLOCK);
			m.dump(c.id);
			m.dump((byte)1);
			c.send(m);
		}
		else if (w[0].equals("disconnect"))
		{
			m = msg(VpMsg.LVP_E_DISCONNECT);
			m.dump(VpSock.VP_CONNECT_THROWN_OUT);
			c.send(m);
			dropped(c);
		}
		else
		{
			log.println("OPERATOR: no such command: " + line);
			return;
		}
		log.println("OPERATOR " + line.trim());
	}

	public static void main(String args[]) throws IOException
	{
		Properties settings = new Properties();
		InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/community.properties");
		settings.load(new java.io.InputStreamReader(in, "UTF-8"));
		in.close();
		CommunityServerStandIn server = new CommunityServerStandIn(settings, System.out);
		server.start();
		java.io.BufferedReader console = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null)
			if (line.trim().length() > 0)
				server.command(line);
		// no console left: keep serving
		while (true)
			try
			{
				Thread.sleep(60000);
			}
			catch (InterruptedException e) { }
	}
}
