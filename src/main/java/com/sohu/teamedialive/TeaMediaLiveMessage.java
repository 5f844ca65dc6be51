package com.sohu.teamedialive;

/**
 * One captured frame queued for the live engine: type 1 PCM audio, type 2 YUV video; pts in ms.
 */
public class TeaMediaLiveMessage {
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;

    public int type;
    public byte[] buffer;
    public int len;
    public long pts;
}
