// Stand-in for Qiniu PLDroidPlayer (not served by any registry): the end of playback.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {

    void onCompletion();
}
