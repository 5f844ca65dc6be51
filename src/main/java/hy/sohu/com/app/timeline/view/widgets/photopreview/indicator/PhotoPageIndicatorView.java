/*
 * Supplies the page indicator shown while previewing large photos by overriding the base
 * indicator's hooks with fixed values: a 7 by 7 size, a gap of 5, and light drawables for the
 * selected and unselected states. No attribute is read, so XML cannot change these values.
 */
package hy.sohu.com.app.timeline.view.widgets.photopreview.indicator;

import android.content.Context;
import android.util.AttributeSet;

import hy.sohu.com.app.R;

/**
 * 预览大图时的页码指示器
 */
public class PhotoPageIndicatorView extends AbstractIndicatorView {

    /**
     * Each constructor assigns these final fields the same constants, whichever one inflation
     * calls.
     */
    private final float defaultWidth;
    private final float defaultHeight;
    private final float defaultGap;

    public PhotoPageIndicatorView(Context context) {
        super(context);
        defaultWidth = 7f;
        defaultHeight = 7f;
        defaultGap = 5f;
    }

    public PhotoPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultWidth = 7f;
        defaultHeight = 7f;
        defaultGap = 5f;
    }

    public PhotoPageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultWidth = 7f;
        defaultHeight = 7f;
        defaultGap = 5f;
    }

    @Override
    public float getIndicatorWidth() {
        return defaultWidth;
    }

    @Override
    public float getIndicatorHeight() {
        return defaultHeight;
    }

    @Override
    public float getIndicatorGap() {
        return defaultGap;
    }

    /**
     * Returns a drawable resource id, not a color.
     */
    @Override
    public int getIndicatorSelected() {
        //选中
        return R.drawable.indicator_select_light;
    }

    @Override
    public int getIndicatorUnselected() {
        //未选中
        return R.drawable.indicator_unselect_light;
    }
}
