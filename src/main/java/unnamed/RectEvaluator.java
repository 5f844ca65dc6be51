/*
 * Interpolates each edge of two Rects linearly for animators, truncating toward zero; left going
 * from 0 to 10 at fraction 0.55 gives 5. When cachedRect is set, that one instance is filled and
 * returned each time instead of allocating a new Rect.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator {

    public Rect cachedRect;

    public Rect evaluateRect(float fraction, Rect startValue, Rect endValue) {
        int left = startValue.left + (int) ((endValue.left - startValue.left) * fraction);
        int top = startValue.top + (int) ((endValue.top - startValue.top) * fraction);
        int right = startValue.right + (int) ((endValue.right - startValue.right) * fraction);
        int bottom = startValue.bottom + (int) ((endValue.bottom - startValue.bottom) * fraction);
        if (cachedRect == null) {
            return new Rect(left, top, right, bottom);
        }
        cachedRect.set(left, top, right, bottom);
        return cachedRect;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluateRect(fraction, (Rect) startValue, (Rect) endValue);
    }
}
