/*
 * Draws MPAndroidChart line chart highlights with an extra marker. After the library's normal
 * highlight drawing, each highlighted entry whose data set allows highlighting gets a filled disc
 * with a ring in the data set color. Both paints are made once in the constructor, and only the
 * stroke color changes per highlight.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class LineHighlightRenderer extends LineChartRenderer {

    public LineChart chart;

    public final Paint fillPaint;
    public final Paint strokePaint;

    public LineHighlightRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        this.chart = chart;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so both circles are drawn with smoothed edges.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-1);
        this.fillPaint = paint;
        paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dpToPx(this.chart.getContext(), 2.0F));
        this.strokePaint = paint;
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        // The base class draws its usual highlight lines first, so the dots painted below land on
        // top of them.
        super.drawHighlighted(canvas, highlights);
        Highlight[] items = highlights;
        int index = 0;

        for(int length = highlights.length; index < length; ++index) {
            Highlight highlight = items[index];
            LineDataSet dataSet = this.mChart.getLineData().getDataSetByIndex(highlight.getDataSetIndex());
            if (dataSet != null && dataSet.isHighlightEnabled()) {
                // The entry is looked up by the highlight's x and y. A missing data set, disabled
                // highlighting or no matching entry skips this highlight without drawing.
                Entry entry = dataSet.getEntryForXValue(highlight.getX(), highlight.getY());
                if (entry != null) {
                    Transformer transformer = this.mChart.getTransformer(dataSet.getAxisDependency());
                    float[] point = new float[]{entry.getX(), entry.getY()};
                    // pointValuesToPixel overwrites the array in place, turning chart values into
                    // canvas pixel coordinates.
                    transformer.pointValuesToPixel(point);
                    float x = point[0];
                    float y = point[1];
                    // White dot with a ring in the data set color on top
                    canvas.drawCircle(x, y, DensityUtils.dpToPx(this.chart.getContext(), 6.0F), this.fillPaint);
                    this.strokePaint.setColor(dataSet.getColor());
                    // The 2 dp stroke is centred on the 3 dp radius, so the ring spans about 2 dp
                    // to 4 dp from the centre and stays inside the 6 dp disc.
                    canvas.drawCircle(x, y, DensityUtils.dpToPx(this.chart.getContext(), 3.0F), this.strokePaint);
                }
            }
        }

    }
}
