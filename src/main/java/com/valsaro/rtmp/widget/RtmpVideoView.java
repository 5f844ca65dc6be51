/*
 * A base SurfaceView that holds a layout area and a fitted video size, and turns them into a
 * measurement and a centred placement. setLayoutSize and onSizeChanged both call the subclass's
 * updateDisplayParams, which in RtmpValsaRoView fills mMeasuredWidth/mMeasuredHeight. onMeasure
 * reports that size and onLayout centres it in the layout area.
 */
package com.valsaro.rtmp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 视频播放基类，负责维护SurfaceView的转屏和改变大小.
 */
public abstract class RtmpVideoView extends SurfaceView {
    /**
     * This field is assigned by subclasses; nothing in this class sets or reads it.
     */
    protected SurfaceHolder mSurfaceHolder;

    // 系统测量的SurfaceView的大小
    protected int mMeasuredWidth = 0;
    /**
     * If either value in this pair is zero, onMeasure falls back to SurfaceView's own measurement.
     */
    protected int mMeasuredHeight = 0;
    
    // 系统布局后SurfaceView的大小
    protected int mLayoutWidth = 0;
    /**
     * Only setLayoutSize writes these values; the view's own size from onSizeChanged is not copied
     * into them.
     */
    protected int mLayoutHeight = 0;

    public RtmpVideoView(Context context) {
        super(context);
    }

    public RtmpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtmpVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置SurfaceView的大小.此方法在SurfaceView大小改变时调用.
     *  
     * @param w 宽度
     * @param h 高度
     */
    public final void setLayoutSize(int w, int h) {
        mLayoutWidth = w;
        mLayoutHeight = h;

        updateDisplayParams();
    }

    @Override 
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateDisplayParams();
    }

    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (0 < mMeasuredWidth && 0 < mMeasuredHeight) {
            setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed && 0 < mLayoutWidth && 0 < mLayoutHeight &&  0 < mMeasuredWidth && 0 < mMeasuredHeight
            && mLayoutWidth >= mMeasuredWidth && mLayoutHeight >= mMeasuredHeight) {
            // Each offset is half of the spare space, and integer division drops an odd pixel; for
            // example, 1920-607 = 1313 gives an offset of 656.
            int l = (mLayoutWidth - mMeasuredWidth) / 2;
            int t = (mLayoutHeight - mMeasuredHeight) / 2;

            layout(l, t, mLayoutWidth - l, mLayoutHeight - t);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * 视频大小改变时需更新显示参数.
     */
    protected abstract void updateDisplayParams();
}
