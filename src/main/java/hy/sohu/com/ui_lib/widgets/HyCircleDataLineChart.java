/*
 * Line chart preset for display only. The constructor hides the description, legend and right
 * axis, puts the X axis at the bottom and turns off scaling, zoom and touch. Callers supply a
 * ChartValueSource that maps each item to a y value and an x label. populateChart turns up to two
 * lists into data sets through createDataSet and toEntries, and createDataSet also points the X
 * axis labels at the list it was given.
 */
package hy.sohu.com.ui_lib.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import hy.sohu.com.ui_lib.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AxisFormatter;
import unnamed.BarDataBundle;
import unnamed.ChartXAxis;
import unnamed.ChartYAxis;
import unnamed.CollectionUtil;
import unnamed.Legend;
import unnamed.LineDataBundle;
import unnamed.LineDataSet;
import unnamed.LineDataSetBase;
import unnamed.XAxisDefs;
import unnamed.YAxisRenderer;

public final class HyCircleDataLineChart extends LineChart {

    public HyCircleDataLineChart(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);
        getDescription().g(false);
        getAxisRight().g(false);
        getXAxis().A0(XAxisDefs.Position.BOTTOM);
        getXAxis().f0(true);
        getXAxis().g0(false);
        getXAxis().h0(false);

        getAxisRight().g0(false);

        getAxisLeft().g0(false);

        getAxisLeft().r0(6,true);
        getAxisLeft().S0(0f);
        getAxisLeft().T0(0f);
        getXAxis().H = 0f;

        ChartYAxis axisLeft = getAxisLeft();
        ChartYAxis axisRight = getAxisRight();
        // Both Y axes get a new YAxisRenderer built from the view port handler, the axis itself
        // and the result of a(...) for that side.
        setRendererLeftYAxis(new YAxisRenderer(getViewPortHandler(), axisLeft, a(ChartYAxis.AxisDependency.LEFT)));
        setRendererRightYAxis(new YAxisRenderer(getViewPortHandler(), axisRight, a(ChartYAxis.AxisDependency.RIGHT)));

        // 图表内是否可以进行放大
        setScaleEnabled(false);
        // 双击放大/缩小
        setDoubleTapToZoomEnabled(false);

        // 是否在表内可以拖动
        setTouchEnabled(false);

        getLegend().T(Legend.LegendForm.NONE);

        getXAxis().e0(0F);

        getLegend().g(false);
        setNoDataText("");
    }

    public static abstract class ChartValueSource<T> {

        /**
         * 针对图表中某一点的唯一显示值
         *
         * @param data 数据源
         * @return 该点的纵坐标值
         */
        public abstract float getValue(T data);

        /**
         * @return 横坐标起始偏移值
         */
        public float getXOffset() {
            // With the default 0.5, items sit at x = 0.5, 1.5, 2.5, … rather than on integer
            // positions.
            return 0.5f;
        }

        /**
         * @param data     数据源
         * @param position 横坐标下标，如: 0，1，2，3 ,...
         * @return string 对应横坐标的显示字符串
         */
        @NotNull
        public abstract String getLabel(@Nullable T data, float position);
    }

    /**
     * Each item gets x = offset + its index and y = getValue(item). For values [3, 5, 2] with the
     * default offset, the entries are (0.5, 3), (1.5, 5) and (2.5, 2). An empty list gives an
     * empty result.
     */
    public final <T> ArrayList<Entry> toEntries(List<T> data, ChartValueSource<T> valueSource) {
        ArrayList<Entry> entries = new ArrayList<>();
        float index = valueSource.getXOffset();
        for (T datum : data) {
            float value = valueSource.getValue(datum);
            Entry entry = new Entry(index, value);
            entries.add(entry);
            index += 1;
        }
        return entries;
    }

    @NotNull
    public final <T> LineDataSet createDataSet(
        @NotNull List<T> data,
        int color,
        @NotNull ChartValueSource<T> valueSource
    ) {
        ArrayList<Entry> entries = toEntries(data, valueSource);
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.f2(3);

        // color is a color resource id, resolved through getResources() here, not an ARGB value.
        dataSet.x1(getResources().getColor(color));//线颜色
        dataSet.y2(LineDataSet.Mode.CUBIC_BEZIER);

        dataSet.y0(getResources().getColor(R.color.Blk_1));
        dataSet.H(9f);
        dataSet.u(new IntegerValueFormatter());

        // Each call replaces the X axis formatter, so the list passed to the last call decides the
        // labels.
        getXAxis().u0(new IndexedLabelFormatter<T>(data, valueSource));

        return dataSet;
    }

    /**
     * Truncates toward zero when printing values: 7.9 becomes "7" and -2.5 becomes "-2".
     */
    public static final class IntegerValueFormatter extends AxisFormatter {
        @Override
        public String getFormattedValue(float value) {
            return String.valueOf(((int) value));
        }
    }

    public static final class IndexedLabelFormatter<T> extends AxisFormatter {

        private final List<T> list;
        private final ChartValueSource<T> source;

        public IndexedLabelFormatter(List<T> list, ChartValueSource<T> source) {
            this.list = list;
            this.source = source;
        }

        @Override
        public String getFormattedValue(float value, ChartXAxis axis) {
            // The axis value is truncated to an index, so 1.5 reads the second element while the
            // unrounded 1.5 still goes to getLabel. getLabel's data is declared nullable, so
            // implementations must cope with a null element.
            T element = CollectionUtil.getOrNull(list, (int) value);
            return source.getLabel(element, value);
        }

    }

    public final <T> void populateChart(
        @Nullable List<T> primaryData,
        @Nullable List<T> secondaryData,
        @NotNull ChartValueSource<T> valueSource
    ) {
        // Empty lists are treated like null so that they add no data set.
        BarDataBundle data = new LineDataBundle();
        if (secondaryData != null) {
            if (secondaryData.isEmpty()) {
                secondaryData = null;
            }
        }
        if (secondaryData != null) {
            // The secondary set is added first and the primary set second. Because createDataSet
            // runs for the primary last, its list drives the X axis labels when both are present.
            data.a(createDataSet(secondaryData, R.color.Ylw_2, valueSource));
        }
        if (primaryData != null) {
            if (primaryData.isEmpty()) {
                primaryData = null;
            }
        }

        if (primaryData != null) {
            LineDataSetBase primary = createDataSet(primaryData, R.color.Blu_2, valueSource);
            primary.a(true);
            data.a(primary);
        }

        // setData and invalidate run only when data.m() is positive; with both lists null or
        // empty, no data set has been added.
        if (data.m() > 0) {
            setData(data);
            invalidate();
        }
    }

}
