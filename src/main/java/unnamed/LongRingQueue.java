/*
 * Ring buffer of primitive longs read from the head. Its capacity is a power of two, so indices
 * wrap with a bitmask.
 */
package unnamed;

public final class LongRingQueue {
    public LongRingQueue() {
        this(16);
    }



    public LongRingQueue(int capacity) {
        // Capacity must be between 0 and 2^30; zero becomes 1.
        Preconditions2.ensureTrue(capacity >= 0 && capacity <= 0x40000000);
        if (capacity == 0) {
            capacity = 1;
        }
        // 容量向上取整为 2 的幂,以便用掩码回绕下标
        if (Integer.bitCount(capacity) != 1) {
            capacity--;
            capacity = Integer.highestOneBit(capacity) << 1;
        }
        head = 0;
        // tail starts at -1, one before slot 0.
        tail = ~0;
        size = 0;
        this.elements = new long[capacity];
        this.mask = this.elements.length - 1;
    }

    public void clear() {
        head = 0;
        tail = ~0;
        size = 0;
    }

    public long peek() {
        if (this.size != 0) {
            return this.elements[this.head];
        }
        ErrorThrower.throwEmpty();
        return 0L;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public long pop() {
        int size = this.size;
        if (size != 0) {
            long element = this.elements[this.head];
            // Example: with 16 slots, head 15 wraps to 0.
            this.head = (this.head + 1) & this.mask;
            this.size = size - 1;
            return element;
        }
        ErrorThrower.throwEmpty();
        return 0L;
    }

    public int head;




    public int mask;

    public int size;

    public long[] elements;

    public int tail;
}
