package unnamed;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

/**
 * Abstract value formatter that is used for formatting
 * xAxis-, yAxis- and data-values.
 * <p>
 * All purposes this formatter receives is to turn a float value into
 * a string that will be displayed.
 */
public abstract class ChartValueFormatter {


    /**
     * Called when drawing any axis label, used to change numbers into formatted strings.
     *
     * @param value        float to be formatted
     * @param label        the axis the label belongs to
     * @return formatted String
     */

    public String getAxisLabel(float value, AxisBase label) {
        // All four hooks fall through to formatValue, so overriding it alone changes every label.
        // The axis argument is ignored.
        return formatValue(value);
    }

    /**
     * Called when drawing any label, used to change numbers into formatted strings.
     *
     * @param value        entry whose value is formatted
     * @return formatted String
     */
    public String getPointLabel(Entry value) {
        return formatValue(value.getY());
    }

    /**
     * Called when drawing any label, used to change numbers into formatted strings.
     * Used for BarChart stacks.
     *
     * @param value
     * @param barEntry
     * @return formatted String
     */
    public String getStackedBarLabel(float value, BarEntry barEntry) {
        return formatValue(value);
    }

    /**
     * Called when drawing any label, used to change numbers into formatted strings.
     * Used for BarChart bars.
     *
     * @param barEntry
     * @return formatted String
     */
    public String getBarLabel(BarEntry barEntry) {
        return formatValue(barEntry.getY());
    }

    public String formatValue(float value) {
        // Uses Float.toString. For example, 2.5f gives "2.5" and 1e7f gives "1.0E7".
        return String.valueOf(value);
    }
}
