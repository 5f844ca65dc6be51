/*
 * Base for IMediaPlayer implementations: it stores one listener per event kind and gives
 * subclasses protected notify methods to fire them. A subclass calls a notify method when its
 * engine reports the event; the method checks its listener and, if set, calls it with this player
 * as the source. Events that have no listener type here, from url-open down to dropped frames,
 * only become debug lines in logcat. Setters and notify methods are final, so subclasses cannot
 * change this routing.
 */
package com.sohu.sofa.sofaplayer_java;

import android.os.Bundle;
import android.util.Log;

/**
 * Keeps the listeners of an IMediaPlayer and hands each event to its listener; events nobody
 * listens for are logged.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private static final String TAG = "AbstractMediaPlayer";

    /**
     * Each field holds at most one listener; null means none, and the matching notify call then
     * does nothing. The fields are neither volatile nor guarded by a lock.
     */
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnStoppedListener mOnStoppedListener;
    /**
     * One listener takes buffering start, update and end.
     */
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnPlayerStateChangedListener mOnPlayerStateChangedListener;
    private OnFirstVideoFrameRenderedListener mOnFirstVideoFrameRenderedListener;
    private OnDidNetworkListener mOnDidNetworkListener;
    private OnVideoCodecCreatedListener mOnVideoCodecCreatedListener;
    private OnAudioCodecCreatedListener mOnAudioCodecCreatedListener;

    /**
     * Replaces any earlier listener; passing null removes it. Every setter below works the same
     * way.
     */
    public final void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public final void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public final void setOnStoppedListener(OnStoppedListener listener) {
        mOnStoppedListener = listener;
    }

    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public final void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public final void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public final void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        mOnPlayerStateChangedListener = listener;
    }

    public final void setOnFirstVideoFrameRenderedListener(OnFirstVideoFrameRenderedListener listener) {
        mOnFirstVideoFrameRenderedListener = listener;
    }

    public final void setOnDidNetworkListener(OnDidNetworkListener listener) {
        mOnDidNetworkListener = listener;
    }

    public final void setOnVideoCodecCreatedListener(OnVideoCodecCreatedListener listener) {
        mOnVideoCodecCreatedListener = listener;
    }

    public final void setOnAudioCodecCreatedListener(OnAudioCodecCreatedListener listener) {
        mOnAudioCodecCreatedListener = listener;
    }

    /**
     * Passing this lets one listener object tell apart several players it is attached to.
     */
    protected final void notifyOnPrepared() {
        if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(this);
    }

    protected final void notifyOnCompletion() {
        if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(this);
    }

    /**
     * notifyOnStoped fires OnStoppedListener.onStopped.
     */
    protected final void notifyOnStoped() {
        if (mOnStoppedListener != null) mOnStoppedListener.onStopped(this);
    }

    /**
     * Start takes bytePerSec as an int while update takes a long, so a long value must be narrowed
     * for this call.
     */
    protected final void notifyOnBufferingStart(int percent, int bytePerSec) {
        if (mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingStart(this, percent, bytePerSec);
    }

    protected final void notifyOnBufferingUpdate(int percent, long bytePerSec) {
        if (mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingUpdate(this, percent, bytePerSec);
    }

    protected final void notifyOnBufferingEnd() {
        if (mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingEnd(this);
    }

    protected final void notifyOnSeekComplete() {
        if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(this);
    }

    /**
     * Same listener as notifyOnSeekComplete but a separate callback, onSeekRealComplete, so the
     * two events stay distinguishable.
     */
    protected final void notifyOnSeekRealComplete() {
        if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekRealComplete(this);
    }

    /**
     * All six values pass through unchanged; nothing here derives ratio from the other values, so
     * the subclass must supply it.
     */
    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen, float ratio, int angle) {
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen, ratio, angle);
        }
    }

    /**
     * what and extra reach the listener unchanged; nothing here stops playback or changes state on
     * an error.
     */
    protected final void notifyOnError(int what, int extra) {
        if (mOnErrorListener != null) mOnErrorListener.onError(this, what, extra);
    }

    /**
     * what, arg1 and extra pass through uninterpreted.
     */
    protected final void notifyOnInfo(int what, int arg1, String extra) {
        if (mOnInfoListener != null) mOnInfoListener.onInfo(this, what, arg1, extra);
    }

    /**
     * Both states are forwarded as given; no transition is checked here.
     */
    protected final void notifyOnPlayerStateChanged(int oldState, int newState) {
        if (mOnPlayerStateChangedListener != null) mOnPlayerStateChangedListener.onPlayerStateChanged(this, oldState, newState);
    }

    /**
     * Fires once per call; nothing here prevents the subclass from reporting the first frame
     * repeatedly.
     */
    protected final void notifyOnFirstVideoFrameRendered() {
        if (mOnFirstVideoFrameRenderedListener != null) mOnFirstVideoFrameRenderedListener.onFirstVideoFrameRendered(this);
    }

    protected final void notifyOnDidNetwork(SofaMediaPlayerMonitor monitor) {
        if (mOnDidNetworkListener != null) mOnDidNetworkListener.onDidNetwork(this, monitor);
    }

    protected final void notifyOnVideoCodecCreated() {
        if (mOnVideoCodecCreatedListener != null) mOnVideoCodecCreatedListener.onVideoCodecCreated(this);
    }

    /**
     * Video and audio codec creation go to two separate listeners.
     */
    protected final void notifyOnAudioCodecCreated() {
        if (mOnAudioCodecCreatedListener != null) mOnAudioCodecCreatedListener.onAudioCodecCreated(this);
    }

    /**
     * From here down no listener exists; each event only writes a debug line. String concatenation
     * turns a null args Bundle into the text null.
     */
    protected final void notifyOnUrlWillOpen(int what, Bundle args) {
        log("url will open " + what + " " + args);
    }

    protected final void notifyOnScreenshotStart() {
        log("screenshot start");
    }

    /**
     * The log line puts result before path.
     */
    protected final void notifyOnScreenshotComplete(String path, int result) {
        log("screenshot complete " + result + " " + path);
    }

    protected final void notifyOnLoopOnceCompletion() {
        log("loop once completion");
    }

    protected final void notifyOnChangeResolutionStart(int type) {
        log("change resolution start " + type);
    }

    protected final void notifyOnChangeResolutionCompletion(int type, int result) {
        log("change resolution completion " + type + " " + result);
    }

    /**
     * Note the lowercase on in this name; callers must match it exactly.
     */
    protected final void notifyonChangeResolutionVideoFlushFromKeyFrame(int type) {
        log("change resolution flushed from key frame " + type);
    }

    protected final void notifyOnFirstAudioFrameRendered() {
        log("first audio frame rendered");
    }

    /**
     * playableDuration is logged as a raw number with no unit conversion.
     */
    protected final void notifyPlayableDurationUpdate(long playableDuration) {
        log("playable duration " + playableDuration);
    }

    protected final void notifyOnMediaRecoveryStart(int reason) {
        log("media recovery start " + reason);
    }

    protected final void notifyOnMediaRecoveryEnd() {
        log("media recovery end");
    }

    protected final void notifyOnRecordStart() {
        log("record start");
    }

    protected final void notifyOnRecordCancel() {
        log("record cancel");
    }

    protected final void notifyOnRecordComplete() {
        log("record complete");
    }

    /**
     * error is logged as a number only; no listener can react to it.
     */
    protected final void notifyOnRecordError(int error) {
        log("record error " + error);
    }

    protected final void notifyOnPlaySummaryReport(String summary) {
        log("play summary " + summary);
    }

    /**
     * The method name says Cornet while the log text says cronet; search logcat for the latter.
     */
    protected final void notifyOnDidCornetNetwork(String info) {
        log("cronet network " + info);
    }

    protected final void notifyOnAdaptiveBitrateCanChange(int type) {
        log("adaptive bitrate can change " + type);
    }

    protected final void notifyOnVideoDropFrame(String info) {
        log("video drop frame " + info);
    }

    /**
     * Calls Log.d under one TAG with no level check of its own, unlike NetMntLogUtils.d.
     */
    private static void log(String event) {
        Log.d(TAG, event);
    }
}
