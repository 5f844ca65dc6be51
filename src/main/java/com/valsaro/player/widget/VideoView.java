/*
 * setLayoutSize first assumes the picture fills the whole layout area, then lets the subclass
 * adjust mMeasuredWidth and mMeasuredHeight, and asks for a new layout pass. onMeasure then
 * reports those sizes.
 */
package com.valsaro.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView display that fits the video into the layout size it is given; subclasses work out
 * mMeasuredWidth and mMeasuredHeight in updateDisplayParams().
 */
public abstract class VideoView extends SurfaceView implements SohuDisPlayView {
    protected SurfaceHolder mSurfaceHolder;
    protected int mLayoutWidth;
    protected int mLayoutHeight;
    protected int mMeasuredWidth;
    protected int mMeasuredHeight;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void updateDisplayParams();

    @Override
    public void setLayoutSize(int width, int height, boolean needClip, int adapterType) {
        mLayoutWidth = width;
        mLayoutHeight = height;
        // Starting the measured size at the layout size gives subclasses a default to adjust.
        mMeasuredWidth = width;
        mMeasuredHeight = height;
        updateDisplayParams();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until both sizes are positive, for example before any setLayoutSize, normal SurfaceView
        // measuring applies.
        if (mMeasuredWidth > 0 && mMeasuredHeight > 0) {
            setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
