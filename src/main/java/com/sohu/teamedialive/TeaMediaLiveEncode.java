package com.sohu.teamedialive;

/**
 * A video encoder of the live engine that TeaMediaLive restarts periodically on devices whose
 * codec stalls.
 */
public interface TeaMediaLiveEncode {
    void restart();
}
