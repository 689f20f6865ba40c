package ubique.api;

import java.nio.charset.Charset;

/**
 * Converts text between Unicode and Shift_JIS, the encoding of every string on the wire.
 */
public class VpConvert
{
	static final Charset SJIS = Charset.forName("Shift_JIS");

	// returns the Shift_JIS codes of s, one char per code (a two-byte code as high<<8|low),
	// followed by one char that holds the encoded byte count
	public String toSJIS(String s)
	{
		byte b[] = s.getBytes(SJIS);
		StringBuffer codes = new StringBuffer(b.length + 1);
		for (int i = 0; i < b.length; i++)
		{
			int c = b[i] & 0xff;
			// lead bytes of a two-byte code
			if (((c >= 0x81 && c <= 0x9f) || (c >= 0xe0 && c <= 0xfc)) && i + 1 < b.length)
				c = (c << 8) | (b[++i] & 0xff);
			codes.append((char)c);
		}
		codes.append((char)b.length);
		return codes.toString();
	}

	// decodes length Shift_JIS bytes of b from offset
	public String toUNICODE(byte b[], int offset, int length)
	{
		return new String(b, offset, length, SJIS);
	}
}
