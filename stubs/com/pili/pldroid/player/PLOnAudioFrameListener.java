// Stand-in for Qiniu PLDroidPlayer (not served by any registry): every decoded audio frame.
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {

    void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int dataWidth, long ts);
}
