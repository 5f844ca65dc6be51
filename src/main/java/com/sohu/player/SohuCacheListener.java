package com.sohu.player;

/**
 * Told which cache the native player plays from (type) and for which file.
 */
public interface SohuCacheListener {
    void onSohuCache(int type, String path);
}
