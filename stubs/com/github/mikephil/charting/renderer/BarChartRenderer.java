// Stand-in for MPAndroidChart (served only by JitPack, not by a registry here): draws the bars of a bar chart, their value texts and the selected bars.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {

    protected final BarChart mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setAlpha(120);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The animator is ignored, so bars always show at full height. A stacked bar is drawn as one
     * rectangle of its summed value in one colour. MPAndroidChart scales bars by the animation
     * phase and colours each stack segment.
     */
    public void drawData(Canvas canvas) {
        for (BarDataSet set : mChart.getBarData().getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                barRect(set, set.getEntryForIndex(i));
                if (set.hasGradient()) {
                    mRenderPaint.setShader(new LinearGradient(0f, mBarRect.bottom, 0f, mBarRect.top,
                            set.getGradientStartColor(), set.getGradientEndColor(), Shader.TileMode.CLAMP));
                } else {
                    mRenderPaint.setShader(null);
                    mRenderPaint.setColor(set.getColor(i));
                }
                drawBar(canvas, mBarRect, mRenderPaint);
            }
        }
        mRenderPaint.setShader(null);
    }

    /** The selected bars, covered in their set's highlight colour. */
    public void drawHighlighted(Canvas canvas, Highlight[] indices) {
        // Never calls setDraw on the highlight, unlike MPAndroidChart, so its draw position stays
        // unset.
        for (Highlight high : indices) {
            BarDataSet set = mChart.getBarData().getDataSetByIndex(high.getDataSetIndex());
            BarEntry e = set == null ? null : set.getEntryForXValue(high.getX(), high.getY());
            if (e == null || !set.isHighlightEnabled()) {
                continue;
            }
            barRect(set, e);
            mHighlightPaint.setColor(set.getHighlightColor());
            mHighlightPaint.setAlpha(120);
            drawBar(canvas, mBarRect, mHighlightPaint);
        }
    }

    /** Each bar's formatted value over its top, for the sets that draw values. */
    public void drawValues(Canvas canvas) {
        for (BarDataSet set : mChart.getBarData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize());
            for (BarEntry e : set.getEntries()) {
                barRect(set, e);
                // The text sits above the bar top even for negative bars; MPAndroidChart puts it
                // below them.
                canvas.drawText(set.getValueFormatter().getPointLabel(e), mBarRect.centerX(),
                        mBarRect.top - Utils.convertDpToPixel(4f), mValuePaint);
            }
        }
    }

    protected void drawBar(Canvas canvas, RectF bar, Paint paint) {
        canvas.drawRect(bar, paint);
    }

    /** The bar of an entry, in pixels: barWidth wide around its x, from 0 to its y. */
    private void barRect(BarDataSet set, BarEntry e) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        float half = mChart.getBarData().getBarWidth() / 2f;
        mBarRect.set(trans.pixelX(e.getX() - half), trans.pixelY(Math.max(e.getY(), 0f)),
                trans.pixelX(e.getX() + half), trans.pixelY(Math.min(e.getY(), 0f)));
    }
}
