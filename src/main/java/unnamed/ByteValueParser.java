/*
 * Decodes a TIFF record's bytes starting at its offset, returning a single value when the count is
 * 1 and an array for any other count.
 */
package unnamed;

public class ByteValueParser extends TiffConstants {


    public ByteValueParser(int tag, String name) {
        super(tag, name, 4);
    }

    @Override
    public Object decodeValue(TiffRecord tiffRecord) {
        byte[] data = tiffRecord.getData();
        if (tiffRecord.getCount() == 1) {
            return ByteReader.readSingle(data, tiffRecord.getOffset());
        } else {
            return ByteReader.readArray(data, tiffRecord.getOffset());
        }
    }
}
