/*
 * Scroll view that tells a listener when a touch gesture ends having moved vertically more than
 * the system touch slop from where it went down. Only the start and end Y positions are compared,
 * and every event is still passed on, so scrolling itself is unchanged.
 */
package com.sohu.kan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private static final String TAG = "CustomScrollView";

    private OnScrollListener mScrollListener;

    private int mSrcollDistance;

    private float oldY;

    public CustomScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void init(Context context) {
        // Touch slop is the platform's minimum distance in pixels before movement counts as a
        // drag.
        mSrcollDistance = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Y at touch-down is the reference point for the gesture's total travel.
                oldY = ev.getY();
                break;
            // Cancel falls through to the up case, so an interrupted gesture is judged the same
            // way.
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:

                if (mScrollListener != null) {
                    float y = ev.getY();
                    // The absolute difference counts travel in either direction; with slop 16,
                    // down at 100 and up at 130, the 30 px move fires onScroll.
                    if (Math.abs(y - oldY) > mSrcollDistance)
                        mScrollListener.onScroll();
                }
                break;
        }

        // Returning super's result keeps normal scrolling and fling behaviour.
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }


    /**
     * Callback with no arguments, fired at most once per gesture.
     */
    public interface OnScrollListener {

        void onScroll();

    }

}
