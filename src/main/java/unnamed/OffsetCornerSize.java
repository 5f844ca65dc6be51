/*
 * Nested offsets are collapsed when an instance is built, so each instance holds one non-offset
 * delegate and one summed offset. Equality and hashing compare just those two values, and the
 * computed size is clamped at zero.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * A shape {@link CornerSize} that wraps an existing shape and adds a constant offset to the computed
 * radius.
 */
public final class OffsetCornerSize implements CornerSize {
    public final CornerSize delegate;
    public final float offset;

    public OffsetCornerSize(float offset, CornerSize delegate) {
        // Flatten nested instances.
        while (delegate instanceof OffsetCornerSize) {
            offset += ((OffsetCornerSize) delegate).offset;
            delegate = ((OffsetCornerSize) delegate).delegate;
        }
        this.delegate = delegate;
        this.offset = offset;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // A delegate size of 4 with offset -6 gives 0, not -2.
        return Math.max(0, delegate.getCornerSize(bounds) + offset);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OffsetCornerSize)) {
            return false;
        }
        OffsetCornerSize that = (OffsetCornerSize) o;
        return delegate.equals(that.delegate) && offset == that.offset;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {delegate, offset});
    }
}
