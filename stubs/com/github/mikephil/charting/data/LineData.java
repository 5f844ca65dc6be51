// Stand-in for MPAndroidChart (served only by JitPack, not by a registry here): the line data sets of a line chart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
    }

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
