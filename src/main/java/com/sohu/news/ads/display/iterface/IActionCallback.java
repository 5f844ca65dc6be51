package com.sohu.news.ads.display.iterface;

import java.util.Map;

/**
 * Outcome of requesting an image-text ad for a news list: the ad's resources for an item space,
 * whether one was found, or the item space that has no ad.
 */
public interface IActionCallback {
    void CallBack(String itemspaceid, Map<String, Object> resources);

    void CallBackStatus(boolean found);

    void noImageTextAds(String itemspaceid, String impressionid, String newschn, String appchn);
}
