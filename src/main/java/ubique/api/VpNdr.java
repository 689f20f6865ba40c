/*
 * Writes and reads big-endian message fields in one byte buffer, for both outgoing and incoming
 * messages. An outgoing object starts with a one-byte buffer, and each dump writes at m_position
 * after ensureSpace grows the array. write then sends the whole array behind a four-byte length.
 * An incoming object wraps a given array or reads one length-framed message from a stream. Loads
 * advance the same position, and they check bounds first only for incoming objects.
 */
package ubique.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VpNdr{
    // protected members

    protected VpConvert convert = new VpConvert();
    /**
     * Set to true only by the reading constructors, and it turns on the bounds check in
     * assertLoadable.
     */
    protected boolean   m_isIncoming = false;

    // memory
    protected byte m_buffer[] = null;
    protected int  m_position = 0;

    // size constants ---------------------------------
    public final byte SIZE_OF_BYTE  = 1;
    public final byte SIZE_OF_SHORT = 2;
    public final byte SIZE_OF_CHAR  = 2;
    public final byte SIZE_OF_INT   = 4;

    public VpNdr() {
        m_buffer = new byte[1];
        m_isIncoming = false;
    }

    public VpNdr(InputStream stream) throws java.io.IOException {
        m_isIncoming = true;
        int read, recv, count;
        // reads 4 bytes into buf
        byte buf[] = new byte[4];

        // 1. synch message with high bit down
        do {
            // Skips bytes whose high bit is set, and the first byte with it clear is kept as the
            // top byte of the length.
            read = stream.read(buf, 0, 1);
        } while ((read > 0) && ((buf[0] & 0x80) > 0));

        // The remaining three length bytes may come in more than one read; the end of the stream
        // before them counts as a lost connection.
        for (recv = 1; (read > 0) && (recv < 4); recv += read)
            read = stream.read(buf, recv, 4 - recv);
        if (read > 0) {
            m_buffer = buf;
            // The big-endian length counts only the body, and a value of zero or below is refused.
            if ((count = loadInt()) <= 0) {
                throw new java.io.IOException("VpNdr::VpNdr(): message > 2147483647 or connection closed.");
            }

            // grow the buffer as data arrives instead of trusting the announced size up front
            buf = new byte[Math.min(count, 8192)];
            for (recv =0, read =0; recv < count; recv += read) {
                if (recv == buf.length) {
                    // Doubles the capacity but never past the announced size, so for 20000 bytes
                    // the buffer goes 8192, 16384, then 20000.
                    byte grown[] = new byte[(int) Math.min((long) count, 2L * buf.length)];
                    System.arraycopy(buf, 0, grown, 0, recv);
                    buf = grown;
                }
                if ((read = stream.read(buf, recv, buf.length - recv)) <= 0) {
                    break;
                }
            }

            // The body is kept only if the last read returned data, and the position restarts at
            // zero for the loads that follow.
            if ((read > 0) && (recv <= count)) {
                m_buffer = buf;
                m_position = 0;
            }
            else {
                throw new java.io.IOException("VpNdr::VpNdr(): connection closed or message corrupted.");
            }
        }
        else {
            throw new java.io.IOException("VpNdr::VpNdr(): connection lost");
        }
    }

    public VpNdr(byte[] buffer) {
        m_isIncoming = true;
        m_buffer = buffer;
        m_position = 0;
    }

    // ------------------ Load from stream protected methods ----------------

    void assertLoadable(int nb) throws IndexOutOfBoundsException
    {
        // Outgoing buffers skip this check, so reading past their end falls to Java's own array
        // index exception.
        if (! m_isIncoming)
            return;

        if (m_buffer.length - m_position < nb)
        {
            throw new IndexOutOfBoundsException("VpNdr.loadXXX");
        }
    }

    // ------------------ Dump 2 stream public methods ---------------------
    public void dump(byte byt)
    {
        ensureSpace(SIZE_OF_BYTE);
        m_buffer[m_position++] = byt;
    }

    public void dump(char cht)
    {
        dump((short) cht);
    }

    public void dump(int integer)
    {
        ensureSpace(SIZE_OF_INT);
        // Writes the low byte last, so the value is big-endian: 0x01020304 becomes 01 02 03 04.
        for (int j = m_position + 3; j >= m_position; j--)
        {
            m_buffer[j] = (byte) (integer & 0xff);
            integer = integer >> 8;
        }
        m_position += SIZE_OF_INT;
    }

    public void dump(String str)
    {
        int length;
        short lhw;
        int hw, lw;

        if (str == null)
        {
            // A null string is written as a zero length with no bytes, and loadString reads that
            // back as an empty string.
            ensureSpace(SIZE_OF_SHORT);
            dump((short) 0);
        }
        else
        {
            str = convert.toSJIS(str);
            // the last char of the converted string holds the byte length
            lhw = (short) str.charAt(str.length() -1);
            // Reserves room for the two-byte length plus the encoded bytes, so a string encoding
            // to two bytes is written as 00 02 followed by those bytes.
            ensureSpace(2 + lhw);
            dump(lhw);
            length = str.length() -1;
            for (int n = 0; n< length; ++n)
            {
                char ch = str.charAt(n);
                hw = ch>>8;
                lw = ch & 0x00ff;
                // A char with a zero high byte gives one byte, and any other char gives its high
                // byte and then its low byte.
                if (0 == hw) {
                    m_buffer[m_position++] = (byte)lw;
                }
                else {
                    m_buffer[m_position++] = (byte)hw;
                    m_buffer[m_position++] = (byte)lw;
                }
            }
        }
    }

    public void dump(short shortInteger)
    {
        ensureSpace(SIZE_OF_SHORT);
        m_buffer[m_position++] = (byte)((shortInteger>>8) & 0xff);
        m_buffer[m_position++] = (byte)(shortInteger & 0xff);
    }

    public void dump(boolean bool)
    {
        byte b = (byte)(bool ? 1 : 0);
        dump(b);
    }

    public void dump(byte[] bytes)
    {
        int nb = (bytes == null) ? 0 : bytes.length;
        ensureSpace(SIZE_OF_INT + nb);
        // A four-byte count comes before the bytes, and null is written as count zero, which
        // loadOpaque returns as null.
        dump(nb);

        for (int n=0; n< nb; n++)
        {
            m_buffer[m_position++] = bytes[n];
        }
    }

    public void ensureSpace(int nb)
        {
            // nb becomes the shortfall beyond the free tail, and the array grows by exactly that
            // much: length 4, position 4 and a need of 2 give length 6.
            nb = nb - (m_buffer.length - m_position);
            if (nb > 0)
            {
                byte[] old = m_buffer;
                m_buffer = new byte[old.length + nb];
                System.arraycopy(old, 0, m_buffer, 0, old.length);
            }
        }

    // ------------------ Public methods ------------------------------------

    public byte[]         getBuffer() { return m_buffer; }
    public int            getLength() { return m_buffer.length; }
    public boolean        loadBoolean() throws IndexOutOfBoundsException { return (loadByte()) != 0; }
    public byte           loadByte() throws IndexOutOfBoundsException
    {
        assertLoadable(SIZE_OF_BYTE);
        return m_buffer[m_position++];
    }

    public char           loadChar() throws IndexOutOfBoundsException { return (char)loadShort(); }
    public int            loadInt() throws IndexOutOfBoundsException
    {
        assertLoadable(SIZE_OF_INT);
        int itm = 0;
        for (int j = m_position; j <= m_position + SIZE_OF_INT - 1; j++)
            itm = (itm << 8) | ((m_buffer[j] < 0) ? 256 + m_buffer[j] : m_buffer[j]);

        m_position += SIZE_OF_INT;
        return itm;
    }

    public byte[]         loadOpaque() throws IndexOutOfBoundsException
    {
        int siz = loadInt();
        assertLoadable(siz);
        // A negative count passes assertLoadable, so this test is what returns null for a count of
        // zero or below, without reading further.
        if (siz <= 0)
            return null;

        byte[] bytes = new byte[siz];
        for (int j = 0; j < siz; j++)
            bytes[j] = m_buffer[m_position++];

        return bytes;
    }

    public short          loadShort() throws IndexOutOfBoundsException
    {
        assertLoadable(SIZE_OF_SHORT);
        int itm = 0;
        int j;

        j = m_buffer[m_position + 1];
        j = (j<0) ? j+256 : j;

        // The first byte stays signed so its sign carries into the result: bytes FF FE give -2.
        itm = (m_buffer[m_position] << 8) | j;
        m_position += SIZE_OF_SHORT;
        return (short)itm;
    }

    public String         loadString() throws IndexOutOfBoundsException
    {
        short siz = loadShort();

        assertLoadable(siz);
        // A length of zero or below, including a value over 32767 that reads as negative, yields
        // an empty string after only the two length bytes are used.
        if (siz <= 0)
            return new String("");

        int offset = m_position;
        m_position += siz;
        return convert.toUNICODE(m_buffer, offset, siz);
    }

    public void    write(OutputStream out) throws java.io.IOException
    {
        // Frames the whole buffer as a four-byte length and then the bytes, which is the layout
        // the stream constructor reads back.
        VpNdr frame = new VpNdr();
        frame.dump(m_buffer);
        out.write(frame.getBuffer());
    }
    static int count =0;
}
