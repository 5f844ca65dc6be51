package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class for {@link Closeable} items and stream copying.
 *
 */
public abstract class IoUtils {
    /**
     * Given a {@link Closeable} object, it closes it catching the possible exception and printing its stack trace.
     *
     * @param closeable The {@link Closeable} object to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A null closeable is ignored. An IOException is printed, not rethrown.
                closeable.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
        }
    }

    /**
     * This method allows to copy data from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param is {@link InputStream} containing the data.
     * @param os {@link OutputStream} receiving the data.
     * @return the number of bytes copied.
     * @throws IOException Thrown when there is a problem reading data from the {@link InputStream} or writing it to the {@link OutputStream}.
     */
    public static long copyStream(InputStream is, OutputStream os) throws IOException {
        // Counted as long so copies over 2 GB do not overflow. Neither stream is flushed or closed
        // here.
        long numberOfBytesCopied = 0;
        byte[] data = new byte[8192]; // 8k page.
        int count;
        // Only -1 ends the loop. A read returning 0 just repeats.
        while ((count = is.read(data)) != -1) {
            os.write(data, 0, count);
            numberOfBytesCopied += count;
        }
        return numberOfBytesCopied;
    }
}
