// Stand-in for MPAndroidChart (served only by JitPack, not by a registry here): a line chart, drawn with Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected LineChartRenderer mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    public LineChartRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(LineChartRenderer renderer) {
        mRenderer = renderer;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // The library hands the drawing of lines, circles and values to its LineChartRenderer.
        // Here only highlights go to mRenderer, so setRenderer changes nothing else.
        for (LineDataSet set : mData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(canvas, set);
            }
        }
    }

    @Override
    protected void drawHighlighted(Canvas canvas, Highlight[] indices) {
        mRenderer.drawHighlighted(canvas, indices);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawCirclesAndValues(canvas, set);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        Transformer trans = getTransformer(set.getAxisDependency());
        List<Entry> entries = set.getEntries();
        float[] pts = new float[entries.size() * 2];
        for (int i = 0; i < entries.size(); i++) {
            pts[i * 2] = entries.get(i).getX();
            pts[i * 2 + 1] = entries.get(i).getY();
        }
        trans.pointValuesToPixel(pts);
        Path line = linePath(set, pts);

        if (set.isDrawFilledEnabled() && pts.length >= 4) {
            Path fill = new Path(line);
            // The fill reaches down to zero, clamped into the axis range. The library asks the
            // data set's fill formatter where that line lies.
            float baseY = trans.pixelY(Math.max(getAxis(set.getAxisDependency()).mAxisMinimum, Math.min(0f,
                    getAxis(set.getAxisDependency()).mAxisMaximum)));
            fill.lineTo(pts[pts.length - 2], baseY);
            fill.lineTo(pts[0], baseY);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                        (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                drawable.setAlpha(set.getFillAlpha());
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setPathEffect(null);
                mRenderPaint.setColor(set.getFillColor());
                mRenderPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mRenderPaint);
            }
        }

        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getColor());
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(line, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    /** The line through the points (x,y pixel pairs) in the set's mode. */
    private static Path linePath(LineDataSet set, float[] pts) {
        Path path = new Path();
        if (pts.length < 2) {
            return path;
        }
        path.moveTo(pts[0], pts[1]);
        int n = pts.length / 2;
        for (int i = 1; i < n; i++) {
            float px = pts[(i - 1) * 2];
            float py = pts[(i - 1) * 2 + 1];
            float x = pts[i * 2];
            float y = pts[i * 2 + 1];
            switch (set.getMode()) {
                case STEPPED:
                    path.lineTo(x, py);
                    path.lineTo(x, y);
                    break;
                case HORIZONTAL_BEZIER: {
                    float mid = px + (x - px) / 2f;
                    path.cubicTo(mid, py, mid, y, x, y);
                    break;
                }
                case CUBIC_BEZIER: {
                    float intensity = set.getCubicIntensity();
                    float ppx = pts[Math.max(i - 2, 0) * 2];
                    float ppy = pts[Math.max(i - 2, 0) * 2 + 1];
                    float nx = pts[Math.min(i + 1, n - 1) * 2];
                    float ny = pts[Math.min(i + 1, n - 1) * 2 + 1];
                    path.cubicTo(px + (x - ppx) * intensity, py + (y - ppy) * intensity,
                            x - (nx - px) * intensity, y - (ny - py) * intensity, x, y);
                    break;
                }
                default:
                    path.lineTo(x, y);
                    break;
            }
        }
        return path;
    }

    private void drawCirclesAndValues(Canvas canvas, LineDataSet set) {
        Transformer trans = getTransformer(set.getAxisDependency());
        List<Entry> entries = set.getEntries();
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(set.getValueTextSize());
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = trans.pixelX(e.getX());
            float y = trans.pixelY(e.getY());
            if (!mViewPortHandler.isInBounds(x, y)) {
                continue;
            }
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, set.getCircleRadius(), mRenderPaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, set.getCircleHoleRadius(), mRenderPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                // Values sit the circle radius plus 4 dp above the point. The library lifts them
                // by 1.75 times the circle radius, halved when circles are off.
                float lift = (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f) + Utils.convertDpToPixel(4f);
                canvas.drawText(set.getValueFormatter().getPointLabel(e), x, y - lift, mValuePaint);
            }
        }
    }
}
