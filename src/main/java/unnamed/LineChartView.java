/*
 * A line-chart view that exposes its chart data as LineData. It installs a LineChartRenderer in
 * place of the renderer the base sets up, and releases that renderer when the view is detached
 * from the window.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 功  能：描述折线图视图
 */
public abstract class LineChartView extends VisitorLineChart implements ValueFrame {
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取该图表显示的数据实体类
     *
     * @return 当前显示的数据实体类
     */
    @Override
    public LineData getLineData() {
        // Throws ClassCastException if chartData holds a value that is not LineData.
        return (LineData) chartData;
    }

    @Override
    public void onDetachedFromWindow() {
        if (renderer != null && renderer instanceof LineChartRenderer) {
            ((LineChartRenderer) renderer).release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void initRenderer() {
        super.initRenderer();
        renderer = new LineChartRenderer(this, animator, viewPortHandler);
    }
}
