package com.sohu.teamedialive;

/**
 * Native muxer of the live engine: writes its encoded audio and video into the recording file.
 * Used only when the engine's library has loaded.
 */
public class TeaMediaMuxer {

    public static native int init(String path, int videoWidth, int videoHeight, int frameRate, int sampleRate, int channels);

    public static native int writeSampleAudioData(byte[] data, int len);

    public static native int writeSampleVideoData(byte[] data, int len, long pts);
}
