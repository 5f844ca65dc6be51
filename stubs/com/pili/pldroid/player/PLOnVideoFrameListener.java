// Stand-in for Qiniu PLDroidPlayer (not served by any registry): every decoded video frame.
package com.pili.pldroid.player;

public interface PLOnVideoFrameListener {

    void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
}
