// Stand-in for MPAndroidChart (served only by JitPack, not by a registry here): the bars of one series, filled plain or with a gradient.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private Integer mGradientStartColor;
    private Integer mGradientEndColor;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Bars are filled from startColor at their base to endColor at their value. */
    public void setGradientColor(int startColor, int endColor) {
        mGradientStartColor = startColor;
        mGradientEndColor = endColor;
    }

    public boolean hasGradient() {
        return mGradientStartColor != null;
    }

    public int getGradientStartColor() {
        return mGradientStartColor;
    }

    public int getGradientEndColor() {
        return mGradientEndColor;
    }
}
