/*
 * Serves reads from a window of a wrapped byte array and advances position toward limit; any write
 * throws.
 */
package unnamed;

public final class ByteArraySource extends ByteTransport {
    public byte[] buffer;

    public int limit;

    public int position;

    @Override
    public int available() {
        return position;
    }

    @Override
    public int readBytes(byte bytes[], int offset, int len) {
        // getPosition returns the bytes left (limit minus position), so len is clamped: with limit
        // 10, position 7 and len 5, 3 bytes are copied.
        int read = getPosition();
        if (len > read) {
            len = read;
        }
        if (len > 0) {
            System.arraycopy(buffer, position, bytes, offset, len);
            consume(len);
        }
        return len;
    }

    @Override
    public void consume(int len) {
        position += len;
    }

    @Override
    public void writeBytes(byte[] bytes, int offset, int len) {
        throw new UnsupportedOperationException("No writing allowed!");
    }

    @Override
    public byte[] getBuffer() {
        return buffer;
    }

    @Override
    public int getPosition() {
        return limit - position;
    }

    public void wrap(byte[] bArr) {
        wrap(bArr, 0, bArr.length);
    }

    /**
     * The array is kept by reference and limit is absolute, so offset 4 with len 6 gives position
     * 4 and limit 10.
     */
    public void wrap(byte[] bArr, int offset, int len) {
        buffer = bArr;
        position = offset;
        limit = offset + len;
    }
}
