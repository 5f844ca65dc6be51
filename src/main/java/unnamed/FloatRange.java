/*
 * Closed float interval from a to b, in which every empty interval counts as equal to every other.
 */
package unnamed;

public final class FloatRange implements ValueRange {
    public final float a;
    public final float b;

    public FloatRange(float f, float f2) {
        this.a = f;
        this.b = f2;
    }

    @Override
    public boolean contains(Comparable comparable) {
        return containsValue(((Number) comparable).floatValue());
    }

    public boolean containsValue(float f) {
        // Both ends are inclusive; NaN is never contained.
        return f >= this.a && f <= this.b;
    }

    public boolean isEmpty() {
        // Empty when a > b, for example 2..1, or when either bound is NaN, since the comparison
        // then fails.
        return !(this.a <= this.b);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FloatRange) {
            // Two empty ranges are equal whatever their bounds, so 3..1 equals 5..0; otherwise
            // both bounds must match.
            if (!isEmpty() || !((FloatRange) obj).isEmpty()) {
                FloatRange floatRange = (FloatRange) obj;
                if (!(this.a == floatRange.a && this.b == floatRange.b)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (Float.hashCode(this.a) * 31) + Float.hashCode(this.b);
    }

    @Override
    public String toString() {
        return this.a + ".." + this.b;
    }
}
