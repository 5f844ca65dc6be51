package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Adapts one data series to a chart: its entries, its x-axis labels, and optionally its colours
 * and a marker shown at the selected point.
 */
public abstract class BaseChartAdapter {

    public abstract List<Entry> buildEntries();

    public abstract String formatAxisLabel(float value, AxisBase axis);

    /** No colours of its own unless a subclass gives them. */
    public ChartStyle buildStyle() {
        return null;
    }

    /** No marker unless a subclass gives one. */
    public IMarker createMarker() {
        return null;
    }

    /**
     * Line colour and the two fill colours (top and bottom of the gradient under the line); the
     * fill colours carry their own alpha, so the fill itself is drawn opaque.
     */
    public static class ChartStyle {
        private int primaryColor;
        private int mediumAlphaColor;
        private int lowAlphaColor;
        private int fillAlpha = 255;

        public int getPrimaryColor() {
            return primaryColor;
        }

        public void setPrimaryColor(int primaryColor) {
            this.primaryColor = primaryColor;
        }

        public int getMediumAlphaColor() {
            return mediumAlphaColor;
        }

        public void setMediumAlphaColor(int mediumAlphaColor) {
            this.mediumAlphaColor = mediumAlphaColor;
        }

        public int getLowAlphaColor() {
            return lowAlphaColor;
        }

        public void setLowAlphaColor(int lowAlphaColor) {
            this.lowAlphaColor = lowAlphaColor;
        }

        public int getFillAlpha() {
            return fillAlpha;
        }
    }
}
