/*
 * Holds the settings of one chart axis (drawing flags, colours, line widths, dash effects, label
 * count, granularity, fixed bounds and padding) and works out the axis bounds from data.
 * computeAxisRange takes each bound from a fixed value or from the padded data value. It widens a
 * zero span by 1 on each side, then writes the bounds back into customMin, customMax and
 * axisRange. Labels come from the entries array through getValueFormatter, which builds a
 * DecimalAxisFormatter when none is set or when its digits differ from decimalDigits. The
 * constructor sets text size and offsets in pixels converted from dp.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends AxisRightStyle {

    public int decimalDigits;

    public ChartValueFormatter valueFormatter;

    public int gridColor = Color.GRAY;

    public float gridLineWidth = 1f;

    public int axisLineColor = Color.GRAY;

    public float axisLineWidth = 1f;

    public boolean customMaxSet;

    /**
     * Absolute distance between customMax and customMin; setCustomMax, setCustomMin and
     * computeAxisRange each recompute it.
     */
    public float axisRange;

    /**
     * getFormattedLabel and getLongestLabel read labels from this array; an index outside it gives
     * an empty label.
     */
    public float[] entries = new float[]{};

    public float[] entryValues = new float[]{};

    /**
     * hasLimitLines needs this above zero, so setDrawLimitLines(true) alone does not report limit
     * lines.
     */
    public int entryCount;

    public int labelCount = 6;

    public float granularity = 1f;

    public boolean granularityEnabled = false;

    public boolean forceLabels = false;

    public boolean drawLabels = true;

    public boolean drawGridLines = true;

    public boolean drawAxisLine = true;

    public boolean drawLimitLines = false;

    public DashPathEffect gridDashPathEffect = null;

    public DashPathEffect axisDashPathEffect = null;

    public boolean drawZeroLine = false;

    public boolean enabled = true;

    public float spaceMin = 0.f;

    public float spaceMax = 0.f;

    public boolean customMinSet = false;

    /**
     * Holds the value the caller fixed or, after computeAxisRange, the computed upper bound,
     * whichever was written last.
     */
    public float customMax = 0.f;

    /**
     * Like customMax, this is overwritten by computeAxisRange even when customMinSet is false.
     */
    public float customMin = 0.f;

    public List limitLines = new ArrayList(); // 图表辅助线

    public AxisBase() {
        super();
        textSize = ChartUtils.dpToPx(10f);
        xOffset = ChartUtils.dpToPx(5f);
        yOffset = ChartUtils.dpToPx(5f);
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public boolean isDrawZeroLine() {
        return drawZeroLine;
    }

    public boolean isForceLabels() {
        return forceLabels;
    }

    public boolean isCustomMinEnabled() {
        return customMinSet;
    }

    /**
     * 强制设置一个固定的最大值
     */
    public void setCustomMax(float max) {
        customMaxSet = true;
        customMax = max;
        // The range uses whatever customMin holds at this point. For example, setCustomMax(100)
        // with customMin still 0 gives axisRange 100.
        axisRange = Math.abs(customMax - customMin);
    }

    /**
     * 强制设置一个固定的最小值
     */
    public void setCustomMin(float min) {
        customMinSet = true;
        customMin = min;
        axisRange = Math.abs(customMax - customMin);    // 最大值-最小值
    }

    public void setDrawLimitLines(boolean drawLimitLines) {
        this.drawLimitLines = drawLimitLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {drawLabels = enabled;}

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setCustomMinEnabled(boolean customMinEnabled) {
        customMinSet = customMinEnabled;
    }

    // 设置网格线 颜色
    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setLabelCount(int count) {
        // Clamps the count to 2..25, so 30 becomes 25 and 1 becomes 2, and clears forceLabels.
        if (count > 25) {
            count = 25;
        }
        if (count < 2) {
            count = 2;
        }
        labelCount = count;
        forceLabels = false;
    }

    public void setLabelCountForced(int count, boolean force) {
        // The order matters: setLabelCount resets forceLabels to false, so the flag must be
        // applied after it.
        setLabelCount(count);
        forceLabels = force;
    }

    public void setSpaceMax(float max) {
        spaceMax = max;
    }

    public void setSpaceMin(float min) {
        spaceMin = min;
    }

    public void setValueFormatter(ChartValueFormatter valueFormatter) {
        // A null formatter is replaced by a DecimalAxisFormatter using the current decimalDigits.
        if (valueFormatter == null) {
            this.valueFormatter = new DecimalAxisFormatter(decimalDigits);
        }
        else {
            this.valueFormatter = valueFormatter;
        }
    }

    public void computeAxisRange(float min, float max) {
        // Each bound uses the fixed value when its flag is set, or the data value with padding
        // otherwise. For example, min 10, max 50, spaceMin 2, spaceMax 5 and no fixed bounds give
        // 8..55 and a range of 47.
        float minBound = customMin;

        if (!customMinSet) {
            minBound = min - spaceMin;
        }

        float maxBound = customMax;
        if (!customMaxSet) {
            maxBound = max + spaceMax;
        }

        /**
         * 防止最大值与最小值相等的情况
         */
        double range = Math.abs(maxBound - minBound);
        // When the span is zero it grows by 1 each way. For example, min = max = 5 with no padding
        // gives 4..6 and a range of 2.
        if (range == 0d) {
            maxBound = maxBound + 1;
            minBound = minBound - 1;
        }

        // The bounds are written back into the custom fields, but the customMinSet and
        // customMaxSet flags still decide whether a later call reuses them or recomputes from
        // data.
        customMin = minBound;
        customMax = maxBound;

        axisRange = Math.abs(maxBound - minBound);
    }

    public void setAxisDashPathEffect(float dashLineLength, float spaceLineLength, float phase) {
        // The interval array holds one dash length followed by one gap length; phase shifts where
        // the pattern starts.
        axisDashPathEffect = new DashPathEffect(new float[]{dashLineLength, spaceLineLength}, phase);
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= entries.length) {
            return "";
        }
        else {
            return getValueFormatter().getAxisLabel(entries[index], this);
        }
    }

    public float getGranularity() {
        return granularity;
    }

    public int getGridColor() {
        return gridColor;
    }

    public DashPathEffect getAxisLineDashPathEffect() {
        return axisDashPathEffect;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public List getLimitLines() {
        return limitLines;
    }

    /**
     * 获取最长的标签字符串
     */
    public String getLongestLabel() {
        String longest = "";
        // Each label is formatted again on every call. A tie keeps the first label, and empty
        // entries give "".
        for (int i = 0; i < entries.length; i++) {
            String text = getFormattedLabel(i);
            if (text != null && longest.length() < text.length()) {
                longest = text;
            }
        }
        return longest;
    }

    // 为空或小数位数不一致时重建默认格式化器
    public ChartValueFormatter getValueFormatter() {
        // A formatter of any other type is kept as it is. A DecimalAxisFormatter whose digits
        // differ from decimalDigits is replaced, even one passed to setValueFormatter.
        if (valueFormatter == null || (valueFormatter instanceof DecimalAxisFormatter
                && ((DecimalAxisFormatter) valueFormatter).getDecimalDigits() != decimalDigits)) {
            valueFormatter = new DecimalAxisFormatter(decimalDigits);
        }
        return valueFormatter;
    }

    public boolean hasLimitLines() {
        // True only when drawing is switched on and entryCount is positive.
        return drawLimitLines && entryCount > 0;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public boolean isEnabled() {
        return enabled == true;
    }
}
