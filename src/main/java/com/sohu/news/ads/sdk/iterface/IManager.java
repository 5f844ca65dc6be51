package com.sohu.news.ads.sdk.iterface;

import com.sohu.news.ads.sdk.model.AdsResponse;

import java.util.ArrayList;

/**
 * Plays loaded video ads on the host's player.
 */
public interface IManager {
    /** Starts the first ad; reports false when there is nothing to play. */
    boolean start();

    /** The host's player finished the current ad: play the next one; false when none is left. */
    boolean playNext();

    /** Reports the play-time trackings due at the player's current position. */
    void onProgress();

    /** The ad was clicked: reports the click and returns its landing address (may be empty). */
    String onClick();

    ArrayList<AdsResponse> getAds();

    void destroy();
}
