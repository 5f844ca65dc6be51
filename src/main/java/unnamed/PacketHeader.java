/*
 * Immutable header holding an id, a mode, a depth and a copy of the payload bytes. The constructor
 * decodes four flags from mode into bits and bit0 through bit3.
 */
package unnamed;

import java.util.Objects;

public class PacketHeader extends BinaryDumper {

    public final int id;
    public final int mode;
    public final int depth;
    public final boolean[] bits;

    public final byte[] bytes;
    public final boolean bit0;
    public final boolean bit1;
    public final boolean bit2;
    public final boolean bit3;

    public PacketHeader(int id, int mode, int depth, byte[] bytes) {
        // A null argument throws NullPointerException with the message "bytes". Cloning here and
        // in getBytes means no caller shares the internal array.
        this.bytes = Objects.requireNonNull(bytes, "bytes").clone();
        this.id = id;
        this.mode = mode;
        this.depth = depth;
        this.bits = new boolean[4];
        // one flag per byte of mode, high byte first: bit 0x20 of that byte
        for (int i = 0, len = this.bits.length, shift = 32 - 8; i < len; ++i, shift -= 8) {
            // Example: mode 0x20002000 gives true, false, true, false.
            this.bits[i] = (mode >> shift & 0x20) > 0;
        }
        // These hold copies taken now. Later writes into the public bits array do not change them.
        this.bit0 = bits[0];
        this.bit1 = bits[1];
        this.bit2 = bits[2];
        this.bit3 = bits[3];

    }

    public byte[] getBytes() {
        return this.bytes.clone();
    }

    public int getMode() {
        return mode;
    }
}
