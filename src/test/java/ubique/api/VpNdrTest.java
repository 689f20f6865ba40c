/*
 * Writes frames with VpNdr and VpMsg into memory and reads them back. It checks that values
 * round-trip, that reading skips leading bytes with the high bit set and copes with one-byte
 * reads, and that broken frames are refused.
 */
package ubique.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class VpNdrTest
{
	static byte[] frame(VpNdr msg) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		msg.write(out);
		return out.toByteArray();
	}

	@Test
	public void latinAndJapaneseStringsComeBackFromTheWrittenFrame() throws IOException
	{
		VpMsg msg = new VpMsg(VpMsg.LVP_E_SEND);
		msg.dump("hello, world");
		msg.dump("\u3053\u3093\u306b\u3061\u306f \u4e16\u754c\uff01 \uff71");
		// A null string is written so that it reads back as an empty one.
		msg.dump((String)null);
		msg.dump(-2);

		VpMsg in = new VpMsg(new ByteArrayInputStream(frame(msg)));
		assertEquals(VpMsg.LVP_E_SEND, in.getType());
		assertEquals("hello, world", in.loadString());
		assertEquals("\u3053\u3093\u306b\u3061\u306f \u4e16\u754c\uff01 \uff71", in.loadString());
		assertEquals("", in.loadString());
		assertEquals(-2, in.loadInt());
	}

	@Test
	public void framesAreReadAfterHighBitBytesAndBadFramesAreRefused() throws IOException
	{
		VpNdr msg = new VpNdr();
		msg.dump((short)7);
		// An empty byte array reads back as null.
		msg.dump(new byte[0]);
		byte[] good = frame(msg);
		// Two high-bit bytes ahead of a good frame must be skipped, not taken as its start.
		byte[] noisy = new byte[good.length + 2];
		noisy[0] = (byte)0x80;
		noisy[1] = (byte)0xff;
		System.arraycopy(good, 0, noisy, 2, good.length);
		VpNdr in = new VpNdr(new ByteArrayInputStream(noisy));
		assertEquals(7, in.loadShort());
		assertNull(in.loadOpaque());

		// a frame that arrives a byte at a time, its length split across reads
		in = new VpNdr(new ByteArrayInputStream(good)
		{
			public synchronized int read(byte[] b, int off, int len)
			{
				// Hands out at most one byte per call, so the constructor has to loop to gather
				// the frame.
				return super.read(b, off, Math.min(len, 1));
			}
		});
		assertEquals(7, in.loadShort());

		byte[][] bad = { { 0, 0, 0, 0 }, { 0, 0, 0, 9, 1, 2 }, { 0, 0 }, {} };
		// Each bad or short input, down to an empty one, must make the constructor throw
		// IOException.
		for (byte[] b : bad)
			try
			{
				new VpNdr(new ByteArrayInputStream(b));
				fail("frame of " + b.length + " bytes read");
			}
			catch (IOException expected) { }

		try
		{
			new VpNdr(new byte[] { 0, 5, 'a' }).loadString();
			fail("string longer than the frame read");
		}
		catch (IndexOutOfBoundsException expected) { }
	}
}
