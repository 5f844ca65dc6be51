/*
 * Holds four ints read from a fixed-layout header, tests one flag bit, and always reports the same
 * chunk type.
 */
package unnamed;

public final class ChunkHeader implements Chunk {
    public final int size;
    public final int flags;
    public final int index;
    public final int length;

    public ChunkHeader(int i, int i2, int i3, int i4) {
        this.size = i;
        this.flags = i2;
        this.index = i3;
        this.length = i4;
    }

    /**
     * Consumes 40 bytes in order: size (4), skip 8, flags (4), index (4), skip 4, length (4), skip
     * 12. This leaves the array positioned just past the header.
     */
    public static ChunkHeader parse(ParsableByteArray parsableByteArray) {
        int readInt = parsableByteArray.readInt();
        parsableByteArray.skipBytes(8);
        int readInt2 = parsableByteArray.readInt();
        int readInt3 = parsableByteArray.readInt();
        parsableByteArray.skipBytes(4);
        int readInt4 = parsableByteArray.readInt();
        parsableByteArray.skipBytes(12);
        return new ChunkHeader(readInt, readInt2, readInt3, readInt4);
    }

    public boolean isFlagSet() {
        // True only when bit 0x10 of flags is set.
        return (this.flags & 16) == 16;
    }

    @Override // unnamed.Chunk
    public int getType() {
        return 1751742049;
    }
}
