package com.sohu.uploadsdk.netlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 从池分配内存缓存ByteArrayOutputStream。
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    private static final int DEFAULT_SIZE = 256;
    
    private final ByteArrayPool mPool;

    /**
     * Constructs a new ByteArrayOutputStream. The buffer capacity is
     * initially 256 bytes, though its size increases if necessary.
     */
    public PoolingByteArrayOutputStream(ByteArrayPool pool) {
        this(pool, DEFAULT_SIZE);
    }

    /**
     * Constructs a new ByteArrayOutputStream, with a given <code>size</code>.
     * If the <code>size</code> is less than 256, then a default
     * size of 256 bytes is used.
     *
     * @param size the initial size.
     */
    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        mPool = pool;
        // The buffer comes from the pool and is at least 256 bytes, so a size of 100 asks for 256.
        buf = mPool.getBuf(Math.max(size, DEFAULT_SIZE));
    }

    public synchronized void write(int oneByte) {
        // expand runs before super.write so the buffer is always grown with a pooled array.
        expand(1);
        super.write(oneByte);
    }

    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }

    /**
     * Grows to twice the needed length: count 300 plus 100 bytes asks for 800. The old buffer goes
     * back to the pool after copying.
     */
    private void expand(int i) {
        /* Can the buffer handle @i more bytes, if not expand it */
        if (count + i <= buf.length) {
            return;
        }

        byte[] newbuf = mPool.getBuf((count + i) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        mPool.returnBuf(buf);
        buf = newbuf;
    }

    @Override
    public void close() throws IOException {
        // The buffer is returned to the pool here, so the stream must not be written to after
        // close.
        mPool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        mPool.returnBuf(buf);
    }
}
