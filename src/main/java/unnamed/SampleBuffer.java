/*
 * Per-sample tables (timestamps, sizes, flags, offsets, sync and encryption flags) plus a byte
 * buffer. ensureCapacity sets the counts and enlarges the tables. skipTo passes a length to the
 * buffer and marks it ready and dirty, and readFrom and readInto hand the buffer's contents to a
 * source or target and clear dirty. reset clears the counts and state flags but keeps every
 * allocated array.
 */
package unnamed;

import java.io.IOException;

public final class SampleBuffer {
    public FragmentInput input;
    public int capacity;
    public int size;
    public EncryptionSettings encryptionInfo;
    public boolean dirty;
    public boolean ready;
    public long lastPosition;
    public boolean lastPositionSet;

    public long baseOffset;
    public long dataOffset;
    public long lastPositionD;
    public long[] timestamps = new long[0];
    public int[] sizes = new int[0];
    public int[] flags = new int[0];
    public long[] offsets = new long[0];
    public boolean[] syncFlags = new boolean[0];
    public boolean[] encrypted = new boolean[0];
    public final yf6 buffer = new yf6();

    public SampleBuffer() {
    }

    /**
     * The arrays, baseOffset and dataOffset are left untouched.
     */
    public void reset() {
        size = 0;
        lastPosition = 0L;
        lastPositionSet = false;
        ready = false;
        dirty = false;
        encryptionInfo = null;
    }

    /**
     * Arrays are replaced only when too short, and their old contents are discarded rather than
     * copied. For example, flagsCount 100 with a shorter flags table gives new tables of length
     * 100*125/100 = 125.
     */
    public void ensureCapacity(int sampleCount, int flagsCount) {
        this.size = sampleCount;
        this.capacity = flagsCount;
        // Only sizes is checked, because timestamps is always replaced together with it.
        if (this.sizes.length < sampleCount) {
            this.timestamps = new long[sampleCount];
            this.sizes = new int[sampleCount];
        }

        if (this.flags.length < flagsCount) {
            // Leave 25% headroom so the tables are not reallocated for every small increase
            int newLength = flagsCount * 125 / 100;
            this.flags = new int[newLength];
            this.offsets = new long[newLength];
            this.syncFlags = new boolean[newLength];
            this.encrypted = new boolean[newLength];
        }
    }

    public boolean isEncrypted(int i) {
        // ready is checked first, so encrypted is not indexed before skipTo has run; i must be
        // within the encrypted table.
        return this.ready && this.encrypted[i];
    }

    public void readFrom(w53 source) throws IOException {
        source.readFully(this.buffer.e(), 0, this.buffer.g());
        this.buffer.U(0);
        this.dirty = false;
    }

    public void skipTo(int length) {
        this.buffer.Q(length);
        this.ready = true;
        this.dirty = true;
    }

    public void readInto(yf6 byteArray) {
        byteArray.l(this.buffer.e(), 0, this.buffer.g());
        this.buffer.U(0);
        this.dirty = false;
    }

    public long getOffset(int index) {
        return this.offsets[index];
    }
}
