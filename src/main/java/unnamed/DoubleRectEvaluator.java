/*
 * Lets an animator drive a RectPair, giving a fresh pair on each frame and only reading the start
 * and end pairs.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

/**
 * Interpolates both rectangles of a RectPair linearly, edge by edge.
 */
public class DoubleRectEvaluator implements TypeEvaluator<RectPair> {
    @Override
    public RectPair evaluate(float fraction, RectPair start, RectPair end) {
        return new RectPair(lerp(fraction, start.from, end.from), lerp(fraction, start.to, end.to));
    }

    /**
     * At fraction 0.25 a left edge moving from 0 to 100 gives 0 + 100 × 0.25 = 25. Fraction 0
     * gives the start rect and fraction 1 gives the end rect.
     */
    private static RectF lerp(float fraction, RectF a, RectF b) {
        return new RectF(a.left + (b.left - a.left) * fraction, a.top + (b.top - a.top) * fraction,
                a.right + (b.right - a.right) * fraction, a.bottom + (b.bottom - a.bottom) * fraction);
    }
}
