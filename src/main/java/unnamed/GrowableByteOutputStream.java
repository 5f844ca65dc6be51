/*
 * A byte output stream whose buffer is managed by ByteOutputStreamBase. Writes append to that
 * buffer, and toByteArray returns copyBuffer's result. The nested builder creates instances from
 * its configured buffer size.
 */
package unnamed;

public final class GrowableByteOutputStream extends ByteOutputStreamBase {
    public GrowableByteOutputStream(int initialSize) {
        if (initialSize < 0) {
            ErrorReporter.fail("Negative initial size: ", initialSize);
            // If fail returns normally, throw null raises a NullPointerException, so construction
            // never continues with a negative size.
            throw null;
        }
        allocateBuffer(initialSize);
    }

    public static ByteArrayBuilder builder() {
        return new ByteArrayBuilder();
    }

    @Override
    public byte[] toByteArray() {
        return copyBuffer();
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // The off + len < 0 test catches int overflow; for example, off=10 with
        // len=Integer.MAX_VALUE wraps to a negative sum that the > b.length test would miss.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException(
                String.format("offset=%,d, length=%,d", off, len));
        }
        if (len == 0) return;
        appendBytes(b, off, len);
    }

    @Override
    public void write(int b) {
        appendByte(b);
    }

    public static class ByteArrayBuilder extends BufferSizeBuilder {
        public GrowableByteOutputStream build() {
            return new GrowableByteOutputStream(getBufferSize());
        }
    }
}
