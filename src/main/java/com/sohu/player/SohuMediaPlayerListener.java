package com.sohu.player;

/**
 * Playback events of SohuMediaPlayer, delivered on the player's handler thread. Progress, duration,
 * stall-analysis and size events are optional.
 */
public abstract class SohuMediaPlayerListener {

    public abstract void onPrepared();

    public abstract void onComplete();

    public abstract void onBufferingStart();

    public abstract void onBufferingUpdate(int percent, int speed);

    public abstract void onErrorReport(int what, int extra);

    public abstract void onDecodeTypeChange(int decodeType);

    public abstract void onDecoderStatusReport(int statusCode, String status);

    public abstract void onFirstFrame(int decoder);

    public abstract void onDLNANewVideoUrl(String url);

    public void onUpdateDuration(int duration) {
    }

    public void onUpdatePlayPosition(int position) {
    }

    public void onCatonAnalysis(String info) {
    }

    public void onVideoSizeChanged(int width, int height) {
    }
}
