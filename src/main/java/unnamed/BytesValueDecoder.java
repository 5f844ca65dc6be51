/*
 * Decodes a TIFF record's raw bytes in the record's byte order, using readValue when the count is
 * exactly one and readValues otherwise.
 */
package unnamed;

public class BytesValueDecoder extends TiffConstants {

    public BytesValueDecoder(int tag, String name) {
        super(tag, name, 8);
    }

    @Override
    public Object decodeValue(TiffRecord record) {
        byte[] data = record.getBytes();
        if (record.getCount() == 1L) {
            return ByteReader.readValue(data, record.getByteOrder());
        } else {
            return ByteReader.readValues(data, record.getByteOrder());
        }
    }
}
