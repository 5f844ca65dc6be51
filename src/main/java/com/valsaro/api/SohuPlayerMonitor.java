/*
 * Default player event callbacks that write each event to the debug log and do nothing else. The
 * methods are public and the class is not final, so a caller can subclass it and override only the
 * events it needs while the rest keep logging. The two onLoadFail overloads and the two
 * onBuffering overloads are separate methods, so overriding one leaves the other still logging.
 */
package com.valsaro.api;

import com.valsaro.player.util.LogManager;

public class SohuPlayerMonitor {

    public static final String TAG = "SohuPlayerMonitor";

    /**
     * 播放准备中
     */
    public void onPreparing() {
        LogManager.d(TAG, "onPreparing");
    }

    /**
     * 播放准备完成
     */
    public void onPrepared() {
        LogManager.d(TAG, "onPrepared");
    }

    /**
     * 加载视频成功
     */
    public void onLoadSuccess() {
        LogManager.d(TAG, "onLoadSuccess");
    }

    public void onLoadFail(SohuPlayerLoadFailure failure) {
        LogManager.d(TAG, "onLoadFail:" + failure);
    }

    /**
     * Logs the failure and the error code; the item argument is not logged.
     */
    public void onLoadFail(SohuPlayerLoadFailure failure, SohuPlayerItemBuilder item, int errorCode) {
        LogManager.d(TAG, "onLoadFail:" + failure + ", errorCode=" + errorCode);
    }

    /**
     * @param isHardware 是否是硬解状态
     * @param action     变化的action
     * @param reason     变化的原因
     */
    public void onDecodeChanged(boolean isHardware, int action, int reason) {
        LogManager.d(TAG, "onDecodeChanged isHardware:" + isHardware + ", action:" + action + ",reason:" + reason);
    }

    public void onDefinitionChanged() {
        LogManager.d(TAG, "onDefinitionChanged");
    }

    public void onSkipHeader() {
        LogManager.d(TAG, "onSkipHeader");
    }

    public void onSkipTail() {
        LogManager.d(TAG, "onSkipTail");
    }

    public void onPausedAdvertShown() {
        LogManager.d(TAG, "onPausedAdvertShown");
    }

    public void onStartLoading() {
        LogManager.d(TAG, "onStartLoading");
    }

    public void onAppPlayStart() {
        LogManager.d(TAG, "onAppPlayStart");
    }

    public void onAppPlayOver() {
        LogManager.d(TAG, "onAppPlayOver");
    }

    /**
     * 播放项变化时回调
     *
     * @param item  播放的builder
     * @param index 当前播放的视频的索引
     */
    public void onPlayItemChanged(SohuPlayerItemBuilder item, int index) {
        // item must not be null, because toString is called on it directly.
        LogManager.d(TAG, "onPlayItemChanged:[index][" + index + "]" + item.toString());
    }

    public void onStop() {
        LogManager.d(TAG, "onStop");
    }

    public void onPlay() {
        LogManager.d(TAG, "onPlay");
    }

    public void onSingleTap() {
        LogManager.d(TAG, "onSingleTap");
    }

    public void onDoubleTap() {
        LogManager.d(TAG, "onDoubleTap");
    }

    public void onPause() {
        LogManager.d(TAG, "onPause");
    }

    public void onBuglyReport(String reportInfo) {
        // Logs under the label reportInfo rather than the method name, so search the log for that
        // label.
        LogManager.d(TAG, "reportInfo:" + reportInfo);
    }

    public void onPreviousNextStateChange(boolean hasPrevious, boolean hasNext) {
        LogManager.d(TAG, "onPreviousNextStateChange:previous=" + hasPrevious + ",next:" + hasNext);
    }

    /**
     * 当前视频预加载的时间点
     *
     * @param msec 预加载的时间点
     */
    public void onCacheProgressUpdated(int msec) {
        LogManager.d(TAG, "onCacheProgressUpdated: cachePosition:" + msec);
    }

    public void onError(SohuPlayerError error) {
        LogManager.d(TAG, "onError:" + error);
    }

    public void onBuffering(int bufferingType, int bufferingSpeed) {
        // Both values are logged as raw integers, exactly as received.
        LogManager.d(TAG, "onBuffering:" + bufferingType + ", speed:" + bufferingSpeed);
    }

    public void onBuffering(int bufferingType) {
        LogManager.d(TAG, "onBuffering:" + bufferingType);
    }

    public void onBufferCompleted() {
        LogManager.d(TAG, "onBufferCompleted");
    }

    public void onComplete() {
        LogManager.d(TAG, "onComplete");
    }

    public void onPlayOver(SohuPlayerItemBuilder item) {
        // Logs only the event name; the finished item is ignored.
        LogManager.d(TAG, "onPlayOver");
    }

    /**
     * Unlike the other callbacks it writes no log line, so progress updates leave no trace unless
     * a subclass overrides it.
     */
    public void onProgressUpdated(int timeMsec, int remainTimeMsec) {
    }

    public void onDisplay() {
        LogManager.d(TAG, "onDisplay");
    }

}
