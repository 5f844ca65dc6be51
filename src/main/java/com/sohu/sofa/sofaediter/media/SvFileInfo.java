package com.sohu.sofa.sofaediter.media;

/**
 * Stream facts of a media file: size, duration (ms), frame rate, rotation, bit rate (bits/s) and
 * codec types (1 for H.264 video and AAC audio, 0 for other codecs, -1 when the track is missing).
 */
public class SvFileInfo {
    public int width;
    public int height;
    public long duration;
    public double frameRate;
    public int rotate;
    public long dataRate;
    public int videoCodecType = -1;
    public int audioCodecType = -1;
}
