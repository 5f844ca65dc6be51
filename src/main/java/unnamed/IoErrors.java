package unnamed;

import java.io.IOException;

/**
 * 抛出带附加信息的 IOException 的工具类
 *
 */
public final class IoErrors {

    /**
     * Throws an {@link IOException} whose message is the given message followed by extra.
     *
     * @param message A message to include with the exception.
     * @param extra   Data appended as toString() to the message.
     */
    public static void throwIoException(
            String message, Object extra) throws IOException {
        // extra goes through StringBuilder.append, so null becomes "null". This method never
        // returns normally.
        StringBuilder buf = new StringBuilder(message);
        buf.append(extra);
        throw new IOException(buf.toString());
    }
}
