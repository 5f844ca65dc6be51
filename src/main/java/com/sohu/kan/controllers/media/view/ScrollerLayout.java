/*
 * Turns horizontal drags near the bottom of the screen into scrolling of its HorizontalDragView
 * child (id indicator_view). onInterceptTouchEvent records where the finger went down and claims
 * the gesture only when it began within mScrollMaxHeight of the screen's bottom edge and then
 * moved sideways beyond the paging touch slop. onTouchEvent then scrolls the child by each move
 * delta within the child's limits. On release after a real drag, it snaps to the label whose
 * bounds contain the scroll offset, which also notifies the child's listener. mInterceptInternal
 * carries the intercept decision into onTouchEvent, and setIntercept(false) turns off all of this
 * handling.
 */
package com.sohu.kan.controllers.media.view;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;

public class ScrollerLayout extends RelativeLayout {
    private static final String TAG = "ScollerLayout";
    private Context mContext;

    // 这个值可以阻止对touch事件的拦截
    private boolean mIntercept = true;

    private HorizontalDragView mHorizontalDragView;

    private float mXMove;
    /**
     * Raw x of the previous event, so each move scrolls only by the distance since the last one.
     */
    private float mXLastMove;
    private float mYDown;
    private float mXDown;
    /**
     * Height of the band at the bottom of the screen, 121dp converted to pixels, where a drag may
     * start.
     */
    private int mScrollMaxHeight;
    // 滑动的最小距离，超过这个距离 滑动就有效
    private int mTouchSlop;
    /**
     * Set by onInterceptTouchEvent; onTouchEvent handles events itself only while it is true.
     */
    private boolean mInterceptInternal = false;

    public void setIntercept(boolean needIntercept) {
        mIntercept = needIntercept;
    }

    public ScrollerLayout(Context context) {
        this(context, null);
    }

    public ScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        ViewConfiguration conf = ViewConfiguration.get(mContext);
        // support all version
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(conf);

        mScrollMaxHeight = ScreenUtils.dp2Px(mContext, 121f);
    }

    @Override
    protected void onFinishInflate() {
        Log.d(TAG, "onFinishInflate");
        super.onFinishInflate();
        mHorizontalDragView = (HorizontalDragView) findViewById(R.id.indicator_view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.d(TAG, "onInterceptTouchEvent action: " + ev.getAction());
        if (!mIntercept) {
            LogUtils.d(TAG, "不拦截 return");
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, which is why they are compared with
                // Global.screenHeight rather than this view's height.
                mXDown = ev.getRawX();
                mYDown = ev.getRawY();

                LogUtils.d(TAG, "scroll max height: " + mScrollMaxHeight);
                LogUtils.d(TAG, "down y: " + mYDown);
                // Distance of the touch from the screen's bottom edge; a touch that starts higher
                // than the band is never intercepted.
                float dy = Global.screenHeight - mYDown;
                LogUtils.d(TAG, "dy: " + dy);

                mInterceptInternal = true;

                if (dy > mScrollMaxHeight) {
                    mInterceptInternal = false;
                    LogUtils.d(TAG, "超出滑动范围 不拦截");
                    return mInterceptInternal;
                }
                mXLastMove = mXDown;
                // For a touch inside the band, DOWN is not claimed and children still receive it;
                // interception is decided on a later MOVE.
                break;

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                mXMove = ev.getRawX();
                float diffX = Math.abs(mXMove - mXDown);
                mXLastMove = mXMove;
                LogUtils.d(TAG, "diff: " + diffX);
                LogUtils.d(TAG, "slop: " + mTouchSlop);
                // Both tests must pass: the sideways distance from the down point must exceed the
                // slop, and the touch must have started inside the band. Once true is returned,
                // the rest of the gesture goes to onTouchEvent.
                if (diffX > mTouchSlop && Global.screenHeight - mYDown <= mScrollMaxHeight) {
                    // 此处可以一直拦截MOVE事件
                    mInterceptInternal = true;
                    return mInterceptInternal;
                }
                // A move still inside the slop resets the flag, so onTouchEvent does not handle
                // the event.
                mInterceptInternal = false;
                return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.d(TAG, "onTouchEvent event: " + event.getAction());

        if (!mIntercept) {
            LogUtils.d(TAG, "touch event 不拦截 return");
            return super.onTouchEvent(event);
        }

        if (!mInterceptInternal) {
            LogUtils.d(TAG, "not intercept");
            return super.onTouchEvent(event);
        }
        // Every event reaching this point is reported as handled, so the layout keeps receiving
        // the gesture.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mXMove = event.getRawX();
                float diffX = Math.abs(mXMove - mXDown);
                mXLastMove = mXMove;
                // A release within the slop of the down point does not snap, so a tap leaves the
                // scroll where it is.
                if (diffX > mTouchSlop) {
                    LogUtils.d(TAG, "curr scroll x: " + mHorizontalDragView.getScrollX());
                    int index = indexOfScrollBounds(mHorizontalDragView.getScrollX());
                    LogUtils.d(TAG, "move to index: " + index);
                    if (index != -1)
                        smoothMoveTo(index, true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mXMove = event.getRawX();
                Log.d(TAG, "x: " + mXMove);
                Log.d(TAG, "last x: " + mXLastMove);
                // A finger moving left gives a positive dx, which raises scrollX and shifts the
                // labels to the left.
                int dx = (int) (mXLastMove - mXMove);
                int curScrollX = mHorizontalDragView.getScrollX();
                // 不能滑动超过范围
                if (curScrollX + dx < mHorizontalDragView.getLeftMaxScrollX() && curScrollX + dx > mHorizontalDragView.getRightMaxScrollX()) {
                    mHorizontalDragView.scrollBy(dx, 0);
                }

                LogUtils.d(TAG, " scroll x: " + mHorizontalDragView.getScrollX());
                LogUtils.d(TAG, " dx: " + dx);

                // The last x is updated even when the step was dropped, so the next delta starts
                // from this event.
                mXLastMove = mXMove;
                break;
        }
        return result;
    }

    private void smoothMoveTo(int index, boolean callback) {
        mHorizontalDragView.smoothMoveTo(index, callback);
    }

    private int indexOfScrollBounds(int curScrollX) {
        return mHorizontalDragView.indexOfScrollBounds(curScrollX);
    }
}
