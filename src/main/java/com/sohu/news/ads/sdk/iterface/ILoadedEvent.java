/*
 * Loaded event that hands over the IManager for the requested ads.
 */
package com.sohu.news.ads.sdk.iterface;

public interface ILoadedEvent {
    IManager getAdsManager();
}
