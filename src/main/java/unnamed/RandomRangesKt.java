/*
 * Bit helpers, plus range checks that reject an empty half-open range [from, until) with a message
 * naming both ends.
 */
package unnamed;

public abstract class RandomRangesKt {
    public static final int maskLowBits(int x, int bitCount) {
        // Keeps the top bitCount bits of x, shifted down. The -bitCount >> 31 mask turns a
        // bitCount of 0 into a result of 0, since a shift by 32 would leave x unchanged.
        return x >>> (32 - bitCount) & -bitCount >> 31;
    }

    public static final int floorLog2(int x) {
        // Example: 8 has 28 leading zeros, giving 3; 0 gives -1.
        return 31 - Integer.numberOfLeadingZeros(x);
    }

    public static final void checkIntRange(int from, int until) {
        if (from >= until)
            throw new IllegalArgumentException(rangeErrorMessage(from, until).toString());
    }

    public static final void checkLongRange(long from, long until) {
        if (from >= until)
            throw new IllegalArgumentException(rangeErrorMessage(from, until).toString());
    }

    public static final void checkDoubleRange(double from, double until) {
        // Written as !(from < until) so that a NaN bound also fails.
        if (!(from < until))
            throw new IllegalArgumentException(rangeErrorMessage(from, until).toString());
    }

    public static final String rangeErrorMessage(Object from, Object until) {
        return "Random range is empty: [" + from + ", " + until + ").";
    }
}
