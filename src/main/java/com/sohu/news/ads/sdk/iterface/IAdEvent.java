/*
 * An ad event: its AdEventType and the AdsResponse it concerns.
 */
package com.sohu.news.ads.sdk.iterface;

import com.sohu.news.ads.sdk.model.AdsResponse;
import com.sohu.news.ads.sdk.model.emu.AdEventType;

public interface IAdEvent {
    AdEventType getType();

    AdsResponse getAd();
}
