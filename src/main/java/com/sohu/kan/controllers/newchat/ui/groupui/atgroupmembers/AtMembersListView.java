/*
 * Draws a letter index bar over the list and lets the bar handle touch events first; any event the
 * bar declines goes to ListView's normal handling. The bar is created once, on the first
 * setFastScrollEnabled(true). After that it receives the adapter, the first size change and every
 * draw call while search mode is off. A fling that the bar does not consume shows the bar again.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * @群成员列表：在列表上画出并处理右侧的字母索引条（AtMembersIndexScroller）。
 * 构造时即打开快速滚动，索引条在设置adapter之前就已创建。
 */
public class AtMembersListView extends ListView {

    protected boolean mIsFastScrollEnabled = false;
    protected AtMembersIndexScroller mScroller = null;
    protected GestureDetector mGestureDetector = null;
    protected boolean inSearchMode = false;
    protected boolean autoHide = false;
    private boolean isSizeSet = false;

    public AtMembersListView(Context context) {
        super(context);
        setFastScrollEnabled(true);
    }

    public AtMembersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFastScrollEnabled(true);
    }

    @Override
    public boolean isFastScrollEnabled() {
        return mIsFastScrollEnabled;
    }

    /**
     * Builds the bar and applies the current autoHide flag. With that field's initial value of
     * false, the bar is shown straight away. Calling this again replaces the existing bar, and the
     * new bar has neither the adapter nor the size the old one was given.
     */
    public void createScroller() {
        mScroller = new AtMembersIndexScroller(getContext(), this);
        mScroller.setAutoHide(autoHide);
        mScroller.setShowIndexContainer(true);
        if (autoHide) {
            mScroller.hide();
        } else {
            mScroller.show();
        }
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        mIsFastScrollEnabled = enabled;
        // The null check keeps repeated enabling to a single bar. Disabling only clears the flag,
        // so the bar goes on drawing and taking touches.
        if (mIsFastScrollEnabled && mScroller == null) {
            createScroller();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 索引条画在列表之上，搜索时不画
        if (!inSearchMode && mScroller != null) {
            mScroller.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mScroller != null && mScroller.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScroller != null && mScroller.onTouchEvent(ev)) {
            // When the bar consumes a cancel event, the list is redrawn so the bar is painted
            // again in its post-cancel state.
            if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                invalidate();
            }
            return true;
        }
        // The detector is made on the first touch the bar passes on. Its return value is ignored,
        // and ListView still handles the event.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (mScroller != null) {
                        mScroller.show();
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
        mGestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The same adapter is handed to the bar; a bar created after this call does not get it.
        super.setAdapter(adapter);
        if (mScroller != null) {
            mScroller.setAdapter(adapter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 只把第一次尺寸变化交给索引条
        if (!isSizeSet && mScroller != null) {
            mScroller.onSizeChanged(w, h, oldw, oldh);
            isSizeSet = true;
        }
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }
}
