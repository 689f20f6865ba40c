import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RoomTest extends Harness
{
	static final String P = "http://localhost/";

	static int id(User u)
	{
		return u.people.VP.getId();
	}

	static java.util.List<String> labels(java.awt.Container c)
	{
		java.util.List<String> l = new ArrayList<String>();
		for (Label x : all(c, Label.class))
			l.add(x.getText());
		return l;
	}

	@Test
	public void signOnListsThePeopleInThePlaceByName() throws Exception
	{
		User cat = signOn("cat", P + "lobby.html");
		User ann = signOn("ann", P + "lobby.html");
		waitFor("both listed", () -> names(cat).size() == 2);
		assertEquals(Arrays.asList("ann", "cat"), names(cat));
		assertEquals(Arrays.asList("ann", "cat"), names(ann));
		assertTrue(ann.people.isSignedOn());

		User bea = open("autoSignOn=false");
		bea.call("peopleList SignOn bea \"\" " + P + "lobby.html false");
		waitFor("signed on by the page script", () -> names(cat).equals(Arrays.asList("ann", "bea", "cat")) && names(bea).equals(names(cat)));

		User bo = open("nickname=bo", "place=" + P + "lobby-nocontent.html", "-content", "-filterWords", "-signonFrame");
		waitFor("signed on without the optional parameters", () -> names(bo).contains("bo"));
		server().byName("bo").socket.close();
		waitFor("chat disabled when the connection drops", () -> !find(bo.chat, LeftPanel.class).isEnabled() && !bo.people.isSignedOn());
	}

	@Test
	public void signOnRefusedShowsTheSignonUrlWithTheError() throws Exception
	{
		signOn("dan", P + "refused.html");
		User twin = open("nickname=dan");
		User wrong = open("nickname=alice", "password=wrong");
		User unknown = open("nickname=nobody", "password=any");
		waitFor("name in use", () -> twin.out.has("signon.html?error=12 in \"_top\""));
		waitFor("wrong password", () -> wrong.out.has("signon.html?error=8 in \"_top\""));
		waitFor("not registered", () -> unknown.out.has("signon.html?error=9 in \"_top\""));
		assertFalse(twin.people.isSignedOn());
	}

	@Test
	public void roomChatReachesEverybodyWholeAndFilterWordsAreMasked() throws Exception
	{
		User eve = signOn("eve", P + "roomchat.html");
		User fay = signOn("fay", P + "roomchat.html");
		type(eve.chat, "the quick  brown fox");
		waitFor("line at fay", () -> transcript(fay).contains("eve: the quick brown fox"));
		waitFor("own line", () -> transcript(eve).contains("eve: the quick brown fox"));
		assertEquals(Arrays.asList(0), colours(eve));
		assertEquals(Arrays.asList(1), colours(fay));

		User gus = open("nickname=gus", "place=" + P + "roomchat.html", "filterWords=true");
		waitFor("gus in", () -> names(eve).contains("gus"));
		type(eve.chat, "darn it, heck! darned");
		waitFor("masked at gus", () -> transcript(gus).contains("eve: #### it, ####! darned"));
	}

	@Test
	public void japaneseTextIsSentAndReceivedIntact() throws Exception
	{
		User gil = signOn("gil", P + "japanese.html");
		User hoa = signOn("hoa", P + "japanese.html");
		type(hoa.chat, "\u3053\u3093\u306b\u3061\u306f \u4e16\u754c\uff01");
		waitFor("Japanese at gil", () -> transcript(gil).contains("hoa: \u3053\u3093\u306b\u3061\u306f \u4e16\u754c\uff01"));
		waitFor("sent as Japanese", () -> serverOut.has("SAY hoa to " + hoa.people.VP.getPlaceId() + ": [Japanese text] data 7,1,"));
		String many = String.join("", java.util.Collections.nCopies(150, "\u3042"));
		type(hoa.chat, many);
		waitFor("300 bytes of Japanese whole", () -> transcript(gil).stream().anyMatch(l -> l.replace(" ", "").equals("hoa:" + many)));

		User kai = signOn("\u30ab\u30a4", P + "japanese.html");
		String english = "the quick brown fox jumps over the lazy dog and runs far away across the green meadow to the river";
		type(kai.chat, english);
		waitFor("English line from a Japanese name", () -> transcript(gil).contains("\u30ab\u30a4: " + english));
		for (int width : new int[] { 600, 780 })
			java.awt.EventQueue.invokeAndWait(() -> { gil.page.setSize(width, 460); gil.page.validate(); });
		assertTrue("rewrapped with its words", transcript(gil).contains("\u30ab\u30a4: " + english));
	}

	@Test
	public void peopleListFollowsAndClicksSelectOpenAndShowTheMenu() throws Exception
	{
		User hal = signOn("hal", P + "peoplelist.html");
		User ida = signOn("ida", P + "peoplelist.html");
		User abe = signOn("abe", P + "peoplelist.html");
		waitFor("three listed", () -> names(hal).equals(Arrays.asList("abe", "hal", "ida")));
		abe.page.close();
		users.remove(abe);
		waitFor("abe gone", () -> names(hal).equals(Arrays.asList("hal", "ida")));

		click(hal, 1, 0, 1);
		assertEquals("ida", hal.people.m_RightPanel.selectedItem.getName());
		click(hal, 1, 0, 2);
		waitFor("message window", () -> window(ImSend.class) != null);
		menu(hal, 1, 2);
		waitFor("identity window", () -> window(ViewPrIdDlg.class) != null);
	}

	@Test
	public void instantMessagesToTheSelectedPersonAndByTypedName() throws Exception
	{
		User jim = signOn("jim", P + "messages.html");
		User kim = signOn("kim", P + "messages.html");
		click(jim, names(jim).indexOf("kim"), 0, 2);
		waitFor("send window", () -> window(ImSend.class) != null);
		type(window(ImSend.class), "hi kim there");
		waitFor("kim's message window", () -> kim.people.GetImMngr().FindImPageDlg(id(jim)) != null);
		ImPage atKim = (ImPage)kim.people.GetImMngr().FindImPageDlg(id(jim));
		waitFor("message shown", () -> transcript(find(atKim, VpChatArea.class)).contains("jim: hi kim there"));

		press(find(atKim, Button.class));
		type(atKim, "hello jim");
		waitFor("jim's message window", () -> jim.people.GetImMngr().FindImPageDlg(id(kim)) != null);
		ImPage atJim = (ImPage)jim.people.GetImMngr().FindImPageDlg(id(kim));
		waitFor("conversation at jim", () -> transcript(find(atJim, VpChatArea.class)).equals(Arrays.asList("jim: hi kim there", "kim: hello jim")));

		jim.people.onIM(null);
		ImSend blank = ((ImMngr)jim.people.GetImMngr()).Find(0).m_ImSendDlg;
		java.awt.Dimension screen = blank.getToolkit().getScreenSize();
		blank.resize(screen);
		((ImMngr)jim.people.GetImMngr()).Cascade(blank);
		assertEquals("a window as large as the screen is cascaded to the first place", screen.width / 10, blank.location().x);
		find(blank, TextField.class).setText("KIM");
		type(blank, "found you by name");
		waitFor("message by name", () -> transcript(find(atKim, VpChatArea.class)).contains("jim: found you by name"));
	}

	@Test
	public void ignoredPeopleAreNotHeardUntilUnignored() throws Exception
	{
		User lea = signOn("lea", P + "ignore.html");
		User max = signOn("max", P + "ignore.html");
		menu(lea, names(lea).indexOf("max"), 1);
		waitFor("ignored", () -> lea.people.IsIgnored(id(max)));
		type(max.chat, "can you hear me");
		max.people.VP.VPSay(id(lea), "psst");
		type(lea.chat, "marker");
		waitFor("marker", () -> transcript(lea).contains("lea: marker"));
		Thread.sleep(300);
		assertFalse(transcript(lea).contains("max: can you hear me"));
		assertEquals(null, lea.people.GetImMngr().FindImPageDlg(id(max)));

		menu(lea, names(lea).indexOf("max"), 1);
		waitFor("unignored", () -> !lea.people.IsIgnored(id(max)));
		type(max.chat, "now you do");
		waitFor("heard", () -> transcript(lea).contains("max: now you do"));
	}

	@Test
	public void anotherPersonsIdentityShowsTheirDetailsIgnoreBoxAndMessageButton() throws Exception
	{
		User ned = signOn("ned", P + "identity.html");
		User ona = signOn("ona", P + "identity.html");
		ona.call("peopleList setPersonalInfo ona \"Ona Olsen\" Oslo ona@example.org");
		waitFor("ned holds it", () -> "Oslo".equals(ned.people.VP.getPresenceInfo(id(ona)).getAddress()));
		menu(ned, names(ned).indexOf("ona"), 2);
		waitFor("ona's identity", () -> window(ViewPrIdDlg.class) != null);
		ViewPrIdDlg view = window(ViewPrIdDlg.class);
		assertTrue(labels(view).containsAll(Arrays.asList("ona", "Ona Olsen", "Oslo", "ona@example.org")));
		assertNotNull(find(view, Checkbox.class));
		press(all(view, Button.class).get(1));
		waitFor("message window from identity", () -> ((ImMngr)ned.people.GetImMngr()).Find(id(ona)) != null && ((ImMngr)ned.people.GetImMngr()).Find(id(ona)).m_ImSendDlg != null);
	}

	@Test
	public void myIdentityEditedShowsInTheOthersIdentityView() throws Exception
	{
		server().settings.setProperty("attr.1019", "true");
		User pia = signOn("pia", P + "myidentity.html");
		server().settings.setProperty("attr.1019", "false");
		User roy = signOn("roy", P + "myidentity.html");
		menu(pia, names(pia).indexOf("pia"), 2);
		waitFor("my identity", () -> window(ViewMyIdDlg.class) != null);
		ViewMyIdDlg mine = window(ViewMyIdDlg.class);
		java.util.List<TextField> fields = all(mine, TextField.class);
		fields.get(0).setText("Pia Park");
		fields.get(1).setText("Lima");
		fields.get(2).setText("pia@example.org");
		press(find(mine, Button.class));
		waitFor("identity sent", () -> serverOut.has("IDENTITY pia (Pia Park, Lima, pia@example.org)"));
		waitFor("roy holds it", () -> "Lima".equals(roy.people.VP.getPresenceInfo(id(pia)).getAddress()));
		menu(roy, names(roy).indexOf("pia"), 2);
		waitFor("pia's identity at roy", () -> window(ViewPrIdDlg.class) != null);
		assertTrue(labels(window(ViewPrIdDlg.class)).containsAll(Arrays.asList("Pia Park", "Lima", "pia@example.org")));
	}

	@Test
	public void locateFindsPeopleWithTheirPlaceAndActsOnTheResult() throws Exception
	{
		User pam = signOn("pam", P + "locate-a.html");
		signOn("quinn", P + "locate-b.html");
		pam.call("peopleList makeRequest 7");
		waitFor("locate window", () -> window(LocateDlg.class) != null);
		LocateDlg dlg = LocateDlg.locateDialog;
		find(dlg, TextField.class).setText("QUIN");
		press(find(dlg, Button.class));
		List found = find(dlg, List.class);
		waitFor("one found and selected", () -> found.getItemCount() == 1 && found.getSelectedIndex() == 0);
		assertTrue(found.getItem(0).contains("quinn") && found.getItem(0).contains(P + "locate-b.html"));

		java.util.List<Button> buttons = new ArrayList<Button>();
		for (java.awt.Panel p : all(dlg, java.awt.Panel.class))
			buttons.addAll(all(p, Button.class));
		press(buttons.get(2));
		waitFor("identity of the result", () -> window(ViewPrIdDlg.class) != null && labels(window(ViewPrIdDlg.class)).contains("quinn"));
		press(buttons.get(3));
		waitFor("message to the result", () -> window(ImSend.class) != null);
		press(buttons.get(4));
		waitFor("went to the place", () -> names(pam).equals(Arrays.asList("pam", "quinn")));

		pam.call("peopleList makeRequest 7");
		waitFor("locate window again", () -> window(LocateDlg.class) != null);
		find(LocateDlg.locateDialog, TextField.class).setText("zzz");
		press(find(LocateDlg.locateDialog, Button.class));
		waitFor("no matches box", () -> MsgBox.m_Prompts.size() == 1);
	}

	@Test
	public void privateRoomByNameMeetsWhoeverGivesTheSameName() throws Exception
	{
		User rex = signOn("rex", P + "private-a.html");
		User sue = signOn("sue", P + "private-b.html");
		rex.call("peopleList makeRequest 8");
		waitFor("private room window", () -> window(PrivateRoomDlg.class) != null);
		find(PrivateRoomDlg.privateRoomDialog, TextField.class).setText("Hideout");
		press(find(PrivateRoomDlg.privateRoomDialog, Button.class));
		sue.call("peopleList onPrivateRoom hideout");
		waitFor("met", () -> names(rex).equals(Arrays.asList("rex", "sue")) && names(sue).equals(Arrays.asList("rex", "sue")));
		assertTrue(rex.people.VP.getPlaceInfo().isPrivate());
	}

	@Test
	public void goingToOtherPlacesAndToAReplicaWhenTheRoomIsFull() throws Exception
	{
		User tom = signOn("tom", P + "places-a.html");
		tom.call("peopleList goToPlace " + P + "places-b.html 0");
		waitFor("separator", () -> transcript(tom).contains("-- " + P + "places-b.html"));
		tom.call("peopleList onPlaceSelected " + P + "places-c.html 0");
		waitFor("third place", () -> tom.people.VP.getPlaceInfo() != null && tom.people.VP.getPlaceInfo().getUrl().equals(P + "places-c.html"));
		User una = signOn("una", P + "places-d.html");
		tom.call("peopleList onContentUrlChanged " + P + "places-d.html");
		waitFor("list follows", () -> names(tom).equals(Arrays.asList("tom", "una")));

		signOn("ulf", P + "places-d.html");
		User vin = signOn("vin", P + "places-e.html");
		vin.call("peopleList onPlaceSelected " + P + "places-d.html 1");
		waitFor("replica", () -> vin.people.VP.getPlaceInfo() != null && vin.people.VP.getPlaceInfo().getRepCount() == 2 && names(vin).equals(Arrays.asList("vin")));
		assertEquals(3, names(una).size());
	}

	@Test
	public void connectionLossRetriesThenShowsTheReason() throws Exception
	{
		server().listener.close();
		java.net.ServerSocket drop = new java.net.ServerSocket();
		waitFor("the port free", () -> {
			try
			{
				drop.bind(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 1345));
				return true;
			}
			catch (java.io.IOException e)
			{
				return false;
			}
		});
		new Thread(() -> {
			// opens, reads the handshake, and closes before the reply
			try (java.net.Socket s = drop.accept())
			{
				s.getOutputStream().write(new byte[] { 0, 0, 0, 4, 0, 0, 0, 0 });
				s.getInputStream().read(new byte[64]);
			}
			catch (java.io.IOException e) { }
		}).start();
		User xan = open("nickname=xan");
		waitFor("a retry under way", () -> Reconnect.gReconnect != null);
		drop.close();
		server().start();
		waitFor("reached on a retry", () -> names(xan).contains("xan"));
		server().byName("xan").socket.close();
		waitFor("server closed", () -> xan.out.has("signon.html?error=14 in \"_top\""));

		server().listener.close();
		User wyn = open("nickname=wyn");
		waitFor("sign-on URL after the retries", () -> wyn.out.has("signon.html?error=3 in \"_top\""));
		server().start();
		assertTrue(Reconnect.m_autoReconnectCounter > 3);

		User yul = signOn("yul", P + "reconnect.html");
		yul.call("peopleList onDisconnect");
		waitFor("left cleanly", () -> serverOut.has("DISCONNECT yul") && !yul.people.isSignedOn());
		yul.page.close();
		users.remove(yul);
	}

	@Test
	public void pageScriptQueriesAndCalls() throws Exception
	{
		User vic = signOn("vic", P + "script.html");
		assertEquals(true, vic.page.call("peopleList isSignedOn"));
		assertEquals("http://localhost/places.html", vic.page.call("peopleList GetPlacesURLString"));
		vic.call("peopleList onAbout");
		assertTrue(vic.out.has("about.html in \"Content\""));
		vic.call("peopleList setPersonalInfo vic \"Vic Vale\" Rome vic@example.org");
		waitFor("identity", () -> serverOut.has("IDENTITY vic (Vic Vale, Rome, vic@example.org)"));
		vic.call("peopleList moveToRow 5");
		assertEquals(5, vic.people.futureRow);
		vic.call("chat Say 0 \"said by script\"");
		waitFor("said", () -> transcript(vic).contains("vic: said by script"));
		vic.call("chat onUnload");
		vic.call("peopleList onUnload");
		assertTrue(vic.chat.m_bUnloaded && vic.people.m_bUnloaded);
	}

	@Test
	public void clientInfoRequestIsAnsweredAsAJavaClient() throws Exception
	{
		User wes = signOn("wes", P + "clientinfo.html");
		User xia = signOn("xia", P + "clientinfo.html");
		xia.people.VP.send(id(wes), '\u0005', "", new byte[] { 6, 1, 0, 0 });
		waitFor("answer", () -> serverOut.has("WHISPER wes to xia: I'm a Java Client! data 6,1,3,6"));
	}
}
