/*
 * Size strategy that scales the shorter side of the bounds by a fixed ratio.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class RatioSize implements SizeStrategy {
    public final float ratio;

    public RatioSize(final float ratio) {
        this.ratio = ratio;
    }

    @Override
    public float measure(final RectF bounds) {
        // Example: for bounds 200 wide and 100 high with ratio 0.5, the shorter side 100 gives 50.
        return ratio * minSide(bounds);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RatioSize)) {
            return false;
        }

        RatioSize ratioSize = (RatioSize) o;

        // Compares the floats exactly with ==. A NaN ratio equals only the same instance, through
        // the identity check above.
        return ratio == ratioSize.ratio;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { ratio });
    }

    public static float minSide(final RectF bounds) {
        return Math.min(bounds.width(), bounds.height());
    }
}
