/*
 * Pools fixed-size byte chunks: peek hands one out, taking a free chunk or making a new one, while
 * enqueue and setCurrent push chunks back onto a free stack, and each move keeps allocatedCount in
 * step. Chunks are either slices of one preallocated backing array or separate heap arrays. clear
 * trims the free stack to what maxSize allows, and setMaxSize calls it only when the limit
 * shrinks. Every method that changes the counts or the stack holds the instance lock.
 */
package unnamed;

import java.util.Arrays;

public final class ByteBufferPool implements PacketQueue {
    public final boolean recycleEnabled;
    public final int chunkSize;

    public final byte[] backingArray;
    public ByteChunk[] freeChunks;
    public int freeCount;
    public int maxSize;
    public int allocatedCount;

    public ByteBufferPool(boolean recycleEnabled, int chunkSize) {
        this(recycleEnabled, chunkSize, 0);
    }

    public ByteBufferPool(boolean recycleEnabled, int chunkSize, int chunkCount) {
        Preconditions2.ensureTrue(chunkSize > 0);
        Preconditions2.ensureTrue(chunkCount >= 0);
        this.recycleEnabled = recycleEnabled;
        this.chunkSize = chunkSize;
        this.freeCount = chunkCount;
        // The extra 100 slots leave room for chunks that peek creates later and that are then
        // returned to the stack.
        this.freeChunks = new ByteChunk[freeCount + 100];
        if (chunkCount > 0) {
            byte[] array = new byte[chunkCount * chunkSize];
            backingArray = array;
            for (int i = 0; i < chunkCount; i++) {
                freeChunks[i] = new ByteChunk(array, i * chunkSize);
            }
        } else {
            backingArray = null;
        }
    }

    public synchronized void setMaxSize(int maxSize) {
        boolean shrinking = maxSize < this.maxSize;
        this.maxSize = maxSize;

        if (shrinking) {
            clear();
        }
    }

    @Override
    public int size() {
        return chunkSize;
    }

    @Override
    public synchronized void enqueue(Node node) {
        while (node != null) {
            freeChunks[freeCount++] = node.item();
            allocatedCount--;
            node = node.next();
        }
        notifyAll();
    }

    @Override
    public synchronized void setCurrent(ByteChunk chunk) {
        freeChunks[freeCount++] = chunk;
        allocatedCount--;
        notifyAll();
    }

    @Override
    public synchronized ByteChunk peek() {
        allocatedCount++;

        ByteChunk current;
        if (freeCount > 0) {
            current = Preconditions2.requireObject(freeChunks[--freeCount]);
            freeChunks[freeCount] = null;
        } else {
            current = new ByteChunk(new byte[chunkSize], 0);
            // allocatedCount already counts this new chunk; doubling the stack once the count
            // exceeds its length keeps room for every outstanding chunk to be pushed back.
            int totalCount = allocatedCount;
            if (totalCount > freeChunks.length) {
                freeChunks = Arrays.copyOf(freeChunks, 2 * freeChunks.length);
            }
        }

        return current;
    }

    @Override
    public synchronized void clear() {
        int releasePoint = allocatedCount;
        // The number of free chunks to keep is the chunk count that maxSize allows (from
        // MathUtils.ceilDivide) minus those handed out, floored at 0; for example, a target of 3
        // with 1 allocated keeps 2 free chunks.
        int releaseCount = Math.max(0, MathUtils.ceilDivide(maxSize, chunkSize) - releasePoint);
        if (releaseCount >= freeCount) {
            return;
        }

        if (backingArray != null) {
            int chunkCount = 0;
            int nextChunkCount = freeCount - 1;

            // Two-pointer partition: the left index skips backing-array chunks, the right index
            // skips heap chunks, and otherwise the two swap. chunkCount ends as the number of
            // backing-array chunks, all at the front.
            while (chunkCount <= nextChunkCount) {
                ByteChunk chunk = Preconditions2.requireObject(freeChunks[chunkCount]);
                if (chunk.data == backingArray) {
                    chunkCount++;
                    continue;
                }

                ByteChunk chunk1 = Preconditions2.requireObject(freeChunks[nextChunkCount]);
                if (chunk1.data != backingArray) {
                    nextChunkCount--;
                    continue;
                }

                freeChunks[chunkCount] = chunk1;
                freeChunks[nextChunkCount] = chunk;
                ++chunkCount;
                --nextChunkCount;
            }

            // Raising releaseCount to chunkCount keeps every backing-array chunk below the cut, so
            // only heap chunks are dropped.
            releaseCount = Math.max(releaseCount, chunkCount);
            if (releaseCount >= freeCount) {
                return;
            }
        }

        Arrays.fill(freeChunks, releaseCount, freeCount, null);
        freeCount = releaseCount;
    }

    public synchronized int getAllocatedBytes() {
        return allocatedCount * chunkSize;
    }

    public synchronized void trimToZeroIfRecycling() {
        if (recycleEnabled) {
            setMaxSize(0);
        }
    }
}
