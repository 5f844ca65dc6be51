// Stand-in for MPAndroidChart (served only by JitPack, not by a registry here): a marker inflated from a layout, kept inside the chart's bounds.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout implements IMarker {

    private WeakReference<Chart<?>> mWeakChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    public void setChartView(Chart<?> chart) {
        mWeakChart = new WeakReference<>(chart);
    }

    public Chart<?> getChartView() {
        return mWeakChart == null ? null : mWeakChart.get();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws with its top left at the point, moved back inside the chart where it would stick out. */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // The offset always starts at zero here. The library starts from the offset set on the
        // marker, which this stub has no setter for.
        float offsetX = 0f;
        float offsetY = 0f;
        Chart<?> chart = getChartView();
        if (posX + offsetX < 0) {
            offsetX = -posX;
        } else if (chart != null && posX + getWidth() + offsetX > chart.getWidth()) {
            offsetX = chart.getWidth() - posX - getWidth();
        }
        if (posY + offsetY < 0) {
            offsetY = -posY;
        } else if (chart != null && posY + getHeight() + offsetY > chart.getHeight()) {
            offsetY = chart.getHeight() - posY - getHeight();
        }
        int save = canvas.save();
        canvas.translate(posX + offsetX, posY + offsetY);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
