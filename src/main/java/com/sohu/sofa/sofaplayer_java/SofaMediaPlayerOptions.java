/*
 * Holds the playback settings as private fields. defaultOptions gives a fresh instance with
 * renderType 100 and every other field at its Java default, 0 or false. Callers then flip
 * individual settings through the setters before passing the object along with a data source. Only
 * renderType, enableCronet and mediacodecAutoRotate can be read back from Java.
 */
package com.sohu.sofa.sofaplayer_java;

/**
 * Playback options handed to the native player with the data source. Field names are read by the
 * native side.
 */
public class SofaMediaPlayerOptions {
    /** render type of the default surface output */
    public static final int RENDER_TYPE_SURFACE = 100;

    /**
     * Starts at RENDER_TYPE_SURFACE and this class has no setter for it, so every instance reports
     * 100.
     */
    private int renderType = RENDER_TYPE_SURFACE;
    private long maxBufferSize;
    private boolean mediacodecAllVideos;
    private boolean mediacodecAutoRotate;
    private boolean mediacodecSync;
    private boolean enableAccurateSeek;
    private boolean keepLastVideoGop;
    /**
     * This class has no setter for this field, so from Java it stays false.
     */
    private boolean enableCronet;
    private boolean blind;
    private boolean mute;
    private int loop;

    /**
     * Each call builds a new object, so changes made to one instance never show up in another.
     */
    public static SofaMediaPlayerOptions defaultOptions() {
        return new SofaMediaPlayerOptions();
    }

    public int getRenderType() {
        return renderType;
    }

    public boolean isEnableCronet() {
        return enableCronet;
    }

    public boolean isMediacodecAutoRotate() {
        return mediacodecAutoRotate;
    }

    public void setMaxBufferSize(long maxBufferSize) {
        this.maxBufferSize = maxBufferSize;
    }

    public void setMediacodecAllVideos(boolean mediacodecAllVideos) {
        this.mediacodecAllVideos = mediacodecAllVideos;
    }

    public void setMediacodecAutoRotate(boolean mediacodecAutoRotate) {
        this.mediacodecAutoRotate = mediacodecAutoRotate;
    }

    public void setMediacodecSync(boolean mediacodecSync) {
        this.mediacodecSync = mediacodecSync;
    }

    public void setEnableAccurateSeek(boolean enableAccurateSeek) {
        this.enableAccurateSeek = enableAccurateSeek;
    }

    public void setKeepLastVideoGop(boolean keepLastVideoGop) {
        this.keepLastVideoGop = keepLastVideoGop;
    }

    public void setBlind(boolean blind) {
        this.blind = blind;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }
}
