/*
 * Extends ChartDataProvider with per-axis transformer and inversion lookups, axis chart data and
 * the visible X range bounds.
 */
package unnamed;

import com.github.mikephil.charting.components.YAxis;

public interface ChartDataProvider2 extends ChartDataProvider {
    ChartTransformer getTransformer(YAxis.AxisDependency axisDependency);

    boolean isInverted(YAxis.AxisDependency axisDependency);

    AxisChartData getData();

    float getHighestVisibleX();

    float getLowestVisibleX();
}
