/*
 * Copies an input stream into an output stream in fixed-size chunks and returns the number of
 * bytes copied; any exception, checked or not, is rethrown unchanged.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {
    public static final long copyStream(InputStream receiver, OutputStream out, int bufferSize) {
        try {
            byte[] buffer = new byte[bufferSize];
            int bytesRead = receiver.read(buffer);
            long bytesCopied = 0;
            // read returns -1 at end of stream; a read of 0 bytes just loops again.
            while (bytesRead >= 0) {
                out.write(buffer, 0, bytesRead);
                bytesCopied += (long) bytesRead;
                bytesRead = receiver.read(buffer);
            }
            return bytesCopied;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static long copyDefaultBuffer(InputStream receiver, OutputStream out, int bufferSize, int i, Object obj) {
        // Kotlin default-argument bridge: when the mask has bit value 2 set, the 8192-byte buffer
        // is used.
        if ((i & 2) != 0) {
            bufferSize = 8192;
        }
        return copyStream(receiver, out, bufferSize);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
