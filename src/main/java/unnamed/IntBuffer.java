/*
 * Fixed-capacity int buffer. push writes at size and advances it, so going past capacity throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

public class IntBuffer {
    public final int[] values;
    public int size;

    public IntBuffer(int capacity) {
        values = new int[capacity];
    }

    public void push(int v) {
        values[size++] = v;
    }

    public void flush() {
    }

    /**
     * clear and reset only rewind size; values stay in place and get does not check against size.
     */
    public void clear() {
        size = 0;
    }

    public int get(int i) {
        return values[i];
    }

    public void reset() {
        size = 0;
    }
}
