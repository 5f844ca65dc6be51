/*
 * Declares the player contract: a caller supplies a source (a path, a SofaDataSource, or a
 * SofaDataSource with SofaMediaPlayerOptions), then drives playback with prepare, start, pause,
 * seekTo and stop, adjusts it through the setters, and ends with release. The control methods
 * declare IllegalStateException, so whether a call is allowed depends on the player's current
 * state. Events come back through the nested listener interfaces. Each listener method takes the
 * player as its first argument, so one listener object can serve several players.
 */
package com.sohu.sofa.sofaplayer_java;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A media player and the events it reports.
 */
public interface IMediaPlayer {

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(SofaDataSource dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Same as setDataSource(SofaDataSource) but also passes SofaMediaPlayerOptions; it is the only
     * entry point in this interface that accepts options.
     */
    void setDataSourceWithOptions(SofaDataSource dataSource, SofaMediaPlayerOptions options)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void prepare() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    int getVideoWidth();

    int getVideoHeight();

    int changeResolution(int type, String url);

    /**
     * Like changeResolution, with an extra flag that SofaMediaPlayerOptions also carries as
     * enableCronet.
     */
    int changeResolutionWithEnableCronet(int type, String url, boolean enableCronet);

    boolean isPlaying();

    void seekTo(long timeMs) throws IllegalStateException;

    long getCurrentPosition();

    long getDuration();

    long getPlayableDuration();

    /**
     * Display aspect ratio, sample aspect ratio numerator and denominator, and rotation can be
     * polled here; OnVideoSizeChangedListener delivers the same set together in one call.
     */
    float getDisplayAspectRatio();

    int getVideoSarNum();

    int getVideoSarDen();

    int getVideoRotationDegrees();

    boolean isAutoRotate();

    void setVolumeFactor(float rate);

    void setPlayRate(float rate);

    boolean isAvailable();

    boolean isBuffering();

    boolean isSeeking();

    boolean isFindAudio();

    boolean isFindVideo();

    void forceRender();

    void setMute(boolean mute);

    void setLoop(int loop);

    void setSegments(long[] segments, int start, int end);

    void setEnableAdaptiveBitrate(boolean enable);

    void setBlind(boolean blind);

    void setCurrentResolutionType(int type);

    int getCurrentResolutionType();

    int getCurrentMediaPlayerStatus();

    double getCurrentVideoFrameTimestamp();

    String getDataSourceAndOptionsDescription();

    void cancelRecord();

    void startScreenshot(String path);

    void startScreenshotWithFixedScale(String path, int scale);

    boolean isRecording();

    void startRecord(SofaRecordParams recordParams);

    void stopRecord();

    void setEnableKugouSurround(boolean enable);

    void release();

    /**
     * Returns a SofaMediaPlayerMonitor; OnDidNetworkListener hands one over as well, together with
     * the player.
     */
    SofaMediaPlayerMonitor syncMonitor();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnStoppedListener {
        void onStopped(IMediaPlayer mp);
    }

    /**
     * Buffering is reported as a start, updates and an end. Start and update carry a percentage
     * and a byte rate, while end carries only the player.
     */
    interface OnBufferingUpdateListener {
        void onBufferingStart(IMediaPlayer mp, int percent, long bytePerSec);

        void onBufferingUpdate(IMediaPlayer mp, int percent, long bytePerSec);

        void onBufferingEnd(IMediaPlayer mp);
    }

    /**
     * The two seek events are separate callbacks, so every implementation must provide both
     * methods even if it uses only one.
     */
    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);

        void onSeekRealComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen,
                                float displayAspectRatio, int angle);
    }

    interface OnErrorListener {
        void onError(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Unlike OnErrorListener, this carries a String besides the two int codes.
     */
    interface OnInfoListener {
        void onInfo(IMediaPlayer mp, int what, int arg1, String extra);
    }

    interface OnPlayerStateChangedListener {
        void onPlayerStateChanged(IMediaPlayer mp, int oldState, int newState);
    }

    interface OnFirstVideoFrameRenderedListener {
        void onFirstVideoFrameRendered(IMediaPlayer mp);
    }

    interface OnDidNetworkListener {
        void onDidNetwork(IMediaPlayer mp, SofaMediaPlayerMonitor monitor);
    }

    interface OnVideoCodecCreatedListener {
        void onVideoCodecCreated(IMediaPlayer mp);
    }

    interface OnAudioCodecCreatedListener {
        void onAudioCodecCreated(IMediaPlayer mp);
    }
}
