package com.sohu.news.ads.sdk.iterface;

import com.sohu.news.ads.sdk.model.ShareDataBean;

/**
 * Outcome of requesting the start-page ad: loaded (with what to share, null when there is no ad), or
 * go on to the app.
 */
public interface OpenAdCallBack {
    void onLoadComplete(ShareDataBean shareData);

    void onNext();
}
