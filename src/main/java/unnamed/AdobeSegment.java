/*
 * Wraps a marker and segment bytes as an AppSegment. The byte-array constructor reads the array
 * through a stream and uses its full length as the segment length.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AdobeSegment extends AppSegment {
    /**
     * ASCII bytes of "Adobe". Nothing in this class compares segment data against them.
     */
    public static final byte[] adobeSignature = "Adobe".getBytes(StandardCharsets.US_ASCII);

    public AdobeSegment(final int marker, final byte[] data) {
        this(marker, data.length, new ByteArrayInputStream(data));
    }

    public AdobeSegment(final int marker, final int length, final InputStream inputStream) {
        super(marker, length, inputStream);
    }
}
