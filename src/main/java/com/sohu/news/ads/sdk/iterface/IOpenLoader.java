package com.sohu.news.ads.sdk.iterface;

import android.view.ViewGroup;

import com.sohu.news.ads.sdk.model.AdRequestComponent;

/**
 * Shows the start-page ad in a view of the host's splash screen.
 */
public interface IOpenLoader {
    void createView(ViewGroup parent);

    void requestOpenAd(AdRequestComponent requestComponent, OpenAdCallBack callback, boolean isNeedCountDown);

    void pauseAd();

    void resumeAd();

    void onPause();

    void onResume();

    void onDestory();
}
