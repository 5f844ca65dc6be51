/*
 * Callback that receives an AdsLoadErrorEvent when ads fail to load.
 */
package com.sohu.news.ads.sdk.iterface;

import com.sohu.news.ads.sdk.imp.AdsLoadErrorEvent;

public interface IAdErrorEventListener {
    void onAdsLoadedError(AdsLoadErrorEvent event);
}
