/*
 * A loading ring for light backgrounds. Each constructor chains to the three-argument one, which
 * sets the ring radius, stroke width and light colours, then creates a LoadingHelper for this
 * view. start, stop and reset are delegated to that helper. Detaching the view from its window
 * clears anything the helper still has queued.
 */
package hy.sohu.com.ui_lib.loading;

import android.content.Context;
import android.util.AttributeSet;

import hy.sohu.com.ui_lib.R;

/**
 * @brief 用于白色背景下的加载loading动画
 */
public class LoadingForLightBgSns extends LoadingBaseSns {

    private static final float RING_RADIUS = 20;
    private static final float STROKE_WIDTH = 4.7f;
    private LoadingHelper loadingHelper;
    public LoadingForLightBgSns(Context context) {
        this(context, null);
    }

    public LoadingForLightBgSns(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingForLightBgSns(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ring style is applied before the helper is created.
        initRingStyle();
        initHelper();
    }

    private void initRingStyle() {
        setRingRadius(RING_RADIUS);
        setStrokeWidth(STROKE_WIDTH);
        // Each colour pair passes the same resource twice: the first two arguments use the
        // long-ring light colour and the last two use the short-ring light colour.
        setLoadingColor(
                getContext().getResources().getColor(R.color.default_long_ring_light),
                getContext().getResources().getColor(R.color.default_long_ring_light),
                getContext().getResources().getColor(R.color.default_short_ring_light),
                getContext().getResources().getColor(R.color.default_short_ring_light)
        );
    }

    private void initHelper() {
        loadingHelper = new LoadingHelper(this);
    }

    public void startLoading() {
        loadingHelper.start();
    }

    public void stopLoading() {
        loadingHelper.stop();
    }

    public void resetLoading() {
        loadingHelper.reset();
    }

    public void cancelPending() {
        // A null token, as with a Handler, removes every queued callback and message rather than
        // only those for one token.
        loadingHelper.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the queue on detach stops pending animation steps from running on a view that
        // is no longer attached to a window.
        cancelPending();
    }
}
