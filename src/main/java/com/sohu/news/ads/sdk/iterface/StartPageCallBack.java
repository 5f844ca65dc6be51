package com.sohu.news.ads.sdk.iterface;

import com.sohu.news.ads.sdk.model.AdCommon;

/**
 * Outcome of requesting the start-page ad.
 */
public interface StartPageCallBack {
    void onSuccess(AdCommon ad);

    void onFail();
}
