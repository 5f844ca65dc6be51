/*
 * Tests whether every bit set in flag is also set in flags, e.g. flags 0b0110 with flag 0b0100
 * gives true.
 */
package unnamed;

public abstract class BitFlags {
    public static final boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
