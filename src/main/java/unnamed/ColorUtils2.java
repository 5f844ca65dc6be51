/*
 * Blends two ARGB colors channel by channel with ArgbEvaluator; a percent of 0 gives color1 and 1
 * gives color2.
 */
package unnamed;

import android.animation.ArgbEvaluator;

public abstract class ColorUtils2 {

    public static final int interpolateColor(int color1, int color2, float percent) {
        Object evaluate = new ArgbEvaluator().evaluate(percent, (int)color1, (int)color2);
        return ((Integer)evaluate).intValue();
    }
}
