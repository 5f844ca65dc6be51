/*
 * Banner callbacks: the banner was shown, or it failed with a message.
 */
package com.sohu.news.ads.sdk.iterface;

public interface IBannerAdListener {
    void onBannerAdShow();

    void onError(String msg);
}
