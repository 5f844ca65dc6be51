/*
 * Parses and validates the fixed header of a VP8 chunk. It rejects short chunks, non-key frames,
 * hidden frames and a wrong three-byte signature, then splits the 16-bit size fields into
 * dimension and scale.
 */
package unnamed;

public final class Vp8Header extends ByteChunk {

    public final int version;

    public final int width;

    public final int height;

    public final int horizontalScale;

    public final int verticalScale;

    public Vp8Header(int offset, int length, byte[] data) {
        super(offset, length, data);

        // At least 10 bytes are needed, since fields are read up to index 9.
        if (length < 10) {
            ImagingExceptionThrower.throwImagingException("Invalid VP8 chunk");
        }

        int tag = data[0];

        if ((tag & 0x0001) != 0) {
            ImagingExceptionThrower.throwImagingException("Invalid VP8 chunk: should be key frame");
        }

        // Bits 1 to 3 of the first byte hold the version, and bit 0 must be clear.
        version = (tag & 0x000e) >> 1;

        if ((tag & 0x0010) == 0) {
            ImagingExceptionThrower.throwImagingException("Invalid VP8 chunk: frame should to be display");
        }

        int signature1 = data[3] & 0xff;
        int signature2 = data[4] & 0xff;
        int signature3 = data[5] & 0xff;
        int widthCode = data[6] & 0xff;
        widthCode |= (data[7] & 0xff) << 8;
        int heightCode = data[8] & 0xff;
        heightCode |= (data[9] & 0xff) << 8;

        if (signature1 != 0x9d || signature2 != 0x01 || signature3 != 0x2a) {
            ImagingExceptionThrower.throwImagingException("Invalid VP8 chunk: invalid signature");
        }

        // The low 14 bits give the size and the top 2 bits the scale. For example, bytes 0x80 and
        // 0x42 give widthCode 0x4280, so width is 640 and horizontalScale is 1.
        width = widthCode & 0x3fff;
        horizontalScale = widthCode >> 14;
        height = heightCode & 0x3fff;
        verticalScale = heightCode >> 14;
    }
}
