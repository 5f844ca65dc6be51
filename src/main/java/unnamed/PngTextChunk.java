/*
 * Splits a PNG tEXt chunk payload at its first zero byte into a keyword and a text, both decoded
 * as ISO-8859-1.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Text information chunk.
 */
public final class PngTextChunk extends BaseTextChunk {

    /**
     * Keyword of the text chunk.
     */
    public final String keyword;

    /**
     * Text chunk text.
     */
    public final String text;

    public static final Logger logger = Logger.getLogger(PngTextChunk.class.getName());

    /**
     * Constructs text information chunk.
     */
    public PngTextChunk(final int length, final int type, final int crc, final byte[] data) {
        super(length, type, crc, data);
        int zeroBytePos = ByteUtils.indexOfZero(data, "PNG tEXt chunk keyword is not terminated.");

        this.keyword = new String(data, 0, zeroBytePos, StandardCharsets.ISO_8859_1);
        // The text is everything after the separator, so "Title\0Hi" gives keyword "Title" and
        // text "Hi", and a trailing zero byte gives empty text.
        this.text = new String(data, zeroBytePos + 1, data.length - (zeroBytePos + 1), StandardCharsets.ISO_8859_1);

        // The check skips building the log strings unless FINEST is enabled.
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("Keyword: " + this.keyword);
            logger.finest("Text: " + this.text);
        }
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getText() {
        return text;
    }

}
