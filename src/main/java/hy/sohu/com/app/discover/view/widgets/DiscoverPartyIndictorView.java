/*
 * Configures an `AbstractIndicatorView` as page dots for the discover party pager. It supplies the
 * dot size, the gap between dots and two drawables, one for the selected dot and one for the rest,
 * all through overridden getters. There is no state beyond these fixed values.
 */
package hy.sohu.com.app.discover.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.photopreview.indicator.AbstractIndicatorView;

public class DiscoverPartyIndictorView extends AbstractIndicatorView {
    public DiscoverPartyIndictorView(Context context) {
        super(context);
    }

    public DiscoverPartyIndictorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverPartyIndictorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final float dotWidth = 7.f;

    /**
     * Equal to `dotWidth`, so each dot is 7 by 7 in whatever unit the superclass applies to these
     * values.
     */
    public final float dotHeight = dotWidth;

    public final float dotGap = 5.0f;

    @Override
    public float getIndicatorWidth() {
        return dotWidth;
    }

    @Override
    public float getIndicatorHeight() {
        return dotHeight;
    }

    @Override
    public float getIndicatorGap() {
        return dotGap;
    }

    @Override
    public int getIndicatorUnselected() {
        return R.drawable.ic_indicator_white;
    }

    @Override
    public int getIndicatorSelected() {
        return R.drawable.indicator_select_light;
    }
}
