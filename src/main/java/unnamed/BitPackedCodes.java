/*
 * Packs two small integers into one int: the first is shifted left three bits and the second fills
 * the low three bits, and getHighBits and getLowBits read them back.
 */
package unnamed;

public abstract class BitPackedCodes {
    public static final int TYPE_1_3 = pack(1, 3);
    public static final int TYPE_1_4 = pack(1, 4);
    public static final int TYPE_2_0 = pack(2, 0);
    public static final int TYPE_3_2 = pack(3, 2);

    public static int getHighBits(int i) {
        return i >>> 3;
    }

    public static int getLowBits(int i) {
        return i & 7;
    }

    /**
     * The second value must be 0 to 7 to survive. pack(3, 2) is 24 | 2 = 26, which splits back
     * into 3 and 2.
     */
    public static int pack(int i, int i2) {
        return (i << 3) | i2;
    }
}
