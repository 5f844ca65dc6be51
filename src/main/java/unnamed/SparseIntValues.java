/*
 * Fixed table of ten int slots with a bitmask that records which slots were set. Typed getters
 * return a slot's value only when its bit is present and otherwise return a fallback. size counts
 * the set bits.
 */
package unnamed;

import java.util.Arrays;

public final class SparseIntValues {
    public final int[] values = new int[10];
    public int presentMask;

    public int get(int index) {
        return values[index];
    }

    public SparseIntValues put(int index, int value) {
        // Indices outside 0–9 are silently ignored here, while get with such an index throws
        // ArrayIndexOutOfBoundsException.
        if (index >= 0 && index < values.length) {
            presentMask |= 1 << index;
            values[index] = value;
        }
        return this;
    }

    public void clear() {
        presentMask = 0;
        Arrays.fill(values, 0);
    }

    public void putAll(SparseIntValues other) {
        for (int index = 0; index < values.length; index++) {
            if (other.hasSlot(index)) {
                // Copies only the other table's present slots, overwriting this one's values at
                // those indices and leaving the rest untouched.
                put(index, other.get(index));
            }
        }
    }

    public int getSlotOne() {
        return (presentMask & 0x2) != 0 ? values[1] : -1;
    }

    /**
     * Example: after put(4, 9), bit 0x10 is set, so getSlotFour(0) returns 9 and size() returns 1.
     */
    public int getSlotFour(int default_value) {
        return (presentMask & 0x10) != 0 ? values[4] : default_value;
    }

    public int getSlotSeven() {
        return (presentMask & 0x80) != 0 ? values[7] : 0xFFFF;
    }

    public int getSlotFive(int default_value) {
        return (presentMask & 0x20) != 0 ? values[5] : default_value;
    }

    public int size() {
        return Integer.bitCount(presentMask);
    }

    public boolean hasSlot(int index) {
        return (presentMask & (1 << index)) != 0;
    }
}
