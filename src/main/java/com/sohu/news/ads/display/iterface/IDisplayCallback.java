package com.sohu.news.ads.display.iterface;

import com.sohu.news.ads.display.model.ResourceModel;

/**
 * Outcome of loading a display ad.
 */
public interface IDisplayCallback {
    void onSuccess(ResourceModel model);

    void onFail();
}
