/*
 * Decodes a TIFF entry's bytes as one value or an array, depending on the entry count.
 */
package unnamed;

public class BytesField extends TiffConstants {
	public BytesField(int tag, String description) {
		super(tag, description, 8);
	}

	@Override
	public Object decode(TiffRecord entry) {
		final byte[] src = entry.getBytes();

		// Any byte order other than LITTLE_END is read as big-endian.
		final boolean bigEndian = entry.getByteOrder() != LITTLE_END;

		if (entry.getCount() == 1) {
			return ByteReader.readSingle(src, entry.getOffset(), bigEndian);
		} else {
			return ByteReader.readArray(src, entry.getOffset(), bigEndian);
		}
	}
}
