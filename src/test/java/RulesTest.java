/*
 * Checks one rule per test through public calls: whole-word masking, URL canonicalizing, event
 * routing between parts by context id, error-code texts, template filling, and parsing of
 * queue-manager and vote messages. The relay instance, AudMngr.gBtnsVec and the dialog fields are
 * static and shared across tests, so tests undo what they register or open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The rules the jobs rest on, case by case. */
public class RulesTest
{
	@Test
	public void wordFilterMasksWholeWordsOnly()
	{
		WordFilter filter = new WordFilter();
		filter.ReadListFromString(" heck,, darn ");
		// Blank list entries and surrounding spaces are ignored, and only whole words are masked
		// with one # per letter, so "checkered" and "darned" stay as they are.
		assertEquals("####! checkered ####-it darned ####", filter.FilterLine("heck! checkered darn-it darned heck"));
		WordFilter none = new WordFilter();
		none.ReadListFromString(null);
		assertEquals("heck", none.FilterLine("heck"));
	}

	@Test
	public void canonicalizeUrlAddsTheSchemeAndDropsTrailingSlashes()
	{
		VpApplet applet = new VpApplet();
		assertEquals("http://host/room.html", applet.CanonicalizeUrl("host/room.html//"));
		assertEquals("http://host", applet.CanonicalizeUrl("http://host/"));
		// A bare scheme such as "news:" gets its two slashes, but "host:80" is read as host and
		// port, not as a scheme.
		assertEquals("news://", applet.CanonicalizeUrl("news:"));
		assertEquals("http://host:80", applet.CanonicalizeUrl("host:80"));
		assertEquals("", applet.CanonicalizeUrl("///"));
		assertEquals("", applet.CanonicalizeUrl(null));
	}

	/**
	 * Records each callback as a string in arrival order.
	 */
	static class Part implements VpPart
	{
		List<String> seen = new ArrayList<String>();

		public boolean handleEvent(Event evt)
		{
			seen.add("event " + evt.id);
			return true;
		}

		public void partAdded(String address, VpPart part)
		{
			seen.add("added " + address);
		}

		public void partRemoved(VpPart part)
		{
			seen.add("removed");
		}
	}

	@Test
	public void partRelayRoutesByContextIdToEveryPartButTheSender()
	{
		Part chat = new Part(), people = new Part(), elsewhere = new Part();
		VpPartRelay.Instance.addPart("peopleList", 901, people);
		VpPartRelay.Instance.addPart("chat", 901, chat);
		VpPartRelay.Instance.addPart("chat", 902, elsewhere);
		// people and chat share context 901 and elsewhere is in 902, so the event reaches chat
		// only, and neither its sender nor the other context.
		VpPartRelay.Instance.postEvent(new Event(people, VpAppletPart.ON_SEND, null), 901);
		assertEquals(Arrays.asList("event " + VpAppletPart.ON_SEND), chat.seen);
		// people, added first, was told of chat, but chat got no notice of people.
		assertEquals(Arrays.asList("added chat"), people.seen);
		assertTrue(elsewhere.seen.isEmpty());
		assertSame(chat, VpPartRelay.Instance.queryPart("chat", 901));

		VpPartRelay.Instance.removePart("chat", 901, chat);
		assertEquals(Arrays.asList("added chat", "removed"), people.seen);
		assertNull(VpPartRelay.Instance.queryPart("chat", 901));
		VpPartRelay.Instance.removePart("peopleList", 901, people);
		VpPartRelay.Instance.removePart("chat", 902, elsewhere);
		// Removing the last part drops the context entry itself.
		assertNull(VpPartRelay.Instance.get(new Integer(901)));
	}

	@Test
	public void errorCodesGiveTheirNumberedTextOrTheCodeItself()
	{
		// Different codes may share one numbered text.
		assertEquals("12", new VpErrorCode('\0', '\u00e6').toString());
		assertEquals("12", new VpErrorCode('\0', '\u00e9').toString());
		assertEquals("3", new VpErrorCode('\0', '\u00da').toString());
		// A code without text is shown by its number, and the first argument is added as opcode
		// only when it is not zero.
		assertEquals("Unspecified error code = 999, opcode = 21", new VpErrorCode((char)21, (char)999).toString());
		assertEquals("Unspecified error code = 999", new VpErrorCode('\0', (char)999).toString());
	}

	@Test
	public void formatFillsAnEmptyTemplateWithItsArguments()
	{
		Resources r = new Resources();
		// An empty template gives its arguments joined in order with nothing between them.
		assertEquals("Lobby", r.format("", "Lobby"));
		assertEquals("Row 2Town hall", r.format("", "Row 2", "Town hall"));
	}

	@Test
	public void queueManagerConfigGivesTheButtonsAndNothingForNoEvent()
	{
		// The count 2 makes the first two items buttons, and the rest, commas included, becomes
		// the welcome text.
		AudMngr.GetConfig("AUDCFG EVENT 2 Question,Comment,Welcome, all");
		assertEquals(Arrays.asList("Question", "Comment"), AudMngr.gBtnsVec);
		assertEquals("Welcome, all", ((java.awt.TextArea)Harness.find(AudWelcomeDlg.gAudWelcomeDlg, java.awt.TextArea.class)).getText());
		AudWelcomeDlg.Destroy();
		AudMngr.GetConfig("AUDCFG UNKNOWNEVENT 0 ");
		assertTrue(AudMngr.gBtnsVec.isEmpty());
		// Fewer items than the count set no buttons and open no dialog.
		AudMngr.GetConfig("AUDCFG EVENT 2 Question");
		assertTrue(AudMngr.gBtnsVec.isEmpty());
		assertNull(AudWelcomeDlg.gAudWelcomeDlg);
	}

	@Test
	public void aVoteMessageCutShortOpensNoDialog()
	{
		AudVoteDlg.Create(new VpApplet(), "VOTE:  41 Lunch");
		AudVoteDlg.Create(new VpApplet(), "VOTE:  41 Lunch,2 1 A pizza,B salad");
		assertNull(AudVoteDlg.gAudVoteDlg);
	}
}
