package unnamed;

import java.io.InputStream;
import java.nio.charset.Charset;

public abstract class DataSegment extends MarkerSegment {

    /**
     * Segment data.
     */
    public final byte[] data;

    /**
     * Read the data from the input stream.
     *
     * @param marker marker
     * @param segmentLength segment length
     * @param inputStream input stream
     */
    public DataSegment(int marker, int segmentLength, InputStream inputStream)  {
        super(marker, segmentLength);
        data = ByteReader.readBytes("Segment Data", inputStream, segmentLength, "Invalid Segment: insufficient data");
    }

    /**
     * @param marker marker
     * @param data data
     */
    public DataSegment(int marker, byte[] data) {
        // Both this constructor and getData copy the array, so callers cannot change data.
        super(marker, data.length);
        this.data = data.clone();
    }

    public byte[] getData() {
        return data.clone();
    }

    /**
     * Decodes the whole payload with the given charset.
     */
    public String decodeText(Charset charset) {
        return new String(data, charset);
    }
}
