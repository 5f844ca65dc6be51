/*
 * A RelativeLayout that holds one video display view at a time and keeps it sized to this
 * container. The player side hands views in through onBuild, which removes any previous child,
 * centers the new one at full size and pushes the cached size and fit settings to it; onUnBuild
 * removes it again. onBuild, onSizeChanged and setAdapterType cache the last positive width and
 * height, and setLayoutSize is pushed to the current view only once both are known. setNeedClip
 * only stores its flag, so it takes effect at the next size push.
 */
package com.valsaro.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsaro.player.playermanager.PlayEvent;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.widget.SohuDisPlayView;
import com.valsaro.player.widget.SohuScreenChange;
import com.valsaro.player.widget.SystemVideoView;

public final class SohuScreenView extends RelativeLayout implements PlayEvent.OnVideoViewBuildListener {

    private static final String TAG = "SohuScreenView";

    /**
     * The attached display view: null before the first onBuild and after onUnBuild, and checked
     * before the size pushes in onSizeChanged and setAdapterType.
     */
    private SohuDisPlayView mCurrentVideoView = null;

    /**
     * Starts as ADAPTER_TYPE_NORMAL; only setAdapterType changes it, and only to 1, 2 or 3.
     */
    private int mAdapterType = 1;

    private boolean mNeedClip = false;//是否需要裁剪视频

    /**
     * mWidth and mHeight hold the last positive size seen, so a zero reading during relayout never
     * erases a known size; while either is still zero, setLayoutSize is not called.
     */
    private int mWidth = 0;

    private int mHeight = 0;

    /**
     * 适应类型：正常
     */
    public static final int ADAPTER_TYPE_NORMAL = 1;

    /**
     * 适应类型：裁剪
     */
    public static final int ADAPTER_TYPE_CLIP = 2;

    /**
     * 适应类型：全屏填充
     */
    public static final int ADAPTER_TYPE_FULL = 3;

    public SohuScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogManager.d(TAG, "SohuScreenView(Context context, AttributeSet attrs) ? " + this);
    }

    public SohuScreenView(Context context) {
        super(context);
        LogManager.d(TAG, "SohuScreenView(Context context) ? " + this);
    }

    public SohuScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogManager.d(TAG, "SohuScreenView(context, attrs, defStyle) ? " + this);
    }

    // 构建系统播放视图，并在surface创建时记录其尺寸
    private void addValsaRoView() {
        Log.d(TAG, "addSohuVideoView()~~");
        // When the surface is created, the callback records the view's height and then its width
        // in the shared screen-change singleton; the other two callbacks do nothing.
        final SystemVideoView videoView = new SystemVideoView(getContext());
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                SohuScreenChange.getInstance().setmScreen(videoView.getHeight(), videoView.getWidth());
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // onBuild attaches the view before it is hidden, so it enters the layout with GONE
        // visibility.
        onBuild(videoView);
        videoView.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        LogManager.d(TAG, "onAttachedToWindow this ? " + this);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        LogManager.d(TAG, "onDetachedFromWindow this ? " + this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onBuild(final SohuDisPlayView sohuDisPlayView) {

        LogManager.d(TAG, "onBuild this ? " + this);
        LogManager.d(TAG, "onBuild, SohuDisPlayView ? " + sohuDisPlayView);

        // Removing every child first keeps at most one display view in this layout.
        removeAllViews();

        LogManager.d(TAG, "onBuild, sohuDisPlayView not instanceof SohuVrView!");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The cast requires the display view to also be an Android View; any other implementation
        // fails here with ClassCastException.
        addView((View) sohuDisPlayView, lp);
        mCurrentVideoView = sohuDisPlayView;

        // getWidth and getHeight read zero before the first layout, so the cached size is used
        // instead: after onSizeChanged(1080, 608), a later onBuild whose width reads 0 still
        // pushes 1080x608.
        int width = getWidth();
        int height = getHeight();

        if (width > 0) {
            mWidth = width;
        }
        if (height > 0) {
            mHeight = height;
        }

        if (sohuDisPlayView != null && mWidth > 0 && mHeight > 0) {
            sohuDisPlayView.setLayoutSize(mWidth, mHeight, mNeedClip, mAdapterType);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        LogManager.d(TAG, "onLayout this ? " + this);
        LogManager.d(TAG, "onLayout, " + "l:" + l + ", t:" + t + ", r:" + r + ", b:" + b);
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogManager.d(TAG, "onSizeChanged, w:" + w + ", h:"
                + h + ", oldw:" + oldw + ", oldh:" + oldh);

        // Non-positive sizes are ignored, so a change to 0x0 keeps the previous size for the next
        // push.
        if (w > 0) mWidth = w;
        if (h > 0) mHeight = h;

        if (mCurrentVideoView != null) {
            if (mWidth > 0 && mHeight > 0) {
                mCurrentVideoView.setLayoutSize(mWidth, mHeight, mNeedClip, mAdapterType);
            }
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogManager.d(TAG, "onMeasure, widthMeasureSpec:" + widthMeasureSpec + ", heightMeasureSpec:" + heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onViewAdded(View child) {
        LogManager.d(TAG, "onViewAdded this ? " + this);
        LogManager.d(TAG, "onViewAdded child ? " + child);
        super.onViewAdded(child);
    }

    @Override
    public void onUnBuild() {
        LogManager.d(TAG, "onUnBuild this" + this);
        // The children are removed and the reference to the last display view is released.
        removeAllViews();
        mCurrentVideoView = null;
    }

    /**
     * 设置背景颜色
     *
     * @param color 颜色
     */
    public void setValsaRoBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * 设置背景图片
     *
     * @param resid 资源id
     */
    public void setValsaRoBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    /**
     * 设置背景图片
     *
     * @param background 背景图片
     */
    public void setValsaRoBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    /**
     * 以播放视频的比例为依据，设置是否裁剪
     *
     * @param value true代表裁剪，false代表不裁剪
     */

    public void setNeedClip(boolean value) {
        mNeedClip = value;
    }

    /**
     * 已整合成{@link SohuScreenView#setAdapterType(int type)}，此方法不再生效
     *
     * @param value true代表自适应，false代表非自适应
     */

    public void setAdaptWidth(boolean value) {
    }

    /**
     * 以播放视频的比例为依据，设置适应模式类型。
     *
     * @param type 有以下三种：
     *             {@link SohuScreenView#ADAPTER_TYPE_NORMAL}
     *             {@link SohuScreenView#ADAPTER_TYPE_CLIP}
     *             {@link SohuScreenView#ADAPTER_TYPE_FULL}
     *             非以上适应类型时不做修改并返回false
     * @return 是否设置成功
     * @see {@link SohuScreenView#ADAPTER_TYPE_NORMAL}
     * @see {@link SohuScreenView#ADAPTER_TYPE_CLIP}
     * @see {@link SohuScreenView#ADAPTER_TYPE_FULL}
     */
    public boolean setAdapterType(int type) {

        //校验参数错误日志
        if (type < ADAPTER_TYPE_NORMAL || type > ADAPTER_TYPE_FULL) {
            // Values outside 1..3, such as 0 or 4, are logged and rejected with false, leaving the
            // current type and the view untouched.
            LogManager.d(TAG, "setAdapterType(), but adapterType=" + type);
            return false;
        }

        mAdapterType = type;

        // Refreshes the cached size from the current layout before pushing, so the new type
        // applies at once when a size is known; otherwise it waits for onBuild or onSizeChanged.
        int width = getWidth();
        int height = getHeight();

        if (width > 0) {
            mWidth = width;
        }
        if (height > 0) {
            mHeight = height;
        }

        if (mCurrentVideoView != null && mWidth > 0 && mHeight > 0) {
            mCurrentVideoView.setLayoutSize(mWidth, mHeight, mNeedClip, mAdapterType);
        }
        return true;
    }

    /**
     * 获取适配类型
     */
    public int getAdapterType() {
        return mAdapterType;
    }

}
