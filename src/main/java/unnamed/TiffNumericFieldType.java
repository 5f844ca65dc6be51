package unnamed;

public class TiffNumericFieldType extends TiffConstants {

    public TiffNumericFieldType(int tag, String name) {
        super(tag, name, 8);
    }

    /**
     * The record's own byte order decides how the bytes are decoded, so the same bytes can give
     * different values.
     */
    @Override
    public Object getValue(TiffRecord record) {
        byte[] bytes = record.getBytes();
        // a single entry is read as one value, otherwise as an array
        if (record.getCount() == 1)
            return ByteReader.readValue(bytes, record.getByteOrder());
        else
            return ByteReader.readValues(bytes, record.getByteOrder());
    }
}
