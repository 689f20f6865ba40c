import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.rules.Timeout;

import ubique.api.VpMemberInfo;

/** Joins the program as it runs: the server stand-in (once per run) and page stand-ins, one per user. */
public class Harness
{
	/** Lines printed by a stand-in. */
	static class Lines extends OutputStream
	{
		final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
		final StringBuffer line = new StringBuffer();

		public synchronized void write(int b)
		{
			if (b == '\n')
			{
				lines.add(line.toString());
				line.setLength(0);
			}
			else
				line.append((char)b);
		}

		boolean has(String text)
		{
			synchronized (lines)
			{
				for (String l : lines)
					if (l.contains(text))
						return true;
			}
			return false;
		}
	}

	/** A user: a page stand-in and what it printed. */
	static class User
	{
		PageStandIn page;
		Lines out = new Lines();
		VpApplet people;
		ChatApplet chat;

		void call(String line) throws Exception
		{
			page.call(line);
		}
	}

	static CommunityServerStandIn server;
	static final Lines serverOut = new Lines();
	static int contexts = 0;
	final List<User> users = new ArrayList<User>();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	static synchronized CommunityServerStandIn server() throws Exception
	{
		if (server == null)
		{
			Properties settings = new Properties();
			settings.load(new InputStreamReader(new FileInputStream("stubs/community.properties"), "UTF-8"));
			settings.setProperty("room.capacity", "3");
			server = new CommunityServerStandIn(settings, new PrintStream(serverOut, true, "UTF-8"));
			server.start();
		}
		return server;
	}

	/** Opens a page with these parameters (a fresh contextId; "-name" leaves a page's parameter out) and signs on unless told not to. */
	User open(String... params) throws Exception
	{
		server();
		User u = new User();
		List<String> all = new ArrayList<String>();
		Collections.addAll(all, "autoSignOn=true", "contextId=" + (++contexts));
		Collections.addAll(all, params);
		u.page = new PageStandIn(all.toArray(new String[0]), new PrintStream(u.out, true));
		for (String p : params)
			if (p.startsWith("-"))
				u.page.params.remove(p.substring(1).toLowerCase());
		u.people = u.page.peopleList;
		u.chat = u.page.chat;
		users.add(u);
		u.page.open();
		return u;
	}

	/** Opens a page signed on as this name in this place, and waits until it is there. */
	User signOn(String name, String place) throws Exception
	{
		User u = open("nickname=" + name, "place=" + place);
		waitFor(name + " in " + place, () -> u.people.VP.getPlaceInfo() != null && u.people.VP.getPlaceInfo().getUrl().equals(place) && names(u).contains(name));
		return u;
	}

	@After
	public void closePages()
	{
		for (User u : users)
			u.page.close();
		MsgBox.Reset();
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(50))
			if (System.currentTimeMillis() > end)
				Assert.fail("timed out waiting for " + what);
	}

	/** The names in the people list, in the order shown (stage, then row, in an auditorium). */
	static List<String> names(User u)
	{
		RightPanel r = u.people.m_RightPanel;
		List<String> l = new ArrayList<String>();
		for (VpMemberInfo list[] : new VpMemberInfo[][] { r.placeList, r.stageList, r.rowList })
			if (list != null)
				for (VpMemberInfo m : list)
					l.add(m.getName());
		return l;
	}

	/** The transcript: "name: text" for each paragraph, "-- text" for each separator. */
	static List<String> transcript(VpChatArea area)
	{
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < area.vectorRunner; i++)
		{
			if (area.vector[i] instanceof String)
			{
				l.add("-- " + area.vector[i]);
				continue;
			}
			Vector v = (Vector)area.vector[i];
			StringBuffer s = new StringBuffer((String)v.elementAt(1)).append(":");
			for (int j = 2; j < v.size(); j++)
				s.append(' ').append(v.elementAt(j));
			l.add(s.toString());
		}
		return l;
	}

	static List<String> transcript(User u)
	{
		return transcript(find(u.chat, VpChatArea.class));
	}

	/** The paragraph colours of the transcript (0 own, 1 others, 2 stage). */
	static List<Integer> colours(User u)
	{
		VpChatArea area = find(u.chat, VpChatArea.class);
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < area.vectorRunner; i++)
			if (area.vector[i] instanceof Vector)
				l.add((Integer)((Vector)area.vector[i]).elementAt(0));
		return l;
	}

	/** The components of this type directly in c, in order. */
	static <T> List<T> all(Container c, Class<T> type)
	{
		List<T> l = new ArrayList<T>();
		for (Component x : c.getComponents())
			if (type.isInstance(x))
				l.add(type.cast(x));
		return l;
	}

	static <T> T find(Component c, Class<T> type)
	{
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container)c).getComponents())
			{
				T t = find(child, type);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The texts of the open message boxes. */
	static List<String> prompts()
	{
		List<String> l = new ArrayList<String>();
		try
		{
			java.lang.reflect.Field lines = MultiLineLabel.class.getDeclaredField("mLines");
			lines.setAccessible(true);
			for (Object box : MsgBox.m_Prompts.values().toArray())
				l.add(String.join(" ", (Vector<String>)lines.get(find((Component)box, MultiLineLabel.class))));
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
		return l;
	}

	/** The visible window of this type, if any. */
	static <T> T window(Class<T> type)
	{
		for (java.awt.Frame f : java.awt.Frame.getFrames())
			if (type.isInstance(f) && f.isVisible())
				return type.cast(f);
		return null;
	}

	/** Delivers a user's event to c on the AWT event thread, as a click or a key would. */
	static void post(Component c, Event e)
	{
		try
		{
			java.awt.EventQueue.invokeAndWait(() -> c.postEvent(e));
		}
		catch (Exception x)
		{
			throw new AssertionError(x);
		}
	}

	/** Presses a button (or any component that sends an action). */
	static void press(Component c)
	{
		post(c, new Event(c, Event.ACTION_EVENT, null));
	}

	/** Clicks item n of the people list: modifiers 0 left, Event.META_MASK right. */
	static void click(User u, int n, int modifiers, int clicks)
	{
		placeTreeCnv canvas = u.people.m_RightPanel.canvas;
		Event e = new Event(canvas, System.currentTimeMillis(), Event.MOUSE_DOWN, 40, 9 + n * u.people.m_RightPanel.itemHeight, 0, modifiers);
		e.clickCount = clicks;
		post(canvas, e);
	}

	/** Opens the menu on item n of the people list and chooses the menu item at this position. */
	static void menu(User u, int n, int position)
	{
		click(u, n, Event.META_MASK, 1);
		placeTreeCnv canvas = u.people.m_RightPanel.canvas;
		int x = 40, y = 9 + n * u.people.m_RightPanel.itemHeight, h = canvas.getFontMetrics(StaticProps.m_DialogFont).getHeight();
		if (x > canvas.size().width - canvas.menu.size().width)
			x = Math.max(2, x - canvas.menu.size().width);
		if (y > canvas.size().height - canvas.menu.size().height)
			y = Math.max(2, y - canvas.menu.size().height);
		Event e = new Event(canvas, System.currentTimeMillis(), Event.MOUSE_DOWN, x + 4, y + 2 + position * (h + 2) + h / 2, 0, 0);
		e.clickCount = 1;
		post(canvas, e);
	}

	/** Types a line into the send field under this component and presses Enter. */
	static void type(Component c, String text)
	{
		VpTextField field = find(c, VpTextField.class);
		field.setText(text);
		java.awt.TextComponent input = find(field, java.awt.TextComponent.class);
		post(input, new Event(input, Event.ACTION_EVENT, text));
	}
}
