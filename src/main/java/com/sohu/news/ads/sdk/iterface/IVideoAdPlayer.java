package com.sohu.news.ads.sdk.iterface;

/**
 * The host's player the video ads play on.
 */
public interface IVideoAdPlayer {
    /** Plays one ad; url is a local file path when the ad was cached, else its address. */
    void playAd(String url);

    void stopAd();

    /** Play position of the current ad, in milliseconds. */
    int getCurrentPosition();
}
