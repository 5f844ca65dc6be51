package com.sohu.kan.common.view.pullrefreshview.skin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The two-dot loading view of the pull-to-refresh header and of the load-more footer. As a header
 * the dots grow with the pull and spin while refreshing; as a footer they only spin.
 */
public class pullToRefreshLoadingView extends SkinHeaderLoading {

    public pullToRefreshLoadingView(Context context) {
        super(context);
    }

    public pullToRefreshLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public pullToRefreshLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Pulled far enough to refresh on release: both dots at full size.
     */
    public void rotateArrow() {
        onVisibleRectChanged(Math.max(Math.max(mParentHeight, getMeasuredHeight()), 1));
    }

    @Override
    public void refreshing() {
        setScaleWithHeight(false);
        super.refreshing();
    }

    /**
     * Refresh started from code rather than by a pull.
     */
    public void manulRefreshing() {
        refreshing();
    }

    @Override
    public void reset() {
        super.reset();
        setScaleWithHeight(true);
    }

    public void startForFooter() {
        setScaleWithHeight(false);
        startTimer();
    }

    public void resetForFooter() {
        setScaleWithHeight(false);
        stopTimer();
    }
}
