import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class OperatorTest extends Harness
{
	static final String P = "http://localhost/operator.html";

	@Test
	public void broadcastOpensTheBannerThenThePreviousOneComesBack() throws Exception
	{
		User gil = signOn("gil", P);
		server().command("broadcast http://localhost/sale.html 1");
		// The broadcast page is shown first; the later wait checks that the page's own banner is
		// restored after it.
		waitFor("banner", () -> gil.out.has("showDocument http://localhost/sale.html in \"\""));
		waitFor("previous banner", () -> gil.out.has("stubs/banner.html in \"\""));
	}

	@Test
	public void operatorMessagesKickAndBlocks() throws Exception
	{
		User hub = signOn("hub", P);
		User ivy = signOn("ivy", P);
		server().command("admin the community closes at noon");
		waitFor("admin message at both", () -> prompts().equals(Arrays.asList("the community closes at noon", "the community closes at noon")));
		// Clearing the boxes lets the next prompts check see only the warning.
		MsgBox.Reset();
		server().command("warn hub mind your language");
		waitFor("warning", () -> prompts().equals(Arrays.asList("mind your language")));
		MsgBox.Reset();

		server().command("kick hub");
		waitFor("ivy's list drops hub", () -> names(ivy).equals(Arrays.asList("ivy")));
		// The kicked user stays connected but drops out of the list, even its own.
		waitFor("hub observes, chat disabled", () -> !find(hub.chat, LeftPanel.class).isEnabled() && names(hub).equals(Arrays.asList("ivy")));

		server().command("block ivy");
		waitFor("blocked", () -> ivy.people.VP.IsBlocked());
		type(ivy.chat, "nobody hears this");
		// A blocked line still shows in the sender's own transcript; the check at 627 shows it
		// never reached hub.
		waitFor("own transcript", () -> transcript(ivy).contains("ivy: nobody hears this"));
		server().command("unblock ivy");
		waitFor("unblocked", () -> !ivy.people.VP.IsBlocked());
		type(ivy.chat, "heard again");
		waitFor("heard", () -> transcript(hub).contains("ivy: heard again"));
		assertFalse(transcript(hub).contains("ivy: nobody hears this"));

		server().command("blockconn hub");
		waitFor("disconnected with the reason", () -> hub.out.has("signon.html?error=5 in \"_top\""));
		waitFor("signed off", () -> !hub.people.isSignedOn());
	}
}
