package com.sohu.news.ads.sdk.iterface;

/**
 * The pause ad's popup: whether it opened, and that the user closed it.
 */
public interface PopWindowCallback {
    void onOpenResult(boolean opened);

    void onClosed();
}
