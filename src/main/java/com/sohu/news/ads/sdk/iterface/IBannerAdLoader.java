/*
 * Fills a host view group with a banner, given the activity, request parameters, a night-mode flag
 * and a listener. An IHalfBrowse can be attached, and destoryAd releases the banner.
 */
package com.sohu.news.ads.sdk.iterface;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Loads a banner ad into a view.
 */
public interface IBannerAdLoader {
    void loadBannerAd(ViewGroup viewBanner, Activity activity, HashMap<String, String> params, boolean isNight,
                      IBannerAdListener listener);

    void setIHalfBrowse(IHalfBrowse halfBrowse);

    void destoryAd();
}
