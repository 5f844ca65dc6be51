/*
 * A chart marker drawn from an inflated layout at a screen point plus an offset, with the offset
 * clamped so the marker stays inside the chart. refreshContent re-measures and lays out the view
 * at its natural size. drawMarker then computes the clamped offset, translates the canvas to the
 * point plus that offset, draws the view and restores the canvas. The chart is held through a weak
 * reference, and when none is set only the left and top edges are enforced.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class OffsetMarkerView extends RelativeLayout implements ChartOverlay {
    /**
     * Reused result of computeClampedOffset, overwritten on each call, so callers should copy it
     * rather than keep it.
     */
    public mb5 clampedOffset;
    /**
     * Held weakly so the marker does not keep the chart alive; getChartView returns null when it
     * is unset or cleared.
     */
    public WeakReference chartViewRef;
    public mb5 offset;

    public OffsetMarkerView(Context context, int layoutResource) {
        super(context);
        this.offset = new mb5();
        this.clampedOffset = new mb5();
        this.setupLayoutResource(layoutResource);
    }

    private void setupLayoutResource(int layoutResource) {
        View inflated = LayoutInflater.from(this.getContext()).inflate(layoutResource, this);
        // -2 is WRAP_CONTENT in both directions.
        inflated.setLayoutParams(new LayoutParams(-2, -2));
        // Spec value 0 means UNSPECIFIED mode, so the view measures at its natural size before
        // being laid out at that size.
        inflated.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    @Override
    public void drawMarker(Canvas canvas, float screenX, float screenY) {
        mb5 offset = this.computeClampedOffset(screenX, screenY);
        // Restoring to the saved count keeps the translation from affecting later drawing on the
        // same canvas.
        int restoreCount = canvas.save();
        canvas.translate(screenX + offset.c, screenY + offset.d);
        this.draw(canvas);
        canvas.restoreToCount(restoreCount);
    }

    public mb5 getOffset() {
        return this.offset;
    }

    public void setOffset(mb5 offset) {
        this.offset = offset;
        // A null offset is replaced with a new default, so computeClampedOffset always has values
        // to copy.
        if(this.offset == null) {
            this.offset = new mb5();
        }

    }

    public ChartScaleController getChartView() {
        Reference chartViewRef = this.chartViewRef;
        return chartViewRef == null?null:(ChartScaleController)chartViewRef.get();
    }

    public void setChartView(ChartScaleController chart) {
        this.chartViewRef = new WeakReference(chart);
    }

    @Override
    public void refreshContent(Entry e, Highlight2 highlight) {
        this.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    // Shifts the offset so that the marker stays within the chart's bounds.
    public mb5 computeClampedOffset(float parentX, float parentY) {
        mb5 offset = this.getOffset();
        this.clampedOffset.c = offset.c;
        this.clampedOffset.d = offset.d;
        ChartScaleController chart = this.getChartView();
        // These are the marker's own size from the last layout, not the chart's.
        float parentWidth = this.getWidth();
        float parentHeight = this.getHeight();
        // For example, with parentX 10 and c -30 the sum is -20, so c becomes -10 and the marker
        // starts at x 0; the left edge takes priority over the right.
        if(parentX + this.clampedOffset.c < 0.0F) {
            this.clampedOffset.c = -parentX;
        } else if(chart != null && parentX + parentWidth + this.clampedOffset.c > (float)chart.getWidth()) {
            this.clampedOffset.c = (float)chart.getWidth() - parentX - parentWidth;
        }

        // The vertical check follows the same rules as the horizontal one, using d and the
        // heights.
        if(parentY + this.clampedOffset.d < 0.0F) {
            this.clampedOffset.d = -parentY;
        } else if(chart != null && parentY + parentHeight + this.clampedOffset.d > (float)chart.getHeight()) {
            this.clampedOffset.d = (float)chart.getHeight() - parentY - parentHeight;
        }

        return this.clampedOffset;
    }
}
