/*
 * Bounce evaluator for animators: the output climbs past the span and then drops back onto it.
 */
package com.sohu.kan.common.evaluator;

import android.animation.TypeEvaluator;

public class BounceFloatEvaluator implements TypeEvaluator<Number> {

    @Override
    public Number evaluate(float fraction, Number startValue, Number endValue) {
        // Start 0, end 1: fraction 0.9166 gives about 1.1 on either branch, and fraction 1 gives
        // -1.2+2.2 = 1.0.
        if (fraction <= 0.9166f) {
            return 1.2f * fraction * (endValue.floatValue() - startValue.floatValue());
        } else {
            return -1.2f * fraction * (endValue.floatValue() - startValue.floatValue()) + 2.2f;
        }
    }

}
