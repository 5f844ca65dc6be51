/*
 * Loading ring for dark backgrounds: it builds the ring view, then replaces its ring radius,
 * stroke width and the four ring colors with values made for a dark background.
 */
package com.sohu.kan.common.view.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.sohu.kan.R;

/**
 * Loading view with ring colors for dark backgrounds
 */
public class LoadingForDarkBgSns extends LoadingBaseSns {

    /**
     * Px values that replace the 35 radius and 6 stroke width of the base class.
     */
    private static final float DEFAULT_STROKE_WIDTH_DARK = 4.7f;
    private static final float DEFAULT_CENTER_RADIUS_DARK = 29.0f;
    public LoadingForDarkBgSns(Context context) {
        super(context);
        initBase();
    }

    public LoadingForDarkBgSns(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBase();
    }

    public LoadingForDarkBgSns(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBase();
    }

    /**
     * Runs after the base constructor, so these values override any radius, stroke or colors given
     * in XML. The colors are only stored and reach the paints on the next applyTheme() call.
     */
    private void initBase() {
        setRingRadius(DEFAULT_CENTER_RADIUS_DARK);
        setStrokeWidth(DEFAULT_STROKE_WIDTH_DARK);
        setLoadingColor(getContext().getResources().getColor(R.color.dark_background_long_ring_light),
                getContext().getResources().getColor(R.color.dark_background_long_ring_night),
                getContext().getResources().getColor(R.color.dark_background_short_ring_light),
                getContext().getResources().getColor(R.color.dark_background_short_ring_night));
    }
}
