/*
 * Reads bits from a byte array least-significant bit first. It tracks a byte index and a 0–7 bit
 * offset, which every read advances through skipBits, and skipBits then checks that the cursor is
 * still inside the data.
 */
package unnamed;

public final class BitReader2 {
    public final byte[] data;
    public final int dataLength;
    public int bytePosition;
    public int bitOffset;

    public BitReader2(byte[] data) {
        this.data = data;
        this.dataLength = data.length;
    }

    public final void checkBounds() {
        boolean valid;
        int position = this.bytePosition;
        if (position >= 0) {
            int length = this.dataLength;
            // Sitting exactly at the end is allowed only with no partial byte pending, so
            // consuming the last bit succeeds but one more fails the check.
            valid = position < length || (position == length && this.bitOffset == 0);
        } else {
            valid = false;
        }
        Preconditions2.ensureState(valid);
    }

    public int getBitPosition() {
        return (this.bytePosition * 8) + this.bitOffset;
    }

    public boolean readBit() {
        boolean bit = (((this.data[this.bytePosition] & 255) >> this.bitOffset) & 1) == 1;
        skipBits(1);
        return bit;
    }

    public int readBits(int bits) {
        int index = this.bytePosition;
        int bitsRead = Math.min(bits, 8 - this.bitOffset);
        int nextIndex = index + 1;
        // Example: at offset 6 reading 4 bits, the top 2 bits of this byte fill result bits 0–1,
        // the loop ORs the next byte in from bit 2, and the final mask keeps 4 bits; skipBits then
        // leaves the cursor one byte on at offset 2.
        int result = ((this.data[index] & 255) >> this.bitOffset) & (255 >> (8 - bitsRead));

        while (bitsRead < bits) {
            result |= (this.data[nextIndex] & 255) << bitsRead;
            bitsRead += 8;
            nextIndex++;
        }

        skipBits(bits);
        return (-1 >>> (32 - bits)) & result;
    }

    public void skipBits(int bits) {
        int bytesToSkip = bits / 8;
        this.bytePosition += bytesToSkip;
        this.bitOffset += bits - (bytesToSkip * 8);

        if (this.bitOffset > 7) {
            this.bytePosition++;
            this.bitOffset -= 8;
        }
        checkBounds();
    }
}
