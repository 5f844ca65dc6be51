/*
 * An X-axis renderer for a chart that computes axis values and label sizes and draws labels, the
 * axis line, grid lines and limit lines into the viewport's content area. computeAxisMinMax
 * narrows the range to the visible part when zoomed in far, then computeAxisValues fills the axis
 * entries and computeLabelSize stores label dimensions on the XAxis for later layout. The render
 * methods read those entries and sizes, turn values into pixels through the transformer, and reuse
 * preallocated arrays, paths and rects between draws. Pooled points and sizes are recycled once
 * read, so none of them may be kept afterwards.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;

import java.util.List;

public class CustomXAxisRenderer extends ChartAxisRenderer {
    /**
     * Reused for every grid line; drawGridLine resets it after each draw so lines do not pile up
     * in one path.
     */
    public Path linePath = new Path();
    public XAxis xAxis;
    /**
     * Holds x,y pairs for grid positions and is reallocated in renderGridLines only when the entry
     * count changes.
     */
    public float[] gridPositions = new float[2];
    public RectF clipRect = new RectF();
    public float[] limitPositions = new float[2];
    public RectF limitRect = new RectF();

    public CustomXAxisRenderer(ChartViewPort viewPortHandler, XAxis xAxis, ChartTransformer trans) {
        super(viewPortHandler, trans, xAxis);
        this.xAxis = xAxis;
        // Color, alignment and size set here are defaults; computeLabelSize and renderAxisLabels
        // overwrite typeface and size from the axis before measuring or drawing.
        labelPaint.setColor(Color.BLACK);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint.setTextSize(ChartUtils.convertDpToPixel(10.0f));
    }

    public float[] axisLinePoints = new float[4];

    @Override
    public void computeAxisMinMax(float min, float max, boolean inverted) {
        // Only past a 10x horizontal zoom, and when not fully zoomed out, are the given bounds
        // replaced by the data x values at the left and right content edges. The top edge is used
        // only because a y is needed for the conversion.
        if (viewPortHandler.getScaleX() > 10.0F && !viewPortHandler.isFullyZoomedOutX()) {
            PointD p1 = transformer.getValuesByTouchPoint(viewPortHandler.contentLeft(), viewPortHandler.contentTop());
            PointD p2 = transformer.getValuesByTouchPoint(viewPortHandler.contentRight(), viewPortHandler.contentTop());

            // With an inverted axis the right edge maps to the smaller value, so the two ends are
            // swapped.
            if (inverted) {
                min = (float) p2.x;
                max = (float) p1.x;
            } else {
                min = (float) p1.x;
                max = (float) p2.x;
            }

            // Both points go back to their pool here and must not be read after this.
            PointD.recycle(p1);
            PointD.recycle(p2);
        }

        computeAxisValues(min, max);
    }

    public Path limitPath = new Path();

    @Override
    public void computeAxisValues(float min, float max) {
        super.computeAxisValues(min, max);
        // Label sizes are recomputed every time the axis values change.
        computeLabelSize();
    }

    public void computeLabelSize() {
        String longest = xAxis.getLongestLabel();
        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setTextSize(xAxis.getTextSize());
        PooledSize labelSize = ChartUtils.calcTextSize(labelPaint, longest);
        float labelWidth = labelSize.width;
        // Height is measured on the single glyph "Q" rather than on a real label, so every label
        // shares one height whatever its text.
        float labelHeight = ChartUtils.calcTextHeight(labelPaint, "Q");
        PooledSize labelRotatedSize = ChartUtils.getSizeOfRotatedRectangle(labelWidth, labelHeight, xAxis.getLabelRotationAngle());

        // Sizes are rounded to whole pixels, so a width of 30.4 is stored as 30 and 30.6 as 31.
        xAxis.mLabelWidth = Math.round(labelWidth);
        xAxis.mLabelHeight = Math.round(labelHeight);
        xAxis.mLabelRotatedWidth = Math.round(labelRotatedSize.width);
        xAxis.mLabelRotatedHeight = Math.round(labelRotatedSize.height);

        PooledSize.recycle(labelRotatedSize);
        PooledSize.recycle(labelSize);
    }

    public void renderAxisLabels(Canvas c) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) return;

        float yoffset = xAxis.getYOffset();
        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setTextSize(xAxis.getTextSize());
        labelPaint.setColor(xAxis.getTextColor());
        ChartPointF pointF = ChartPointF.getInstance(0f, 0f);

        if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            // An anchor x of 0.5 centers each label on its position; anchor y is 1 for labels
            // placed above the content edge and 0 for those placed below it.
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            drawLabels(c, viewPortHandler.contentTop() - yoffset, pointF);
        } else if (xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            // Inside the top edge the baseline moves down by the rotated label height plus the
            // offset so the label sits inside the content area.
            drawLabels(c, viewPortHandler.contentTop() + yoffset + (float) xAxis.mLabelRotatedHeight, pointF);
        } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawLabels(c, viewPortHandler.contentBottom() + yoffset, pointF);
        } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawLabels(c, viewPortHandler.contentBottom() - yoffset - (float) xAxis.mLabelRotatedHeight, pointF);
        } else { // BOTH SIDED
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            drawLabels(c, viewPortHandler.contentTop() - yoffset, pointF);
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawLabels(c, viewPortHandler.contentBottom() + yoffset, pointF);
        }

        // The pooled anchor point is returned only after every drawLabels call has finished with
        // it.
        ChartPointF.recycle(pointF);
    }

    public void drawLabels(Canvas c, float pos, ChartPointF anchor) {
        float labelRotationAngleDegrees = xAxis.getLabelRotationAngle();
        boolean centeringEnabled = xAxis.isCenterAxisLabelsEnabled();
        // Two floats per entry, x at even indexes; the odd y slots stay 0 because only x is read
        // after the transform.
        int step = xAxis.entryCount * 2;

        float[] positions = new float[step];
        for (int i = 0; i < positions.length; i += 2) {
            if (centeringEnabled) {
                positions[i] = xAxis.entryValues[i / 2];
            } else {
                positions[i] = xAxis.entries[i / 2];
            }
        }

        transformer.pointValuesToPixel(positions);
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            // Labels whose pixel x falls outside the viewport's horizontal bounds are skipped.
            if (viewPortHandler.isInBoundsX(x)) {
                ChartValueFormatter formatter = xAxis.getValueFormatter();
                String label = formatter.getAxisLabel(xAxis.entries[i / 2], xAxis);
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    // The last label moves left by half its width only when there is more than one
                    // entry, the label is wider than twice the right offset, and it would run past
                    // the chart width.
                    if ((i / 2) == (xAxis.entryCount - 1) && xAxis.entryCount > 1) {
                        float width = ChartUtils.calcTextWidth(labelPaint, label);
                        if (width > viewPortHandler.offsetRight() * 2.0f && x + width > viewPortHandler.getChartWidth())
                            x -= width / 2;
                    } else if (i == 0) {
                        float width = ChartUtils.calcTextWidth(labelPaint, label);
                        x += width / 2.0f;
                    }
                }
                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }
        }
    }

    public void drawLabel(Canvas c, String formatted, float x, float y, ChartPointF anchor, float angleDegrees) {
        ChartUtils.drawXAxisValue(c, formatted, x, y, labelPaint, anchor, angleDegrees);
    }

    public void renderAxisLine(Canvas c) {
        if (!xAxis.isDrawAxisLineEnabled() || !xAxis.isEnabled()) return;
        axisLinePaint.setColor(xAxis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(xAxis.getAxisLineWidth());
        axisLinePaint.setPathEffect(xAxis.getAxisLineDashPathEffect());
        // Both-sided matches this test and the next one, so it draws a line on each edge.
        if (xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentTop(), viewPortHandler.contentRight(), viewPortHandler.contentTop(), axisLinePaint);
        }

        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentBottom(), viewPortHandler.contentRight(), viewPortHandler.contentBottom(), axisLinePaint);
        }
    }

    public RectF getLimitClipRect() {
        clipRect.set(viewPortHandler.getContentRect());
        // A negative inset widens the content rect by the grid line width on each side, so lines
        // on the left and right edges are not cut in half by the clip. The returned rect is shared
        // and changes on the next call.
        clipRect.inset(-axis.getGridLineWidth(), 0);
        return clipRect;
    }

    public void renderGridLines(Canvas c) {
        if (!xAxis.isDrawGridLinesEnabled() || !xAxis.isEnabled()) return;
        // The save count restored at the end undoes the clip, so later drawing on the canvas is
        // not limited to the content area.
        int clipRestoreCount = c.save();
        c.clipRect(getLimitClipRect());
        if (gridPositions.length != axis.entryCount * 2) {
            gridPositions = new float[xAxis.entryCount * 2];
        }

        float[] positions = gridPositions;
        for (int i = 0; i < positions.length; i += 2) {
            // Each pair gets the entry value in both slots; after the transform only the x slot is
            // used.
            positions[i] = xAxis.entries[i / 2];
            positions[i + 1] = xAxis.entries[i / 2];
        }
        transformer.pointValuesToPixel(positions);
        applyGridPaint();
        Path gridLinePath = linePath;
        gridLinePath.reset();
        // draw the grid
        for (int i = 0; i < positions.length; i += 2) {
            drawGridLine(c, positions[i], positions[i + 1], gridLinePath);
        }
        c.restoreToCount(clipRestoreCount);
    }

    public void applyGridPaint() {
        gridPaint.setColor(xAxis.getGridColor());
        gridPaint.setStrokeWidth(xAxis.getGridLineWidth());
        gridPaint.setPathEffect(xAxis.getGridDashPathEffect());
    }

    public void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
        // Each grid line runs the full content height at the pixel x; the second coordinate is not
        // used for drawing.
        gridLinePath.moveTo(x, viewPortHandler.contentBottom());
        gridLinePath.lineTo(x, viewPortHandler.contentTop());
        c.drawPath(gridLinePath, gridPaint);

        gridLinePath.reset();
    }

    public void renderLimitLines(Canvas c) {
        List limitLines = xAxis.getLimitLines();
        // No limit lines, or an empty list, means nothing is drawn.
        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] position = limitPositions;
        position[0] = 0;
        position[1] = 0;
        for (int i = 0; i < limitLines.size(); i++) {
            // Each limit line is handed in order to LimitLineRenderer.render.
            LimitLineRenderer.render(limitLines.get(i));
        }
    }
}
