/*
 * Draws a chart's Y axis: its labels, the axis line, horizontal grid lines and an optional zero
 * line. Styling and entry values come from the `YAxis`, the drawable area from `ViewPortHandler`,
 * and value-to-pixel mapping from the transformer. `computePositions` fills a reused array of x,y
 * pairs from the axis entries and converts them to pixels in place; both label and grid drawing
 * consume it. The `Path`, `RectF` and array fields are scratch buffers overwritten on every draw
 * call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class YAxisRenderer extends AxisRenderer {

    /**
     * Created only when a `ViewPortHandler` was supplied; `renderZeroLine` relies on it existing.
     */
    public Paint zeroLinePaint;
    public YAxis yAxis;
    public Path gridPath = new Path();
    public RectF gridClipRect = new RectF();
    /**
     * Interleaved x,y pairs, two floats per axis entry; only the y slots are filled from entries.
     */
    public float[] labelPositions = new float[2];
    public Path axisLinePath = new Path();
    public RectF axisClipRect = new RectF();
    public Path limitPath = new Path();
    public float[] limitPoints = new float[2];
    public RectF limitClipRect = new RectF();

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis,
                         ChartTransformer chartTransformer) {
        super(viewPortHandler, chartTransformer, yAxis);
        this.yAxis = yAxis;
        if (super.viewPortHandler != null) {
            this.labelPaint.setColor(Color.BLACK);
            this.labelPaint.setTextSize(ChartUtils.convertDpToPixel(10f));
            Paint paint = new Paint(1);
            this.zeroLinePaint = paint;
            paint.setColor(-7829368);
            this.zeroLinePaint.setStrokeWidth(1.0f);
            this.zeroLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    public void drawYLabels(Canvas canvas, float fixedPosition, float[] positions, float offset) {
        // The bottom label (index 0) and the top label (index entryCount-1) are each skipped
        // unless enabled. For example, with five entries and both disabled, only indexes 1 to 3
        // are drawn.
        int i = this.yAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int end = this.yAxis.isDrawTopYLabelEntryEnabled() ? this.yAxis.entryCount : this.yAxis.entryCount - 1;
        while (i < end) {
            String label = this.yAxis.getFormattedLabel(i);
            // The pixel y is read from the odd slot, and the offset shifts the baseline down so
            // the text sits centred on the value.
            float y = positions[i * 2 + 1] + offset;
            canvas.drawText(label, fixedPosition, y, super.labelPaint);
            i++;
        }
    }

    public void renderZeroLine(Canvas canvas) {
        int save = canvas.save();
        this.axisClipRect.set(super.viewPortHandler.getContentRect());
        // A negative inset grows the clip rectangle vertically by the line width, so a zero line
        // on the top or bottom edge is not cut. For example, width 2 extends the clip 2px above
        // and 2px below.
        this.axisClipRect.inset(0.0F, -this.yAxis.getZeroLineWidth());
        canvas.clipRect(this.axisClipRect);
        // Only the y pixel for value 0 is used; the line always spans the full content width.
        PointD zeroPosition = super.transformer.getPixelForValues(0.0F, 0.0F);
        this.zeroLinePaint.setColor(this.yAxis.getZeroLineColor());
        this.zeroLinePaint.setStrokeWidth(this.yAxis.getZeroLineWidth());
        Path path = this.axisLinePath;
        path.reset();
        path.moveTo(super.viewPortHandler.contentLeft(), (float) zeroPosition.y);
        path.lineTo(super.viewPortHandler.contentRight(), (float) zeroPosition.y);
        canvas.drawPath(path, this.zeroLinePaint);
        canvas.restoreToCount(save);
    }


    public RectF getGridClipRect() {
        this.gridClipRect.set(super.viewPortHandler.getContentRect());
        // Grid lines get the same vertical growth of the clip, using the axis's grid line width.
        this.gridClipRect.inset(0.0F, -super.axisBase.getGridLineWidth());
        return this.gridClipRect;
    }

    public float[] computePositions() {
        // The array is reallocated only when the entry count changes. Otherwise it is reused, so
        // the returned array is overwritten by the next call.
        if (this.labelPositions.length != this.yAxis.entryCount * 2) {
            this.labelPositions = new float[this.yAxis.entryCount * 2];
        }
        float[] positions = this.labelPositions;
        for (int i = 0; i < positions.length; i += 2) {
            // Entries {0, 50, 100} give [0,0, 0,50, 0,100] before the in-place conversion to
            // pixels.
            positions[i + 1] = this.yAxis.entries[i / 2];
        }
        super.transformer.pointValuesToPixel(positions);
        return positions;
    }

    public Path createGridPath(Path path, int i, float[] positions) {
        // Each grid line runs from the left offset to the right edge of the content at the entry's
        // pixel y.
        path.moveTo(super.viewPortHandler.offsetLeft(), positions[i + 1]);
        path.lineTo(super.viewPortHandler.contentRight(), positions[i + 1]);
        return path;
    }

    @Override
    public void renderAxisLabels(Canvas canvas) {
        if (this.yAxis.isEnabled() && this.yAxis.isDrawLabelsEnabled()) {
            float[] positions = computePositions();
            this.labelPaint.setTypeface(this.yAxis.getTypeface());
            this.labelPaint.setTextSize(this.yAxis.getTextSize());
            this.labelPaint.setColor(this.yAxis.getTextColor());
            float xOffset = this.yAxis.getXOffset();
            // The text height of "A" divided by 2.5 plus the configured offset; for example, 10px
            // of text with offset 0 moves the label 4px down.
            float yOffset = (ChartUtils.calcTextHeight(this.labelPaint, "A") / 2.5f) + this.yAxis.getYOffset();
            YAxis.AxisDependency dependency = this.yAxis.getAxisDependency();
            YAxis.YAxisLabelPosition position = this.yAxis.getLabelPosition();
            float xPos;
            // Left-axis labels drawn outside the chart are right-aligned just left of the content
            // edge, and inside ones are left-aligned just right of it; the right axis mirrors
            // this.
            if (dependency == YAxis.AxisDependency.LEFT) {
                if (position == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                    this.labelPaint.setTextAlign(Paint.Align.RIGHT);
                    xPos = super.viewPortHandler.offsetLeft() - xOffset;
                } else {
                    this.labelPaint.setTextAlign(Paint.Align.LEFT);
                    xPos = super.viewPortHandler.offsetLeft() + xOffset;
                }
            } else if (position == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                this.labelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = super.viewPortHandler.contentRight() + xOffset;
            } else {
                this.labelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = super.viewPortHandler.contentRight() - xOffset;
            }
            drawYLabels(canvas, xPos, positions, yOffset);
        }
    }

    @Override
    public void renderAxisLine(Canvas canvas) {
        if (this.yAxis.isEnabled() && this.yAxis.isDrawAxisLineEnabled()) {
            super.linePaint.setColor(this.yAxis.getAxisLineColor());
            super.linePaint.setStrokeWidth(this.yAxis.getAxisLineWidth());
            // The line is drawn on the content edge matching the axis side, covering the full
            // content height.
            if (this.yAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                canvas.drawLine(super.viewPortHandler.contentLeft(), super.viewPortHandler.contentTop(), super.viewPortHandler.contentLeft(), super.viewPortHandler.contentBottom(), super.linePaint);
            } else {
                canvas.drawLine(super.viewPortHandler.contentRight(), super.viewPortHandler.contentTop(), super.viewPortHandler.contentRight(), super.viewPortHandler.contentBottom(), super.linePaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (this.yAxis.isEnabled()) {
            if (this.yAxis.isDrawGridLinesEnabled()) {
                int save = canvas.save();
                canvas.clipRect(getGridClipRect());
                float[] positions = computePositions();
                super.gridPaint.setColor(this.yAxis.getGridColor());
                super.gridPaint.setStrokeWidth(this.yAxis.getGridLineWidth());
                super.gridPaint.setPathEffect(this.yAxis.getGridDashPathEffect());
                Path path = this.gridPath;
                path.reset();
                // Each line is drawn on its own and the path is reset afterwards, so the shared
                // path holds one segment at a time.
                for (int i = 0; i < positions.length; i += 2) {
                    canvas.drawPath(createGridPath(path, i, positions), super.gridPaint);
                    path.reset();
                }
                canvas.restoreToCount(save);
            }
            // The zero line is drawn whenever the axis is enabled, even with grid lines off, and
            // outside the grid clip.
            if (this.yAxis.isDrawZeroLineEnabled()) {
                renderZeroLine(canvas);
            }
        }
    }

    @Override
    public void renderLimitLines(Canvas canvas) {
        List limitLines = yAxis.getLimitLines();
        // With no limit lines configured, nothing is drawn and the method returns.
        if (limitLines == null || limitLines.size() <= 0) {
            return;
        }

        float[] pts = limitPoints;
        pts[0] = 0;
        pts[1] = 0;

        Path limitLinePath = limitPath;
        limitLinePath.reset();

        if (limitLines.size() > 0) {
            ObjectUtils.runIfNotNull(limitLines.get(0));
            // always ends in a NullPointerException
            throw null;
        }
    }
}
