package com.valsaro.api;

/**
 * Play statistics of the item playing: a view started, really started after loadingTime ms, a
 * heartbeat with the time played, and the end with the total time played.
 */
public interface SohuPlayerStatCallback {
    void onVV(SohuPlayerItemBuilder item);

    void onRealVV(SohuPlayerItemBuilder item, int loadingTime);

    void onHeartBeat(SohuPlayerItemBuilder item, int playTime);

    void onEnd(SohuPlayerItemBuilder item, int playTime, boolean fromUser);
}
