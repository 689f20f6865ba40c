/*
 * Wraps one AWT text component in a panel and turns each submission into an event posted to the
 * parent. A modified Enter or the component's own action event reaches action(), which runs
 * handleText. Text longer than 200 characters is first flagged with a message box and a selection
 * of the excess, and only a second submission sends the first 200 characters. Sent text has its
 * whitespace runs collapsed, then the field is cleared and warned reset.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.StringTokenizer;

public class VpTextField extends Panel {
	/**
	 * Set once the length warning has been shown, so the next submission truncates instead of
	 * warning again.
	 */
	private boolean warned;
	private TextComponent component;
	private Resources resource;

	public VpTextField(int theType) {
		resource = new Resources();
		component = null;
		warned = false;
		// Because && binds tighter than ||, a single-line TextField is used for type 1 or for the
		// SGI with Netscape 4 case; otherwise a TextArea.
		if (theType == 1 || StaticProps.m_bSGIOS && StaticProps.m_bNetscape4)
			component = new TextField();
		else
			component = new TextArea();
		setLayout(new BorderLayout());
		add("Center", component);
		component.setFont(StaticProps.m_DialogFont);
		component.setBackground(Color.white);
		component.setForeground(Color.black);
		component.requestFocus();
	}

	public synchronized boolean action(Event evt, Object obj) {
		if (warned)
			MsgBox.Reset();
		handleText();
		return true;
	}

	public void enable(boolean flag) {
		component.setBackground(flag ? Color.white : Color.gray);
		component.enable(flag);
		component.setText("");
	}

	private Frame getFrame() {
		for (Component c = this; c != null; c = c.getParent())
			if (c instanceof Frame)
				return (Frame) c;
		return null;
	}

	private void handleText() {
		int j = 200;
		String s = component.getText();
		if (!StaticProps.m_bNetscape3 && !StaticProps.m_bNetscape4);
		if (s.length() == 0)
			return;
		if (s.length() > j) {
			if (!warned) {
				component.select(j, s.length());
				String s1 = resource.format("", String.valueOf(j));
				MsgBox.Prompt(getFrame(), s1);
				MsgBox.ToFront();
				warned = true;
				return;
			}
			s = s.substring(0, j);
		}
		// Whitespace-only text gives zero tokens, so it is selected and nothing is posted.
		StringTokenizer stringtokenizer = new StringTokenizer(s);
		int k = stringtokenizer.countTokens();
		if (k == 0) {
			component.selectAll();
			return;
		}
		s = stringtokenizer.nextToken();
		for (; stringtokenizer.hasMoreTokens(); s = s + Resources.STR_SPACE + stringtokenizer.nextToken());
		component.setText("");
		getParent().postEvent(new Event(getParent(), 200001, s));
		warned = false;
	}

	public boolean keyDown(Event evt, int key) {
		// Key 10 is newline; with any modifier it becomes an ACTION_EVENT (1001), which brings it
		// to action().
		if (key == 10 && evt.modifiers != 0) {
			return postEvent(new Event(this, 1001, null));
		} else {
			return super.keyDown(evt, key);
		}
	}

	public void requestFocus() {
		if (!StaticProps.m_bMacNS4)
			component.requestFocus();
	}

	public void setText(String s) {
		component.setText(s);
	}
}
