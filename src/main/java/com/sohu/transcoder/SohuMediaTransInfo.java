package com.sohu.transcoder;

/**
 * What the native transcoder hands SohuMediaCodecTranscoder.Setup: source and target video, times
 * in 90 kHz ticks, frame rates in thousandths of a frame per second, and the native delegate that
 * receives the encoded data.
 */
public class SohuMediaTransInfo {
    public long delegate;
    public int srcWidth;
    public int srcHeight;
    public int srcRotate;
    /** 1 for HEVC sources, otherwise H.264 */
    public int srcCodecType;
    public int srcFps;
    public byte[] sps;
    public int dstWidth;
    public int dstHeight;
    public int dstFps;
    public int dstBitRate;
    public long startTime;
    public long duration;
}
