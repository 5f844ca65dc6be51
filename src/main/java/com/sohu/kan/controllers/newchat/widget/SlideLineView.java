/*
 * Moves an indicator line (the first child view) horizontally under a chosen target view, either
 * jumping there or sliding there with an animation. setFirstPosition and scroll(View) wait for the
 * target's next global layout, read its window position and derive the indicator's left and right
 * edges from it, inset by the target's padding. The shared left/right/top/bottom fields hold the
 * indicator's current bounds and are reapplied to the child in onLayout, onSizeChanged and every
 * animation frame. The indicator is taken as the first child once this view's own first layout has
 * finished, so positions set before then are applied when it arrives.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

public class SlideLineView extends ViewGroup{
    private View mViewIndicator;
    //滚动时间
    private int duration = 400;
    /**
     * Current indicator bounds; a left of 0 is treated as "not placed yet" by onLayout and the
     * first-layout listener.
     */
    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;

    // 目标坐标
    private int endLeft = 0;
    private int endRight = 0;
    private Scroller mScroller;

    public SlideLineView(Context context) {
        super(context);
        initView();
    }

    public SlideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public SlideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlideLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the indicator child is laid out, and only once a position has been set.
        if (mViewIndicator != null && left != 0) {
            mViewIndicator.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The indicator always spans the full height of this view.
        bottom = h;
        if (mViewIndicator != null) {
            mViewIndicator.layout(left, top, right, bottom);
        }
    }


    private void initView() {
        mScroller = new Scroller(getContext());
        // One-shot listener: it removes itself, then picks up the child and height that exist only
        // after the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the only removal method below API 16.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                bottom = getHeight();
                if (getChildCount() > 0)
                    mViewIndicator =  getChildAt(0);
                if (mViewIndicator != null && left != 0)
                    mViewIndicator.layout(left, top, right, bottom);
            }
        });
    }

    /**
     * Places the indicator directly under nowView without animation, after nowView has been laid
     * out so its location and width are valid.
     */
    public void setFirstPosition(final View nowView) {
        nowView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    nowView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    nowView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int[] nowLoc = new int[2];
                nowView.getLocationInWindow(nowLoc);
                // The line spans the target's content area, e.g. a target at window x 100, width
                // 120, padding 10 on each side gives left 110 and right 210.
                left = nowLoc[0] + nowView.getPaddingLeft();
                endLeft = left;
                right = nowLoc[0] + nowView.getWidth() - nowView.getPaddingRight();
                endRight = right;
                if (mViewIndicator != null)
                    mViewIndicator.layout(left,top,right,bottom);
            }
        });
    }

    /**
     * Jumps to the given edges immediately; setting endLeft/endRight as well keeps a later
     * animation starting from the same values.
     */
    public void scroll(int left, int right) {
        endLeft = left;
        this.left = left;
        endRight = right;
        this.right = right;
        if (mViewIndicator != null)
            mViewIndicator.layout(this.left,top,this.right,bottom);

    }


    /**
     * Animates from the current edges to toView's content edges over duration milliseconds, once
     * toView has a layout.
     */
    public void scroll(final View toView) {
        toView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    toView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    toView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int[] nowLoc = new int[2];
                toView.getLocationInWindow(nowLoc);
                endLeft = nowLoc[0] + toView.getPaddingLeft();
                endRight = nowLoc[0] + toView.getWidth() - toView.getPaddingRight();
                // Scroller has only X and Y channels, so X carries the left edge and Y carries the
                // right edge; from 110..210 to 300..420 this is startScroll(110, 210, 190, 210,
                // 400).
                mScroller.startScroll(left, right, endLeft - left, endRight - right, duration);
                ViewCompat.postOnAnimation(SlideLineView.this, new AutoScrollRunnable());
            }
        });
    }


    /**
     * Runs once per animation frame, moving the indicator to the Scroller's interpolated edges
     * until the scroll ends.
     */
    private class AutoScrollRunnable implements Runnable {
        @Override
        public void run() {

            if (!mScroller.computeScrollOffset()) {
                // When the Scroller reports it is done, the edges are snapped to the exact targets
                // so rounding cannot leave the line short.
                left = endLeft;
                right = endRight;
                if (mViewIndicator != null)
                    mViewIndicator.layout(left, top, right, bottom);
                removeCallbacks(this);
            } else {
                left = mScroller.getCurrX();
                // getCurrY is the interpolated right edge, matching the Y channel used in
                // startScroll.
                right = mScroller.getCurrY();
                if (mViewIndicator != null)
                    mViewIndicator.layout(left, top, right, bottom);
                ViewCompat.postOnAnimation(SlideLineView.this, this);
            }
        }
    }
}
