/*
 * Wraps the manager handed to the constructor as a loaded event, so a listener receives it through
 * getAdsManager.
 */
package com.sohu.news.ads.sdk.imp;

import com.sohu.news.ads.sdk.iterface.ILoadedEvent;
import com.sohu.news.ads.sdk.iterface.IManager;

public class AdsLoadedEvent implements ILoadedEvent {
	private IManager mAdsManager;

	public AdsLoadedEvent(IManager adsManager) {
		this.mAdsManager = adsManager;
	}

	@Override
	public IManager getAdsManager() {
		return mAdsManager;
	}
}
