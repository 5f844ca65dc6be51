package com.sohu.kan.common.view.draglayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose one child can be dragged down to close a page. Let go further than
 * closeDistance() the child stays where it was dropped and the page is told to close; otherwise it
 * springs back to the top.
 */
public abstract class AbstractDragLayout extends FrameLayout {

    public interface OnDragStateChangeListener {
        void onClose(int top);

        /**
         * @param dragOffset how far the child is dragged, as a part of this layout's height
         */
        void onViewPositionChange(int top, float dragOffset);

        void onBeginDrag();
    }

    protected View mChildView;
    /** Top of the child as dragged. */
    protected int mTop;
    protected boolean mIsFirstLayout = true;
    /** Set once a drag has closed the page; the child then keeps its dropped position. */
    protected boolean mNeedClose;

    private final ViewDragHelper mDragHelper;
    private OnDragStateChangeListener mListener;
    private boolean mEnableDrag = true;

    public AbstractDragLayout(Context context) {
        this(context, null);
    }

    public AbstractDragLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    /**
     * @return how far, in pixels, the child must be dragged down for the page to close
     */
    public abstract int closeDistance(Context context);

    /**
     * Called when a drag closes the page, before the listener.
     */
    protected void onClose(int top) {
    }

    public void setOnDragStateChangeListener(OnDragStateChangeListener listener) {
        mListener = listener;
    }

    public void setEnableDrag(boolean enableDrag) {
        mEnableDrag = enableDrag;
    }

    /**
     * Puts the child back at the top for the next drag.
     */
    public void resetData() {
        mTop = 0;
        mNeedClose = false;
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChildView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableDrag || mNeedClose || ev.getPointerCount() > 1) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableDrag || mNeedClose) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mChildView && mEnableDrag;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (mListener != null) {
                mListener.onBeginDrag();
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(0, Math.min(top, getHeight()));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mTop = top;
            if (mListener != null) {
                mListener.onViewPositionChange(top, getHeight() > 0 ? (float) top / getHeight() : 0f);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (mTop > closeDistance(getContext())) {
                mNeedClose = true;
                onClose(mTop);
                if (mListener != null) {
                    mListener.onClose(mTop);
                }
            } else if (mDragHelper.settleCapturedViewAt(0, 0)) {
                ViewCompat.postInvalidateOnAnimation(AbstractDragLayout.this);
            }
        }
    }
}
