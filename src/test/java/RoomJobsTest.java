import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class RoomJobsTest extends Harness
{
	@Test
	public void job1SignOnListsThePeopleInThePlaceByName() throws Exception
	{
		User cat = signOn("cat", "http://localhost/job1.html");
		User ann = signOn("ann", "http://localhost/job1.html");
		waitFor("both listed", () -> names(cat).size() == 2);
		assertEquals(Arrays.asList("ann", "cat"), names(cat));
		assertEquals(Arrays.asList("ann", "cat"), names(ann));
		assertTrue(ann.people.isSignedOn());
	}
}
