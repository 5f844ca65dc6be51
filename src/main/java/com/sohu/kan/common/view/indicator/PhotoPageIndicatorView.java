/*
 * Configures AbstractIndicatorView with round 7 by 7 dp dots for photo pages and a 5 dp margin on
 * each side. The light or night drawable pairs are selected by SnsUtil.isThemeDefaultSimple() each
 * time the parent repaints the dots.
 */
package com.sohu.kan.common.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;

public class PhotoPageIndicatorView extends AbstractIndicatorView {

    private final float INDICATOR_WIDTH = 7;//7 dp
    private final float INDICATOR_HEIGHT = 7;//7dp
    /**
     * With this margin on both sides, neighbouring dots are 10 dp apart and the outermost dots sit
     * 5 dp in from the row's edges.
     */
    private final float INDICATOR_GAP = 5;//5dp, 每个指示器之间的间距

    public PhotoPageIndicatorView(Context context) {
        super(context);
    }

    public PhotoPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIndicatorSelected() {
        // This is evaluated on every setIndicator call rather than cached, so a theme switch shows
        // up on the next call.
        return SnsUtil.isThemeDefaultSimple() ? R.drawable.circle_page_indicator_select_light : R.drawable.circle_page_indicator_select_night;
    }

    @Override
    protected int getIndicatorUnselected() {
        return SnsUtil.isThemeDefaultSimple() ? R.drawable.circle_page_indicator_unselect_light : R.drawable.circle_page_indicator_unselect_night;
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
