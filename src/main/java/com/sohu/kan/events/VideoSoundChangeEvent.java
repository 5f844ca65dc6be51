/*
 * Records where a sound-mode change came from, FEED or FULL_SCREEN; the value is not checked.
 */
package com.sohu.kan.events;

/**
 * 视频静音模式变换事件
 */

public class VideoSoundChangeEvent {
    public static final int FEED = 1;
    public static final int FULL_SCREEN = 2;
    public int from;

    public VideoSoundChangeEvent(int from) {
        this.from = from;
    }
}
