/*
 * Subclasses supply the two sinks, writeRaw for byte ranges and writeRawBuffer for ByteBuffers,
 * and every other write funnels into them. Ints, longs and chars are first put into the scratch
 * buffer and then flushed, so writeInt(0x01020304) emits the bytes 04 03 02 01.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes primitive values through a little-endian scratch buffer into the raw byte output. */
public abstract class ByteOutputWriter extends ByteSink {
    /**
     * Each instance has one buffer, shared by every primitive write, so writes on one instance
     * must not overlap across threads.
     */
    public final ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

    @Override
    public PrimitiveHasher writeBytes(byte[] bytes, int off, int len) {
        ArgChecks.checkPositionIndexes(off, off + len, bytes.length);
        writeRaw(bytes, off, len);
        return this;
    }

    public abstract void writeRawBuffer(ByteBuffer bb);

    @Override
    public PrimitiveHasher writeByteBuffer(ByteBuffer bb) {
        writeRawBuffer(bb);
        return this;
    }

    @Override
    public PrimitiveHasher writeInt(int v) {
        buffer.putInt(v);
        return flushBuffer(4);
    }

    @Override
    public PrimitiveHasher writeLong(long v) {
        buffer.putLong(v);
        return flushBuffer(8);
    }

    @Override
    public PrimitiveHasher writeByteArray(byte[] data) {
        ArgChecks.checkNotNull(data);
        writeFully(data);
        return this;
    }

    @Override
    public PrimitiveHasher writeChar(char v) {
        buffer.putChar(v);
        return flushBuffer(2);
    }

    /**
     * The bytes argument must equal the count the preceding put wrote. Buffers.release runs in
     * finally, so it is called even when writeRaw throws.
     */
    public final PrimitiveHasher flushBuffer(int bytes) {
        try {
            writeRaw(buffer.array(), 0, bytes);
        } finally {
            Buffers.release(buffer);
        }

        return this;
    }

    public void writeFully(byte[] bytes) {
        writeRaw(bytes, 0, bytes.length);
    }

    /** Consumes {@code len} bytes of {@code bytes} starting at {@code off}. */
    public abstract void writeRaw(byte[] bytes, int off, int len);
}
