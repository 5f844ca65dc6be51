/*
 * Adapts the float-based EaseCubicInterpolator to callers holding double control points. The
 * constructor narrows each point to float once, and getInterpolation hands every input straight to
 * that curve.
 */
package com.sohu.kan.common.view.loading;

import android.view.animation.Interpolator;

import com.sohu.kan.common.utils.interpolators.EaseCubicInterpolator;

/**
 * The cubic Bezier easing curve of EaseCubicInterpolator, built from double control points.
 */
public class CubicBezierInterpolator implements Interpolator {

    private final EaseCubicInterpolator curve;

    public CubicBezierInterpolator(double x1, double y1, double x2, double y2) {
        curve = new EaseCubicInterpolator((float) x1, (float) y1, (float) x2, (float) y2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
