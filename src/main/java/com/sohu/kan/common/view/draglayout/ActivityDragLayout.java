package com.sohu.kan.common.view.draglayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.sohu.kan.common.constants.Global;

/**
 * Root layout of a page that closes when dragged down by an eighth of the screen; the page turns
 * drag on and off as its list reaches or leaves its top.
 */
public class ActivityDragLayout extends AbstractDragLayout {

    public ActivityDragLayout(Context context) {
        super(context);
    }

    public ActivityDragLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int closeDistance(Context context) {
        return Global.screenHeight / 8;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mChildView != null && mTop != 0) {
            mChildView.layout(0, mTop, right - left, mTop + mChildView.getMeasuredHeight());
        }
    }
}
