/*
 * Lays out the tab views in a row and draws the indicator in onDraw from the position and offset
 * that SmartTabLayout passes to onViewPagerPageChanged. While the offset is above 0, each end of
 * the indicator moves from the selected tab toward the next by the interpolator's edge fractions,
 * and its color blends toward the next tab's color. Drawing passes through drawDecoration,
 * drawIndicator and realDraw, each protected so a subclass can replace one step.
 */
package hy.sohu.com.ui_lib.common.SmartTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import hy.sohu.com.ui_lib.R;

/**
 * The row of tabs inside a {@link SmartTabLayout}, with the indicator drawn under the selected tab
 * and moved along while the pager is swiped.
 */
public class SmartTabStrip extends LinearLayout {

    /**
     * Color of the indicator under the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * LINEAR moves both ends in step with the offset and keeps full thickness.
     */
    protected SmartTabIndicationInterpolator indicationInterpolator = SmartTabIndicationInterpolator.LINEAR;
    protected final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected RectF indicatorRectF = new RectF();
    /**
     * When true, the indicator spans only the tab's content, inside its left and right padding.
     */
    protected boolean indicatorWithoutPadding = true;
    protected float indicatorThickness;
    protected float indicatorCornerRadius;
    protected int selectedPosition;
    protected float selectionOffset;
    protected TabColorizer tabColorizer;

    public SmartTabStrip(Context context, AttributeSet attrs) {
        super(context);
        // A LinearLayout normally skips onDraw as a ViewGroup; without this the indicator would
        // never be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorThickness = 3 * density;
        indicatorCornerRadius = 1.5f * density;
        final int indicatorColor = ContextCompat.getColor(context, R.color.Ylw_1);
        // Every position gets the same color until setTabColorizer replaces the colorizer.
        tabColorizer = position -> indicatorColor;
    }

    public TabColorizer getTabColorizer() {
        return tabColorizer;
    }

    public void setTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        // Offset 0 puts the indicator fully under position; invalidate redraws with the new
        // values.
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDecoration(canvas);
    }

    /**
     * Draws the indicator under the selected tab, moved toward the next tab by the swipe offset.
     */
    protected void drawDecoration(Canvas canvas) {
        int tabCount = getChildCount();
        // A position past the last tab, such as after the tabs were cleared, draws nothing.
        if (tabCount == 0 || selectedPosition >= tabCount) {
            return;
        }
        View selectedTab = getChildAt(selectedPosition);
        int start = Utils.getStart(selectedTab, indicatorWithoutPadding);
        int end = Utils.getEnd(selectedTab, indicatorWithoutPadding);
        int color = tabColorizer.getIndicatorColor(selectedPosition);
        float thickness = indicatorThickness;
        // The last tab has no next tab, so any offset there is ignored and the indicator stays
        // under it.
        if (selectionOffset > 0f && selectedPosition < tabCount - 1) {
            int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
            if (color != nextColor) {
                color = blendColors(nextColor, color, selectionOffset);
            }
            View nextTab = getChildAt(selectedPosition + 1);
            float leftEdge = indicationInterpolator.getLeftEdge(selectionOffset);
            float rightEdge = indicationInterpolator.getRightEdge(selectionOffset);
            // Each end is a weighted mix. With start 100 here, 300 on the next tab and leftEdge
            // 0.25: 300*0.25 + 100*0.75 = 150.
            start = (int) (Utils.getStart(nextTab, indicatorWithoutPadding) * leftEdge + start * (1.0f - leftEdge));
            end = (int) (Utils.getEnd(nextTab, indicatorWithoutPadding) * rightEdge + end * (1.0f - rightEdge));
            thickness *= indicationInterpolator.getThickness(selectionOffset);
        }
        drawIndicator(canvas, start, end, getHeight(), thickness, color);
    }

    protected void drawIndicator(Canvas canvas, int left, int right, int height, float thickness, int color) {
        indicatorPaint.setColor(color);
        // The bar sits on the bottom edge and is thickness pixels tall.
        indicatorRectF.set(left, height - thickness, right, height);
        realDraw(canvas);
    }

    protected void realDraw(Canvas canvas) {
        if (indicatorCornerRadius > 0f) {
            canvas.drawRoundRect(indicatorRectF, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
        } else {
            canvas.drawRect(indicatorRectF, indicatorPaint);
        }
    }

    /**
     * Mixes two colors; ratio 1 gives color1 and 0 gives color2.
     */
    protected static int blendColors(int color1, int color2, float ratio) {
        // Each channel is mixed on its own, and alpha is dropped because Color.rgb gives an opaque
        // color. For example, red 200 and 100 with ratio 0.25 gives 125.
        float inverse = 1f - ratio;
        float r = Color.red(color1) * ratio + Color.red(color2) * inverse;
        float g = Color.green(color1) * ratio + Color.green(color2) * inverse;
        float b = Color.blue(color1) * ratio + Color.blue(color2) * inverse;
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
