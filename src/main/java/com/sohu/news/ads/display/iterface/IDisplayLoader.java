/*
 * Declares a display-ad loader with two request calls and four reporting calls. Each request takes
 * a host address and query parameters and answers through a callback. Each report takes the
 * ResourceModel that a load returned.
 */
package com.sohu.news.ads.display.iterface;

import com.sohu.news.ads.display.model.ResourceModel;
import com.sohu.news.ads.sdk.exception.SdkException;

import java.util.HashMap;

/**
 * Loads display ads and reports what the user does with them.
 */
public interface IDisplayLoader {
    void adLoad(String hostUrl, HashMap<String, String> params, IDisplayCallback callBack) throws SdkException;

    void requestNewsMraidImageText(String hostUrl, HashMap<String, String> params, IActionCallback callBack)
            throws SdkException;

    void adShow(ResourceModel model);

    void adClick(ResourceModel model);

    void phoneAdClick(ResourceModel model);

    void adClose(ResourceModel model);
}
