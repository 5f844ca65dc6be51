// Stand-in for Qiniu PLDroidPlayer (not served by any registry): how much of the stream is buffered, in percent.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {

    void onBufferingUpdate(int percent);
}
