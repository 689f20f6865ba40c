import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AuditoriumTest extends Harness
{
	static final String AUD = "http://localhost/auditorium.html";

	User seated(String name) throws Exception
	{
		User u = open("nickname=" + name, "place=" + AUD);
		waitFor(name + " seated", () -> u.people.VP.getPlaceInfo() != null && u.people.VP.isInRow() && names(u).contains(name) && row(u).length() > 0);
		return u;
	}

	User host() throws Exception
	{
		User h = open("nickname=host", "password=stage", "place=" + AUD, "auditorium=");
		waitFor("host on stage", () -> serverOut.has("NAVIGATE host to " + AUD));
		return h;
	}

	static String row(User u)
	{
		return u.people.m_RightPanel.rowName;
	}

	@Test
	public void auditoriumWelcomesSeatsAndKeepsRowChatInTheRow() throws Exception
	{
		User amy = seated("amy");
		waitFor("welcome", () -> AudWelcomeDlg.gAudWelcomeDlg != null);
		assertTrue(find(AudWelcomeDlg.gAudWelcomeDlg, TextArea.class).getText().startsWith("Welcome to the town hall."));
		assertEquals("Row 1", row(amy));
		User bob = seated("bob");
		assertEquals("Row 2", row(bob));
		User host = host();
		waitFor("stage shown", () -> names(amy).equals(Arrays.asList("host", "amy")) && names(bob).equals(Arrays.asList("host", "bob")));

		type(amy.chat, "row one only");
		waitFor("own row line", () -> transcript(amy).contains("amy: row one only"));
		type(host.chat, "hello all rows");
		waitFor("stage line in row 2", () -> transcript(bob).contains("host: hello all rows"));
		waitFor("stage line in row 1", () -> transcript(amy).contains("host: hello all rows"));
		assertFalse(transcript(bob).contains("amy: row one only"));
		assertFalse(transcript(host).contains("amy: row one only"));
		assertEquals(Arrays.asList(0, 2), colours(amy));
	}

	@Test
	public void changeRowToANumberOrAnySeatAndRefuseOutOfRange() throws Exception
	{
		User cid = seated("cid");
		User dee = seated("dee");
		assertEquals("Row 2", row(dee));
		cid.call("peopleList makeRequest 10");
		waitFor("change row window", () -> window(AudChngRowDlg.class) != null);
		AudChngRowDlg dlg = window(AudChngRowDlg.class);
		all(dlg, Checkbox.class).get(0).setState(true);
		TextField number = find(dlg, TextField.class);
		number.setText("9");
		press(all(dlg, Button.class).get(1));
		waitFor("refused", () -> MsgBox.m_Prompts.size() == 1);
		number.setText("2");
		press(all(dlg, Button.class).get(1));
		waitFor("moved to row 2", () -> "Row 2".equals(row(cid)) && names(dee).equals(Arrays.asList("cid", "dee")));

		cid.call("peopleList makeRequest 10");
		waitFor("change row window again", () -> window(AudChngRowDlg.class) != null);
		press(all(window(AudChngRowDlg.class), Button.class).get(1));
		waitFor("seated by the server", () -> "Row 1".equals(row(cid)) && names(dee).equals(Arrays.asList("dee")));
	}

	@Test
	public void participationIsAcceptedOnlyWithAHostOnStage() throws Exception
	{
		User eli = seated("eli");
		eli.call("peopleList makeRequest 11");
		waitFor("participate window", () -> window(AudParticipateDlg.class) != null);
		AudParticipateDlg dlg = window(AudParticipateDlg.class);
		List<Button> buttons = all(dlg, Button.class);
		assertEquals("Question", buttons.get(0).getLabel());
		assertEquals("Comment", buttons.get(1).getLabel());
		press(buttons.get(0));
		waitFor("empty text refused", () -> MsgBox.m_Prompts.size() == 1);
		MsgBox.Reset();
		find(dlg, TextArea.class).setText("when do we start");
		press(buttons.get(0));
		waitFor("rejected", () -> serverOut.has("QM PARTICIPATE eli rejected button 1: when do we start") && MsgBox.m_Prompts.size() == 1);
		MsgBox.Reset();

		host();
		eli.call("peopleList makeRequest 11");
		waitFor("participate window again", () -> window(AudParticipateDlg.class) != null);
		dlg = window(AudParticipateDlg.class);
		find(dlg, TextArea.class).setText("a comment");
		press(all(dlg, Button.class).get(1));
		waitFor("accepted", () -> serverOut.has("QM PARTICIPATE eli accepted button 2: a comment") && MsgBox.m_Prompts.size() == 1);
	}

	@Test
	public void voteSendsTheChoicesAndRefusesNoneOrTooMany() throws Exception
	{
		User fox = seated("fox");
		User host = host();
		waitFor("host shown", () -> names(fox).contains("host"));
		int place = host.people.VP.getPlaceId();
		host.people.VP.send(place, '\u0005', "VOTE:  41 Lunch,2 1 A pizza,B salad,Pick one", new byte[] { 4, 6 });
		waitFor("vote window", () -> AudVoteDlg.gAudVoteDlg != null);
		AudVoteDlg dlg = AudVoteDlg.gAudVoteDlg;
		assertEquals("Pick one", find(dlg, TextArea.class).getText());
		List<Checkbox> options = all(dlg, Checkbox.class);
		assertEquals("A", options.get(0).getLabel());
		assertEquals("B", options.get(1).getLabel());
		press(all(dlg, Button.class).get(0));
		waitFor("none chosen refused", () -> MsgBox.m_Prompts.size() == 1);
		MsgBox.Reset();
		options.get(1).setState(true);
		press(options.get(1));
		press(all(dlg, Button.class).get(0));
		waitFor("vote counted", () -> serverOut.has("QM VOTE fox: 41 1 2; option 2: 1"));

		host.people.VP.send(place, '\u0005', "VOTE:  42 Games,3 2 A chess,B go,C dice,Pick two", new byte[] { 4, 6 });
		waitFor("second vote window", () -> AudVoteDlg.gAudVoteDlg != null);
		options = all(AudVoteDlg.gAudVoteDlg, Checkbox.class);
		for (Checkbox option : options)
		{
			option.setState(true);
			press(option);
		}
		waitFor("too many refused", () -> MsgBox.m_Prompts.size() == 1);
		assertFalse(options.get(2).getState());
		press(all(AudVoteDlg.gAudVoteDlg, Button.class).get(1));
		waitFor("cancelled", () -> AudVoteDlg.gAudVoteDlg == null);
		Thread.sleep(300);
		assertFalse(serverOut.has("QM VOTE fox: 42"));
	}
}
