/*
 * Configures AbstractIndicatorView with flat 12 by 3 dp bars and a 4 dp margin on each side. The
 * light or night drawables are chosen from SnsUtil.isThemeDefaultSimple().
 */
package com.sohu.kan.common.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;

public class IndicatorView extends AbstractIndicatorView {
    private final float INDICATOR_WIDTH = 12;//12 dp
    private final float INDICATOR_HEIGHT = 3;//3dp
    private final float INDICATOR_GAP = 4;//4dp 每个指示器之间的间距

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIndicatorSelected() {
        // The parent reads this on every setIndicator call, so calling it again after a theme
        // change recolours the existing bars without rebuilding them.
        return SnsUtil.isThemeDefaultSimple() ? R.drawable.icon_panel_indicator_selected_light : R.drawable.icon_panel_indicator_selected_night;
    }

    @Override
    protected int getIndicatorUnselected() {
        // This is the same theme test as the selected drawable, so both states always come from
        // the same light or night set.
        return SnsUtil.isThemeDefaultSimple() ? R.drawable.icon_panel_indicator_unselected_light : R.drawable.icon_panel_indicator_unselected_night;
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
