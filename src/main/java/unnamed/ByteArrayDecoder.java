/*
 * Decodes a TIFF record's bytes in the record's byte order, giving one value when the count is 1
 * and an array otherwise.
 */
package unnamed;

public class ByteArrayDecoder extends m0 {
    public ByteArrayDecoder(int tag, String name) {
        super(tag, name, 2);
    }

    @Override
    public Object e(TiffRecord tiffRecord) {
        byte[] bytes=tiffRecord.getBytes();
        // Only a count of exactly 1 takes the single-value path, so a count of 0 still goes to
        // readArray.
        return tiffRecord.getCount() == 1 ? ByteReader.readSingle(bytes,tiffRecord.getByteOrder()) :ByteReader.readArray(bytes,tiffRecord.getByteOrder());
    }
}
