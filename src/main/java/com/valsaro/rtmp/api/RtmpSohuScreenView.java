package com.valsaro.rtmp.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.valsaro.player.util.LogManager;
import com.valsaro.rtmp.player.RtmpSohuPlayer;
import com.valsaro.rtmp.widget.RtmpTextureView;

public class RtmpSohuScreenView extends RelativeLayout implements RtmpSohuPlayer.OnRtmpVideoViewBuildListener {

    private RtmpTextureView mCurrentVideoView = null; // 当前布局中显示的视频view

    private final static String TAG = "RtmpSohuScreenView";
    
    /**
     * Instantiates a new Sohu screen view.
     *
     * @param context the context
     */
    public RtmpSohuScreenView(Context context) {
        super(context);
        addValsaRoView();
    }

    /**
     * Instantiates a new Sohu screen view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public RtmpSohuScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addValsaRoView();
    }

    /**
     * Instantiates a new Sohu screen view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public RtmpSohuScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addValsaRoView();
    }

    private void addValsaRoView() {

    }

    @Override
    public void onReMoveAll() {
        
    }

    /**
     * Sets sohu video background resource.
     *
     * @param resid the resid
     */
    public void setRtmpValsaRoBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    /**
     * Sets sohu video background drawable.
     *
     * @param background the background
     */
    public void setRtmpValsaRoBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    /**
     * Sets sohu video background color.
     *
     * @param color the color
     */
    public void setRtmpValsaRoBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * On rtmp build.
     *
     * @param mRtmpVideoView the rtmp view
     */
    @Override
    public void onRtmpBuild(RtmpTextureView mRtmpVideoView) {
        LogManager.d(TAG, "getChildCount 1 = " + getChildCount());
        removeAllViews();
        LogManager.d(TAG, "getChildCount 2 = " + getChildCount());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mRtmpVideoView, params);
        LogManager.d(TAG, "getChildCount 3 = " + getChildCount());
        if (mRtmpVideoView != null) {
            mRtmpVideoView.setLayoutSize(getWidth(), getHeight());
        }
        mCurrentVideoView = mRtmpVideoView;// 记录最新的显示区域
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(mCurrentVideoView!=null){
            mCurrentVideoView.setLayoutSize(w, h);
        }else{
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
