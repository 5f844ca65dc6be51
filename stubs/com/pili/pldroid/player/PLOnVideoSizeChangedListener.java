// Stand-in for Qiniu PLDroidPlayer (not served by any registry): the size of the video.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {

    void onVideoSizeChanged(int width, int height);
}
