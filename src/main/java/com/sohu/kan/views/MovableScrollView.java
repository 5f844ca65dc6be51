/*
 * A ScrollView that, while its content is scrolled to the top, turns vertical drags into changes
 * of its own RelativeLayout top margin. The margin is clamped between a minimum and a maximum, so
 * the whole view slides inside its parent. The status field gates this: a drag that hits the
 * minimum sets TO_BOTTOM, and one that hits the maximum sets 2. The next move event then reports
 * CAN_PULL_DOWN or CAN_PUSH_UP to the listener and returns to TO_TOP. onScrollChanged keeps
 * mScrollAtTop current for these checks, and after the first layout with a nonzero height the
 * listener learns once whether the content is taller than the view.
 */
package com.sohu.kan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sohu.kan.R;

/**
 * 可移动的ScrollView，在上下拉动状态下允许移动View
 */
public class MovableScrollView extends ScrollView {

    /**
     * Pixel margins used only by the three-argument constructor when no attributes are given; the
     * one- and two-argument constructors leave both margins at 0 and mMovable false until the
     * setters are called.
     */
    private static final int DEFAULT_MIN_TOP_MARGIN = 400;
    private static final int DEFAULT_MAX_TOP_MARGIN = 1200;

    private int mCurrentTopMargin;
    /**
     * Offset such that top margin = raw finger Y minus this value; set on ACTION_DOWN and
     * recomputed on a move while mNeedChangeDownY is set.
     */
    private int mInitDy;
    private float mCurrY;

    private boolean mScrollAtTop = true;
    private MoveStatusChangeListener mListener;
    private int mMinMargin;
    private int mMaxMargin;
    private boolean mMovable;
    public static final int TO_TOP = 0;
    public static final int TO_BOTTOM = 1;
    /**
     * TO_TOP (0) lets a drag move the view, TO_BOTTOM (1) follows a clamp at the minimum margin,
     * and 2 follows a clamp at the maximum.
     */
    private int status;
    /**
     * When true, the next qualifying move recomputes mInitDy so the current finger position maps
     * to the minimum margin instead of jumping from the old offset.
     */
    private boolean mNeedChangeDownY;

    public MovableScrollView(Context context) {
        super(context);
        init();
    }

    public MovableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovableScrollView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Reads indices 0, 1 and 2 of this styleable as minimum margin, maximum margin and
            // movable flag, falling back to two dimension resources and true.
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.LoadingTextView);
            try {
                mMinMargin = (int) ta.getDimension(
                        0,
                        getContext().getResources().getDimensionPixelSize(R.dimen.loading_bar_item_margin_sns));
                mMaxMargin = (int) ta.getDimension(
                        1,
                        getContext().getResources().getDimensionPixelSize(R.dimen.loading_shape_radius_sns));
                mMovable = ta.getBoolean(
                        2,
                        true);
            } finally {
                ta.recycle();
            }
        } else {
            mMinMargin = DEFAULT_MIN_TOP_MARGIN;
            mMaxMargin = DEFAULT_MAX_TOP_MARGIN;
            mMovable = true;
        }
        init();
    }

    private void init() {
        // The listener runs on each global layout until the view has a nonzero height, then
        // reports and unregisters itself so it fires only once; getChildAt(0) expects the
        // ScrollView to have its child by then.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Both branches do the same work and differ only in the removal method, whose
                // older name is the one available below API 16.
                if (Build.VERSION.SDK_INT < 16 && getHeight() > 0) {
                    if (mListener != null) {
                        mListener.onFinishLayout(getChildAt(0).getHeight() > getHeight());
                    }
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else if (Build.VERSION.SDK_INT >= 16 && getHeight() > 0) {
                    if (mListener != null) {
                        mListener.onFinishLayout(getChildAt(0).getHeight() > getHeight());
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With mMovable false, every event goes straight to normal scrolling.
        if (mMovable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // The cast requires the parent to be a RelativeLayout.
                    int initMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin;
                    // Example: raw Y 900, margin 400 and scroll Y 0 give mInitDy 500, so a later
                    // raw Y of 1000 yields margin 500.
                    mInitDy = (int) (ev.getRawY() - initMargin) + getScrollY();
                    mCurrentTopMargin = initMargin;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Moves the view only while the margin is within range, the content is at the
                    // top and no clamp is pending.
                    if (mCurrentTopMargin >= mMinMargin && mCurrentTopMargin <= mMaxMargin
                            && mScrollAtTop && status == TO_TOP) {
                        mCurrY = ev.getRawY();
                        if (mNeedChangeDownY) {
                            mNeedChangeDownY = false;
                            // For example, with min 400 and the finger at raw Y 700, mInitDy
                            // becomes 300, so this move sets the margin to exactly 400.
                            mInitDy = (int) (mCurrY - mMinMargin);
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                        mCurrentTopMargin = (int) (mCurrY - mInitDy);

                        // Hitting the minimum pins the margin, sets TO_BOTTOM and returns false
                        // without calling super, so this event neither moves the view further nor
                        // scrolls the content.
                        if (mCurrentTopMargin < mMinMargin) {
                            mCurrentTopMargin = mMinMargin;
                            status = TO_BOTTOM;
                            params.topMargin = mCurrentTopMargin;
                            setLayoutParams(params);
                            return false;
                        }
                        // Hitting the maximum pins the margin, sets status 2 and consumes the
                        // event.
                        if (mCurrentTopMargin > mMaxMargin) {
                            mCurrentTopMargin = mMaxMargin;
                            status = 2;
                            params.topMargin = mCurrentTopMargin;
                            setLayoutParams(params);
                            return true;
                        }
                        // After the clamps the margin lies in [min, max], so MOVING is reported
                        // only strictly between the two limits.
                        if (mListener != null && mCurrentTopMargin != mMinMargin
                                && mCurrentTopMargin != mMaxMargin) {
                            mListener.onChanged(MoveStatusChangeListener.MOVING);
                        }

                        params.topMargin = mCurrentTopMargin;
                        setLayoutParams(params);
                        return true;
                    } else if (mCurrentTopMargin == mMinMargin && mScrollAtTop && status == TO_BOTTOM) {
                        status = TO_TOP;
                        mNeedChangeDownY = true;
                        if (mListener != null) {
                            mListener.onChanged(MoveStatusChangeListener.CAN_PULL_DOWN);
                        }
                    }

                    // First move after a maximum clamp: back to TO_TOP, report CAN_PUSH_UP and
                    // consume the event.
                    if (mCurrentTopMargin == mMaxMargin && mScrollAtTop && status == 2) {
                        status = TO_TOP;
                        if (mListener != null) {
                            mListener.onChanged(MoveStatusChangeListener.CAN_PUSH_UP);
                        }
                        return true;
                    }
                    break;
                }
            }
        }
        // Reached when not movable, for actions other than down and move, and when no move branch
        // returned.
        return super.onTouchEvent(ev);
    }

    /**
     * Always sets TO_TOP; an argument of TO_TOP also arms the offset recompute, TO_BOTTOM disarms
     * it, and any other value leaves the flag unchanged.
     */
    public void resetStatus(int statu) {
        status = TO_TOP;
        if (statu == TO_TOP) {
            mNeedChangeDownY = true;
        } else if (statu == TO_BOTTOM) {
            mNeedChangeDownY = false;
        }
    }

    /**
     * Read on each ACTION_MOVE, so a new limit applies from the next move event.
     */
    public void setMinMarginToMove(int minMargin) {
        mMinMargin = minMargin;
    }

    public void setMaxMarginToMove(int maxMargin) {
        mMaxMargin = maxMargin;
    }

    public void setMovable(boolean movable) {
        mMovable = movable;
    }

    public void setMoveStatusChangeListener(MoveStatusChangeListener l) {
        this.mListener = l;
    }

    /**
     * Unlike resetStatus(int), leaves mNeedChangeDownY unchanged.
     */
    public void resetStatus() {
        status = TO_TOP;
    }

    public interface MoveStatusChangeListener {
        /**
         * onChanged receives one of these three values; MOVING (3) equals CAN_PULL_DOWN |
         * CAN_PUSH_UP as bits.
         */
        int CAN_PULL_DOWN = 1 << 0;
        int CAN_PUSH_UP = 1 << 1;
        int MOVING = 3;

        void onChanged(int status);

        /**
         * Receives true when the first child is taller than the view, meaning the content can
         * scroll.
         */
        void onFinishLayout(boolean allContentFill);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The move checks in onTouchEvent use this flag, which starts true and follows the last
        // scroll change.
        mScrollAtTop = y <= 0;
    }

}
