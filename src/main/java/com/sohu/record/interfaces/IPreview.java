package com.sohu.record.interfaces;

import com.sohu.record.callback.IPlayCallback;

/**
 * Preview playback of a video being edited; times in milliseconds, volumes in percent.
 */
public interface IPreview {
    void startPreview();

    void stopPreview();

    void resumePlay();

    void seekTo(long time, boolean continuePlay);

    long getPlayPosition();

    void setPlayStartTime(long time);

    void setPlayEndTime(long time);

    void setLoopPlay(boolean loop);

    void setAudioVolume(int volume);

    void setMusicVolume(int volume);

    void setPlayListener(IPlayCallback listener);
}
