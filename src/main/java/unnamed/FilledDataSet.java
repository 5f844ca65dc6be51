/*
 * Holds the fill settings and line width of a line chart data set and returns them through the
 * LineFillDataSet getters. Filling is off by default, and the fill color, drawable and alpha are
 * plain public fields.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 线条有填色的图表数据集
 *
 */
public abstract class FilledDataSet extends BaseLineDataSet implements LineFillDataSet {

    public int fillColor = Color.rgb(140, 234, 255);
    public Drawable fillDrawable;
    public int fillAlpha = 85;
    public float lineWidth = 2.5f;
    public boolean fillEnabled = false;

    public FilledDataSet(List yVals, String label) {
        super(yVals, label);
    }

    /**
     * 设置折线宽度。最小0.0f，最大10.0f
     *
     * @param width 宽度
     */
    public void setLineWidth(float width) {
        // Clamps to 0..10 before converting dp to px, so 12f becomes dpToPx(10f) and -1f becomes
        // dpToPx(0f). After a call, getLineWidth returns pixels, while the initial 2.5f is stored
        // without conversion.
        if (width < 0.0f)
            width = 0.0f;
        if (width > 10.0f)
            width = 10.0f;

        lineWidth = ChartUtils.dpToPx(width);
    }

    @Override
    public boolean isFillEnabled() {
        return fillEnabled;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    /**
     * 设置折线是否有填色
     *
     * @param enabled 是否有填色
     */
    public void setFillEnabled(boolean enabled) {
        this.fillEnabled = enabled;
    }

    /**
     * 设置填充使用的 Drawable。
     *
     * @param fillDrawable 填充用的 Drawable
     */
    public void setFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }
}
