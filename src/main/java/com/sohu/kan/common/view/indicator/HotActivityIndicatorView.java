/*
 * Configures AbstractIndicatorView with square 6 by 6 dp dots and one fixed pair of drawables.
 * Unlike the other indicators, its drawables do not depend on SnsUtil's theme check.
 */
package com.sohu.kan.common.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.sohu.kan.R;

public class HotActivityIndicatorView extends AbstractIndicatorView {

    private final float INDICATOR_WIDTH = 6;//6 dp
    private final float INDICATOR_HEIGHT = 6;//6 dp
    /**
     * The parent applies this as both left and right margin, so adjacent dots end up 8 dp apart.
     */
    private final float INDICATOR_GAP = 4;//4dp 每个指示器之间的间距

    public HotActivityIndicatorView(Context context) {
        super(context);
    }

    public HotActivityIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotActivityIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIndicatorSelected() {
        // The same resource is returned regardless of theme, so re-calling setIndicator never
        // changes this indicator's look.
        return R.drawable.icon_hot_activity_indicator_selected;
    }

    @Override
    protected int getIndicatorUnselected() {
        return R.drawable.icon_hot_activity_indicator_unselected;
    }

    @Override
    protected float getIndicatorWidth() {
        return INDICATOR_WIDTH;
    }

    @Override
    protected float getIndicatorHeight() {
        return INDICATOR_HEIGHT;
    }

    @Override
    protected float getIndicatorGap() {
        return INDICATOR_GAP;
    }
}
