/*
 * Fills the gaps between coarse playback position reports by advancing the bar one unit at a time
 * on a Handler timer. Each setSmoothProgress call may first resynchronise the bar to the reported
 * position, then cancels any pending tick and starts a new chain that stops once progress passes
 * the given ceiling. stopSmoothProgress halts the chain and can force the next call to
 * resynchronise, and detaching from the window cancels pending ticks.
 */
package com.sohu.kan.controllers.video;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.sohu.kan.common.utils.LogUtils;

/**
 * 播放进度条平滑进行
 *
 */
public class VideoSmoothSeekBar extends SeekBar {

    private static final String TAG = "VideoSmoothSeekBar";

    private int mProgress;
    private int mCurrentMax;
    private int mUpdateTimeMills;

    private Handler mHandler;
    private Runnable mUpdateProgressRunnable;

    private boolean mNeedSyncProgress = false;

    public VideoSmoothSeekBar(Context context) {
        super(context);
        init();
    }

    public VideoSmoothSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSmoothSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LogUtils.d(TAG, "init");
        // The Handler binds to the looper of the thread that constructs the view, so ticks and
        // setProgress run on that thread.
        mHandler = new Handler();
    }

    /**
     * 为了让进度条更加平滑
     *
     * @param current
     * @param currentMax
     */
    public void setSmoothProgress(int current, int currentMax, int updateTimeMills) {
        LogUtils.d(TAG, "=============setSmoothProgress============");
        LogUtils.d(TAG, "current: " + current);
        LogUtils.d(TAG, "currentMax: " + currentMax);
        LogUtils.d(TAG, "progress: " + mProgress);
        mProgress = getProgress();
        // mProgress < current，进度落后，直接跳到当前值
        // mProgress == getMax()，到了尽头，重新开始
        // mNeedSyncProgress同步进度调用了
        // 与当前值相差过大时也直接同步
        if (mProgress < current
                || mProgress == getMax()
                || mNeedSyncProgress
                || Math.abs(current - mProgress) > 25) {
            mNeedSyncProgress = false;

            // Example: with the bar at 40 and a report of 30, the bar is not behind and only 10
            // apart, so it keeps 40 and ticks on from there. With the bar at 30 and a report of
            // 35, it is behind, so it jumps to 35.
            mProgress = current;
            setProgress(mProgress);
        }

        // 先关闭
        mHandler.removeCallbacksAndMessages(null);

        // 再开启
        mUpdateTimeMills = updateTimeMills;

        // Ticks stop once progress would exceed this value, so it caps how far the bar can run
        // ahead of the last report.
        mCurrentMax = currentMax;

        mUpdateProgressRunnable = new UpdateProgressRunnable();

        mHandler.postDelayed(mUpdateProgressRunnable, mUpdateTimeMills);
    }

    /**
     * 同步|不同步，关闭
     *
     * @param needSyncProgress
     */
    public void stopSmoothProgress(boolean needSyncProgress) {
        // A true flag makes the next setSmoothProgress jump straight to the reported position,
        // whatever the distance.
        mNeedSyncProgress = needSyncProgress;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(TAG, "onDetachedFromWindow");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private class UpdateProgressRunnable implements Runnable {

        @Override
        public void run() {
            mProgress++;

            if (mProgress > mCurrentMax) {
                mHandler.removeCallbacksAndMessages(null);
            } else {
                setProgress(mProgress);
                mHandler.postDelayed(mUpdateProgressRunnable, mUpdateTimeMills);
            }
        }
    }
}
