/*
 * Carries one ad event: the constructor stores an event type and the ad response it refers to, and
 * the IAdEvent getters return them unchanged, with no setters.
 */
package com.sohu.news.ads.sdk.imp;

import com.sohu.news.ads.sdk.iterface.IAdEvent;
import com.sohu.news.ads.sdk.model.AdsResponse;
import com.sohu.news.ads.sdk.model.emu.AdEventType;

public class AdEvent implements IAdEvent {

    private AdsResponse mAd;
    private AdEventType mType;

    public AdEvent(AdEventType mType, AdsResponse mAD) {
        this.mType = mType;
        this.mAd = mAD;
    }

    @Override
    public AdsResponse getAd() {
        return mAd;
    }

    @Override
    public AdEventType getType() {
        return mType;
    }

}
