/*
 * A long range with step 1 over start..endInclusive, built on Kotlin's LongProgression. A range is
 * empty when its first value exceeds its last. All empty ranges compare equal and share one hash.
 * EMPTY, which is 1..0, is the shared instance, reachable through the Companion.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LongRange extends kotlin.ranges.LongProgression {

    public static final Companion Companion = new Companion(null);

    public static final LongRange EMPTY;

    static {
        LongRange empty = new LongRange(1L, 0L);
        EMPTY = empty;
    }

    public LongRange(long start, long endInclusive) {
        super(start, endInclusive, 1L);
    }

    public static final LongRange getEMPTY() {
        return EMPTY;
    }

    public boolean equals(Object other) {
        if (!(other instanceof LongRange)) {
            return false;
        } else {
            // Non-empty ranges are equal only with the same first and last. Any empty range equals
            // any other, so 5..2 equals 1..0.
            return this.isEmpty() && ((LongRange)other).isEmpty() || this.getFirst() == ((LongRange)other).getFirst() && this.getLast() == ((LongRange)other).getLast();
        }
    }

    public int hashCode() {
        // Empty ranges hash to -1 to stay consistent with equals. Otherwise each bound is folded
        // to 32 bits, so 1..2 gives 31*1+2 = 33.
        return this.isEmpty() ? -1 : (int)(31L * (this.getFirst() ^ this.getFirst() >>> 32) + (this.getLast() ^ this.getLast() >>> 32));
    }

    public boolean isEmpty() {
        return this.getFirst() > this.getLast();
    }

    @Override
    public String toString() {
        return this.getFirst() + ".." + this.getLast();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final LongRange getEmpty() {
            return LongRange.getEMPTY();
        }
    }
}
