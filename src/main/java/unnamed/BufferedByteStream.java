/*
 * Holds bytes in memory. Writes append to an exposed byte-array stream, and reads copy forward
 * from a cursor. Bytes therefore come back in the order they were written, and each byte is read
 * at most once because readPos only grows.
 */
package unnamed;

public class BufferedByteStream extends ByteTransport {
    public ExposedByteArrayStream buffer;
    public int readPos;

    public BufferedByteStream(int bufferSize) {
        this.buffer = new ExposedByteArrayStream(bufferSize);
    }

    @Override
    public int readBytes(byte[] array, int offset, int length) {
        byte[] data = this.buffer.getBuffer();
        // Clamps the request to the unread bytes. With 10 written, readPos 7 and length 5, only 3
        // bytes are copied and 3 is returned.
        if (length > this.buffer.getCount() - this.readPos) {
            length = this.buffer.getCount() - this.readPos;
        }
        // When nothing is unread, nothing is copied and 0 is returned.
        if (length > 0) {
            System.arraycopy(data, this.readPos, array, offset, length);
            this.readPos += length;
        }
        return length;
    }

    @Override
    public void writeBytes(byte[] data, int writeOffset, int length) {
        try {
            this.buffer.write(data, writeOffset, length);
        } catch (Throwable thrown) {
            // Hands the original throwable up unwrapped, even a checked one, through the generic
            // throw below.
            throw rethrow(thrown);
        }
    }

    /**
     * Counts every byte ever written, including those already read.
     */
    public int size() {
        return this.buffer.size();
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
