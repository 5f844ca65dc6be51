/*
 * Formats an int as one line of text: its decimal value, a chosen number of its low bytes as
 * characters with their codes, then its hex and binary forms. logDump builds that same line in
 * memory through writeIntBytes and sends it to the class logger at FINE level. The byteOrder field
 * is only stored and exposed through its getter and setter.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class BinaryDumper
{
    public static final Logger LOGGER = Logger.getLogger(BinaryDumper.class.getName());

    public ByteOrder byteOrder;

    public BinaryDumper()
    {
        this.byteOrder = ByteOrder.BIG_ENDIAN;
    }

    public BinaryDumper(ByteOrder byteOrder)
    {
        this.byteOrder = ByteOrder.BIG_ENDIAN;
        this.byteOrder = byteOrder;
    }

    public ByteOrder getByteOrder()
    {
        return this.byteOrder;
    }

    public void setByteOrder(ByteOrder byteOrder)
    {
        this.byteOrder = byteOrder;
    }

    /**
     * Bytes come out least significant first, because each pass masks the low 8 bits, prints them
     * as a char and as a number, then shifts right by 8. For title "t", num 0x4142 and bytes 2
     * this prints "t: 16706 (B [66],A [65]) [0x4142, 100000101000010]".
     */
    public final void writeIntBytes(PrintWriter pw, String title, int num, int bytes)
    {
        pw.print(title + ": " + num + " (");

        int n = num;
        for (int i = 0; i < bytes; i++)
        {
            if (i > 0)
                pw.print(",");

            pw.print((char) (n & 0x00FF) + " [" + (n & 0x00FF) + "]");
            n >>= 8;
        }

        pw.println(") [0x" + Integer.toHexString(num) + ", " + Integer.toBinaryString(num) + "]");

        pw.flush();
    }

    /**
     * Closing the StringWriter is declared to throw IOException, so that is what the catch
     * handles; the failure is logged at SEVERE and never reaches the caller.
     */
    public final void logDump(String fmt, int num, int bytes)
    {
        try (StringWriter os = new StringWriter())
        {
            try (PrintWriter pw = new PrintWriter(os))
            {
                writeIntBytes(pw, fmt, num, bytes);
                pw.flush();
                os.flush();
                LOGGER.fine(os.toString());
            }
        } catch (IOException ex)
        {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }
}
