/*
 * Wraps a streaming AudioTrack that echoes recorded PCM. Construct it with the recording format,
 * call init to create and start the track, feed bytes through playAudioTrack, and finish with
 * release. Writes made before init or after release are dropped.
 */
package com.sohu.teamedialive;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the microphone's PCM back (to a headset) while recording.
 */
public class TeaAudioTrack {
    private final int sampleRate;
    private final int channelConfig;
    private final int audioFormat;
    private AudioTrack track;

    /**
     * channelConfig is the recording's input channel setting; the matching output layout is used.
     */
    public TeaAudioTrack(int sampleRate, int channelConfig, int audioFormat) {
        this.sampleRate = sampleRate;
        // Any input setting other than CHANNEL_IN_STEREO, for example CHANNEL_IN_MONO, maps to
        // mono output.
        this.channelConfig = channelConfig == AudioFormat.CHANNEL_IN_STEREO
                ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        this.audioFormat = audioFormat;
    }

    public void init() {
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // The buffer is at least 4096 bytes even when the reported minimum is smaller. A negative
        // error code from getMinBufferSize is also lifted to 4096 by max.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
                Math.max(bufferSize, 4096), AudioTrack.MODE_STREAM);
        track.play();
    }

    public void playAudioTrack(byte[] data, int size) {
        if (track != null) {
            // Size counts bytes taken from offset 0 of data; in stream mode this write blocks
            // until the track accepts them.
            track.write(data, 0, size);
        }
    }

    public void release() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }
}
