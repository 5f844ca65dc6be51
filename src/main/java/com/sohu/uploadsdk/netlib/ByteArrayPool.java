/*
 * Keeps each returned buffer in two lists at once: one in return order, for eviction, and one
 * sorted by length, for lookup. Every method is synchronized, so threads can share one pool.
 * getBuf hands out the smallest pooled buffer that is long enough, and returnBuf adds a buffer,
 * then drops the oldest ones while the total is over the limit.
 */
package com.sohu.uploadsdk.netlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Recycles byte buffers up to a total size limit, so response reading allocates less.
 */
public class ByteArrayPool {
    private static final Comparator<byte[]> BY_SIZE = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] a, byte[] b) {
            // The subtraction cannot overflow because array lengths are non-negative ints.
            return a.length - b.length;
        }
    };

    private final List<byte[]> buffersByLastUse = new LinkedList<byte[]>();
    private final List<byte[]> buffersBySize = new ArrayList<byte[]>(64);
    private final int sizeLimit;
    private int currentSize = 0;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * A pooled buffer of at least len bytes, or a new one.
     */
    public synchronized byte[] getBuf(int len) {
        // The list is sorted ascending, so the first fit is the smallest fit; a newly allocated
        // buffer is exactly len bytes and joins the pool only when it is returned.
        for (int i = 0; i < buffersBySize.size(); i++) {
            byte[] buf = buffersBySize.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffersBySize.remove(i);
                buffersByLastUse.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        // A buffer larger than the whole limit is never kept.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffersByLastUse.add(buf);
        int pos = Collections.binarySearch(buffersBySize, buf, BY_SIZE);
        if (pos < 0) {
            // binarySearch gives -(insertion point) - 1 when no buffer of equal length exists; for
            // example, -3 becomes position 2.
            pos = -pos - 1;
        }
        buffersBySize.add(pos, buf);
        currentSize += buf.length;
        // Example: with limit 4096 and 3072 bytes held, returning a 2048-byte buffer makes 5120,
        // so the oldest buffers are dropped until the total is at most 4096.
        while (currentSize > sizeLimit) {
            byte[] oldest = buffersByLastUse.remove(0);
            buffersBySize.remove(oldest);
            currentSize -= oldest.length;
        }
    }
}
