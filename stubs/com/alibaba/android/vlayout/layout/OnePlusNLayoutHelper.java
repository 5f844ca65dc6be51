// Stand-in for Alibaba vlayout (the served 1.2.40 AAR is built on support recyclerview-v7, not androidx): one large item and N small ones; here they share one row, in widths proportional to the column weights (percentages).
package com.alibaba.android.vlayout.layout;

public class OnePlusNLayoutHelper extends MarginLayoutHelper {

    /** Spans per row: fine enough for weights in steps of a twelfth. */
    private static final int UNITS = 12;

    private float[] colWeights = new float[0];

    public void setColWeights(float[] weights) {
        colWeights = weights == null ? new float[0] : weights.clone();
    }

    @Override
    protected int getSpanUnits() {
        return UNITS;
    }

    @Override
    protected int getSpanSize(int offset, int spanCount) {
        float total = 0;
        for (float weight : colWeights) {
            total += weight;
        }
        if (total <= 0 || offset >= colWeights.length) {
            return spanCount;
        }
        return Math.max(1, Math.round(colWeights[offset] / total * spanCount));
    }
}
