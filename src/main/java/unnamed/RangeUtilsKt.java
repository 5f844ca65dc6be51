/*
 * Primitive clamping helpers and Kotlin progression builders. The coerce methods return either the
 * value or the bound it breaks. The progression methods delegate to fromClosedRange, which works
 * out the last element that is actually reached.
 */
package unnamed;

import kotlin.ranges.IntProgression;
import kotlin.ranges.LongProgression;

public abstract class RangeUtilsKt {

    /**
     * Bounds are inclusive, so a value equal to the minimum comes back unchanged.
     */
    public static final double coerceAtLeast(double value, double minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }

    public static final float coerceAtLeast(float value, float minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }

    public static final int coerceAtLeast(int value, int minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }

    public static final long coerceAtLeast(long value, long minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }

    public static final int coerceAtMost(int value, int maximumValue) {
        return value > maximumValue ? maximumValue : value;
    }

    public static final long coerceAtMost(long value, long maximumValue) {
        return value > maximumValue ? maximumValue : value;
    }

    public static final float coerceIn(float value, float minimumValue, float maximumValue) {
        // An equal minimum and maximum is allowed and pins every non-NaN value to it; only an
        // inverted range throws.
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
        }
        if (value < minimumValue) {
            return minimumValue;
        }
        // A NaN value fails both comparisons and comes back as NaN.
        return value > maximumValue ? maximumValue : value;
    }

    public static final int coerceIn(int value, int minimumValue, int maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
        }
        // Example: with min 1 and max 3, 0 becomes 1, 5 becomes 3, and 2 is left as it is.
        if (value < minimumValue) {
            return minimumValue;
        }
        return value > maximumValue ? maximumValue : value;
    }

    public static final long coerceIn(long value, long minimumValue, long maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
        }
        if (value < minimumValue) {
            return minimumValue;
        }
        return value > maximumValue ? maximumValue : value;
    }

    public static final IntProgression downTo(int from, int to) {
        // Step -1 counts down: from 5 to 2 yields 5, 4, 3, 2, and a from below to gives an empty
        // progression.
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }

    public static final IntProgression step(IntProgression progression, int step) {
        progression.getClass();
        // A step of zero or less throws; the direction comes from the original progression, not
        // from this argument.
        kotlin.ranges.RangesKt.checkStepIsPositive(step > 0, Integer.valueOf(step));
        // Example: 10 down to 1 with step 3 becomes first 10, step -3 and last 1, visiting 10, 7,
        // 4, 1.
        return IntProgression.Companion.fromClosedRange(progression.getFirst(), progression.getLast(), progression.getStep() > 0 ? step : -step);
    }

    public static final LongProgression step(LongProgression progression, long step) {
        progression.getClass();
        kotlin.ranges.RangesKt.checkStepIsPositive(step > 0, Long.valueOf(step));
        return LongProgression.Companion.fromClosedRange(progression.getFirst(), progression.getLast(), progression.getStep() > 0 ? step : -step);
    }

    public static final IntRangeValue until(int from, int to) {
        // Subtracting one from to would overflow at Integer.MIN_VALUE, so that case returns EMPTY.
        // Otherwise until(0, 5) is 0..4, and until(3, 3) is 3..2, with last below first.
        return to <= Integer.MIN_VALUE ? IntRangeValue.EMPTY : new IntRangeValue(from, to - 1);
    }

    public static final LongRange until(long from, long to) {
        return to <= Long.MIN_VALUE ? LongRange.EMPTY : new LongRange(from, to - 1);
    }
}
