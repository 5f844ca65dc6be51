package unnamed;

/**
 * Reads a tag value from a TIFF record's raw bytes, starting at the record's offset. The bytes are
 * read as little-endian when the record's byte order is 1 and as big-endian for any other value.
 */
public class ByteArrayValueReader extends TiffConstants {
    public ByteArrayValueReader(int tag, String description) {
        super(tag, description, 4);
    }

    @Override
    public Object read(TiffRecord element) {
        byte[] data = element.getBytes();
        if (element.getByteOrder() == 1L) {
            return ByteReader.readLittleEndian(data, element.getOffset());
        }
        return ByteReader.readBigEndian(data, element.getOffset());
    }
}
