/*
 * STAND-IN: the browser and the web page that host the two applets, which can't be had here.
 * One window holds ChatApplet (the chat, left) and VpApplet (the people list, right) with the
 * same contextId, their parameters set from name=value arguments over a page's defaults. It gives
 * them an AppletStub and an AppletContext: showDocument and showStatus print what a browser would
 * show. Each line on standard input, "<part> <method> <args...>" (part chat or peopleList), calls
 * that public method of that applet as the page script would, and prints what it returns.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PageStandIn extends Frame implements AppletContext
{
	static final String DEFAULTS[] = { "contextId=1", "BackColor=192,192,192", "TextColor=0,0,0",
		"content=true", "auditorium=true", "autoSignOn=false", "nickname=", "password=", "place=",
		"filterWords=false", "signonURL=signon.html", "signonFrame=_top", "Broadcast=banner.html",
		"BroadcastType=java" };

	final Map<String, String> params = new HashMap<String, String>();
	final PrintStream out;
	URL documentBase;
	boolean active = false;
	public final ChatApplet chat = new ChatApplet();
	public final VpApplet peopleList = new VpApplet();
	final Panel chatBox = new Panel(new BorderLayout()), peopleBox = new Panel(new BorderLayout());

	public PageStandIn(String args[], PrintStream out) throws Exception
	{
		super("Chat");
		this.out = out;
		documentBase = new File("stubs").getAbsoluteFile().toURI().toURL();
		for (String a[] : new String[][] { DEFAULTS, args })
			for (String p : a)
				if (p.indexOf('=') > 0)
					params.put(p.substring(0, p.indexOf('=')).toLowerCase(), p.substring(p.indexOf('=') + 1));
		if (params.containsKey("documentbase"))
			documentBase = new URL(params.get("documentbase"));
		setLayout(null);
		add(chatBox);
		add(peopleBox);
		chatBox.add("Center", chat);
		peopleBox.add("Center", peopleList);
		chat.setStub(new Stub(chat));
		peopleList.setStub(new Stub(peopleList));
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				close();
				System.exit(0);
			}
		});
	}

	/** Lays the chat out on the left two thirds, the people list on the right third. */
	public void doLayout()
	{
		Insets in = getInsets();
		int w = getWidth() - in.left - in.right, h = getHeight() - in.top - in.bottom;
		chatBox.setBounds(in.left, in.top, w - w / 3, h);
		peopleBox.setBounds(in.left + w - w / 3, in.top, w / 3, h);
	}

	/** Loads the page: init of both applets, shows the window, then start of both. */
	public void open()
	{
		chat.init();
		peopleList.init();
		setSize(780, 460);
		show();
		active = true;
		peopleList.start();
		chat.start();
		invalidate();
		validate();
		repaint();
	}

	/** Leaves the page: stop, then destroy, of both applets. */
	public void close()
	{
		active = false;
		chat.onUnload();
		peopleList.onUnload();
		chat.stop();
		peopleList.stop();
		chat.destroy();
		peopleList.destroy();
		dispose();
	}

	/** A page script call: "<part> <method> <args...>"; prints and returns what the method returns. */
	public Object call(String line) throws Exception
	{
		List<String> words = split(line);
		Object target = words.get(0).equals("chat") ? (Object)chat : words.get(0).equals("peopleList") ? peopleList : null;
		if (target == null || words.size() < 2)
			throw new IllegalArgumentException("usage: chat|peopleList <method> <args...>");
		List<String> args = words.subList(2, words.size());
		for (Method m : target.getClass().getMethods())
		{
			Class<?> types[] = m.getParameterTypes();
			if (!m.getName().equals(words.get(1)) || types.length != args.size())
				continue;
			Object values[] = new Object[types.length];
			for (int i = 0; i < types.length; i++)
				values[i] = convert(args.get(i), types[i]);
			Object result = m.invoke(target, values);
			out.println(words.get(0) + " " + m.getName() + (m.getReturnType() == void.class ? " done" : " returned " + result));
			return result;
		}
		throw new NoSuchMethodException(words.get(1) + " with " + args.size() + " arguments");
	}

	static Object convert(String s, Class<?> type)
	{
		if (s.equals("null"))
			return null;
		if (type == int.class)
			return Integer.valueOf(s);
		if (type == byte.class)
			return Byte.valueOf(s);
		if (type == boolean.class)
			return Boolean.valueOf(s);
		return s;
	}

	// words split at spaces; "double quotes" keep a word with spaces, or an empty one
	static List<String> split(String line)
	{
		List<String> words = new ArrayList<String>();
		StringBuffer w = null;
		boolean quoted = false;
		for (char ch : (line + " ").toCharArray())
		{
			if (ch == '"')
			{
				quoted = !quoted;
				if (w == null)
					w = new StringBuffer();
			}
			else if (ch == ' ' && !quoted)
			{
				if (w != null)
					words.add(w.toString());
				w = null;
			}
			else
				(w == null ? (w = new StringBuffer()) : w).append(ch);
		}
		return words;
	}

	class Stub implements AppletStub
	{
		Applet applet;

		Stub(Applet applet)
		{
			this.applet = applet;
		}

		public boolean isActive() { return active; }
		public URL getDocumentBase() { return documentBase; }
		public URL getCodeBase() { return documentBase; }
		public String getParameter(String name) { return params.get(name.toLowerCase()); }
		public AppletContext getAppletContext() { return PageStandIn.this; }
		public void appletResize(int width, int height) { }
	}

	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return name.equals("chat") ? chat : name.equals("peopleList") ? peopleList : null; }

	public Enumeration<Applet> getApplets()
	{
		Vector<Applet> v = new Vector<Applet>();
		v.add(chat);
		v.add(peopleList);
		return v.elements();
	}

	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) { out.println("showDocument " + url + " in \"" + target + "\""); }
	public void showStatus(String status) { out.println("showStatus " + status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return new ArrayList<String>().iterator(); }

	public static void main(String args[]) throws Exception
	{
		PageStandIn page = new PageStandIn(args, System.out);
		page.open();
		BufferedReader script = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = script.readLine()) != null)
			if (line.trim().length() > 0)
				try
				{
					page.call(line.trim());
				}
				catch (Exception e)
				{
					System.out.println("script error: " + (e.getCause() != null ? e.getCause() : e));
				}
	}
}
