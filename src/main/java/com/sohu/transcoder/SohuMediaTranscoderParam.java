package com.sohu.transcoder;

/**
 * Settings of a hardware transcode run, read by the native transcoder.
 */
public class SohuMediaTranscoderParam {
    public String srcPath;
    public String dstPath;
    public int targetVideoWidth;
    public int targetVideoHeight;
    public int targetVideoFps;
    public int targetVideoRate;
    public int audioChannels;
    public int audioSampleRate;
    /** key frame interval in seconds */
    public int i_interval;
    public int useVideoESDetector;
    public int useHardware;
}
