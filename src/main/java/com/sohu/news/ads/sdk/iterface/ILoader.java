/*
 * Contract for the loader. It combines settings (timeout, device type, countdown), the loaded and
 * error listeners, requests for pre-roll, start-page and pause ads, hooks for the host's offline
 * downloads, and destory.
 */
package com.sohu.news.ads.sdk.iterface;

import android.content.Context;
import android.view.ViewGroup;

import com.sohu.news.ads.sdk.exception.SdkException;
import com.sohu.news.ads.sdk.model.AdCommon;
import com.sohu.news.ads.sdk.model.RequestComponent;

import java.util.HashMap;

/**
 * Loads the video ads (pre-roll, pause picture, start page) of the old ad SDK.
 */
public interface ILoader {
    void setTimeOut(int time);

    void setDeviceType(int deviceType);

    void setAdCountDown(boolean isShowCountDown);

    void addAdsLoadedListener(IAdsLoadedListener listener);

    void addAdErrorListener(IAdErrorEventListener listener);

    /**
     * Returns nothing; the outcome is delivered through the listeners registered with the two add
     * methods.
     */
    void requestAds(RequestComponent component, HashMap<String, String> params) throws SdkException;

    void requestStartPageAd(HashMap<String, String> params, StartPageCallBack callback) throws SdkException;

    void reportStartPageAd(AdCommon adItem);

    /**
     * The pause ad is shown inside the given container, and the callback reports whether its popup
     * opened and when it was closed.
     */
    void requestPauseAd(Context context, ViewGroup container, HashMap<String, String> params,
                        PopWindowCallback callback) throws SdkException;

    void removePauseAd();

    /**
     * The offline-download hooks take the video's parameters when a download starts and its vid
     * when the download is deleted.
     */
    void onDownloadTaskStarted(HashMap<String, String> params) throws SdkException;

    void onDownloadTaskDeleted(String vid) throws SdkException;

    void destory();
}
