/*
 * Declares one call per tracking event. The load, click, telephone-click and video-play calls also
 * take a list of extra addresses to report. Show, close, interest and no-ad take only the
 * parameter map.
 */
package com.sohu.news.ads.display.iterface;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reports ad impressions and actions to the tracking service.
 */
public interface ITracking {
    void exposeLoad(Map<String, String> map, ArrayList<String> impList);

    void exposeShow(Map<String, String> map);

    void exposeClick(Map<String, String> map, ArrayList<String> clickImpList);

    void exposeTelClick(Map<String, String> map, ArrayList<String> clickImpList);

    void exposeClose(Map<String, String> map);

    void exposeVideoPlay(Map<String, String> map, ArrayList<String> trackingList);

    void exposeInterest(Map<String, String> map);

    void exposeNoAd(Map<String, String> map);
}
