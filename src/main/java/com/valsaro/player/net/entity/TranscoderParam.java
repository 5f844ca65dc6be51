/*
 * Holds one set of transcoding settings: an availability flag, an integer bitrate and frame rate,
 * and a ratio kept as a string. These default to false, 0, 0 and null.
 */
package com.valsaro.player.net.entity;

public class TranscoderParam {

    private static final String TAG = "TranscoderParam";

    private boolean available;
    private int bitrate;
    private int fps;
    /**
     * Stored as given. No format is parsed or checked here.
     */
    private String ratio;

    public int getBitrate() {
        return bitrate;
    }

    public int getFps() {
        return fps;
    }

    public String getRatio() {
        return ratio;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }
}
