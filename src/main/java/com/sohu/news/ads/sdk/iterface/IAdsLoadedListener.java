/*
 * Callback that receives the loaded event, which carries the IManager for the loaded ads.
 */
package com.sohu.news.ads.sdk.iterface;

public interface IAdsLoadedListener {
    void onAdsManagerLoaded(ILoadedEvent event);
}
