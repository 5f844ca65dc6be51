/*
 * Concrete dot indicator with 7×7 dp dots and a 4.5 dp margin on each side, using the dark
 * drawable for the selected dot and the white one for the rest. Each dot takes 7 + 2 × 4.5 = 16
 * dp, so three dots span 48 dp and neighbours sit 9 dp apart.
 */
package hy.sohu.com.ui_lib.indicator;

import android.content.Context;
import android.util.AttributeSet;

import hy.sohu.com.ui_lib.R;

/*
 *描述            指示点
 */

public class HyIndicatorView extends AbstractIndicatorView {
    public final float indicatorHeight = 7;
    public final float indicatorWidth = 7;
    public final float indicatorGap = 4.5f;

    @Override
    public float getIndicatorHeight() {
        return indicatorHeight;
    }

    @Override
    public float getIndicatorWidth() {
        return indicatorWidth;
    }

    @Override
    public float getIndicatorGap() {
        return indicatorGap;
    }

    @Override
    public int getIndicatorSelected() {
        return R.drawable.ic_indicator_dark;
    }

    @Override
    public int getIndicatorUnselected() {
        return R.drawable.ic_indicator_white;
    }

    public HyIndicatorView(Context context) {
        super(context);
    }

    public HyIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
