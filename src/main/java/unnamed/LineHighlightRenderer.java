package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.Entry;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * After the base highlight, draws a white dot ringed in the data set's color at each highlighted
 * entry.
 */
public final class LineHighlightRenderer extends LineRenderer {

    public LineChartView chart;

    public final Paint fillPaint;
    public final Paint strokePaint;

    public LineHighlightRenderer(LineChartView chart, RenderContext renderContext, ViewPortHandler viewPortHandler) {
        super(chart, renderContext, viewPortHandler);
        this.chart = chart;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; -1 below is opaque white.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-1);
        this.fillPaint = paint;
        // The stroke color is left unset here and applied per data set at draw time.
        paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dpToPx(this.chart.getContext(), 2.0F));
        this.strokePaint = paint;
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight2[] highlights) {
        super.drawHighlighted(canvas, highlights);
        Highlight2[] items = highlights;
        int index = 0;

        for(int length = highlights.length; index < length; ++index) {
            Highlight2 highlight = items[index];
            ValueContext dataSet = (ValueContext)this.dataProvider.getLineData().getDataSetByIndex(highlight.getDataSetIndex());
            // Data sets with highlighting disabled get no dot.
            if (dataSet.isHighlightEnabled()) {
                Entry entry = dataSet.findEntry(highlight.getX(), highlight.getY());
                if (this.isEntryInRange((Entry)entry, (ValueContext)dataSet)) {
                    dataSet.indexOf(entry);
                    ChartTransformer transformer = this.dataProvider.getTransformer(dataSet.getAxis());
                    float[] point = new float[]{entry.f(), entry.c()};
                    // Converts the value pair to pixels in place.
                    transformer.toPixels(point);
                    float x = point[0];
                    float y = point[1];
                    // White dot with a ring in the data set color on top
                    canvas.drawCircle(x, y, DensityUtils.dpToPx(this.chart.getContext(), 6.0F), this.fillPaint);
                    this.strokePaint.setColor(dataSet.getColor());
                    canvas.drawCircle(x, y, DensityUtils.dpToPx(this.chart.getContext(), 3.0F), this.strokePaint);
                }
            }
        }

    }
}
