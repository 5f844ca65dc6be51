// Stand-in for Qiniu PLDroidPlayer (not served by any registry): player events, such as buffering starting and ending.
package com.pili.pldroid.player;

public interface PLOnInfoListener {

    void onInfo(int what, int extra);
}
