/*
 * Contract from which a chart reads its data, value limits, highlight distance and visible count.
 */
package unnamed;

public interface ChartDataProvider {

    float getMaxHighlightDistance();
    float getYChartMax();
    float getYChartMin();
    int getMaxVisibleCount();
    ChartData getData();
}
