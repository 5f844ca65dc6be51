package com.sohu.kan.common.utils.interpolators;

import android.view.animation.Interpolator;

/**
 * A cubic Bezier easing curve from (0,0) to (1,1) through the control points (x1,y1) and
 * (x2,y2), as in CSS cubic-bezier().
 */
public class EaseCubicInterpolator implements Interpolator {

    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) solve(x1, y1, x2, y2, input);
    }

    /** y of the curve at x, the curve's parameter found by bisection. */
    static double solve(double x1, double y1, double x2, double y2, double x) {
        double lo = 0, hi = 1, t = x;
        for (int i = 0; i < 30; i++) {
            double cx = bezier(t, x1, x2);
            if (Math.abs(cx - x) < 1e-5) {
                break;
            }
            if (cx < x) {
                lo = t;
            } else {
                hi = t;
            }
            t = (lo + hi) / 2;
        }
        return bezier(t, y1, y2);
    }

    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
