package com.sohu.news.ads.sdk.iterface;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Opens an ad's landing page in a half-screen browser that slides up inside a host view.
 */
public interface IHalfBrowse {
    void setForwardUrl(String url);

    void setHalfParentView(ViewGroup parent);

    void forwardByHalfBrowse(Context context);

    boolean hasHalfBrowse();

    void closeHalfBrowse();

    void destoryHalfBrowse();
}
