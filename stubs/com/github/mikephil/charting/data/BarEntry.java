// Stand-in for MPAndroidChart (served only by JitPack, not by a registry here): one bar, optionally stacked from several values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private float[] yVals;
    private float positiveSum;
    private float negativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    /** A stacked bar: y is the sum of the values. */
    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        yVals = vals;
        for (float v : vals) {
            if (v > 0) {
                positiveSum += v;
            } else {
                negativeSum += -v;
            }
        }
    }

    private static float sum(float[] vals) {
        float total = 0;
        for (float v : vals) {
            total += v;
        }
        return total;
    }

    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    /** The sum of the positive values of a stacked bar; for a plain bar its value when positive. */
    public float getPositiveSum() {
        return yVals != null ? positiveSum : Math.max(0f, getY());
    }

    /** The sum of the magnitudes of the negative values; for a plain bar its magnitude when negative. */
    public float getNegativeSum() {
        return yVals != null ? negativeSum : Math.max(0f, -getY());
    }
}
