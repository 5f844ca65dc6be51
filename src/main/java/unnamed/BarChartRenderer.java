package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the bars of the circle data bar chart with rounded corners of the given radius, in pixels.
 */
public class BarChartRenderer extends com.github.mikephil.charting.renderer.BarChartRenderer {
    private final float radius;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler, float radius) {
        super(chart, animator, viewPortHandler);
        this.radius = radius;
    }

    @Override
    protected void drawBar(Canvas canvas, RectF bar, Paint paint) {
        canvas.drawRoundRect(bar, radius, radius, paint);
    }
}
