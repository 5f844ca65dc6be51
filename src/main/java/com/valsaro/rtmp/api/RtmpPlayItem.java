package com.valsaro.rtmp.api;

/**
 * A live stream to play: its rtmp address, and whether the picture fills the screen (adapted) or
 * keeps its ratio.
 */
public class RtmpPlayItem {
    private final String rtmpUrl;
    private final boolean adaptScreen;

    public RtmpPlayItem(String rtmpUrl, boolean adaptScreen) {
        this.rtmpUrl = rtmpUrl;
        this.adaptScreen = adaptScreen;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public boolean isAdaptScreen() {
        return adaptScreen;
    }
}
