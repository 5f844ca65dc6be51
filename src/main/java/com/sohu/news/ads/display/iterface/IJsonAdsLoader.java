/*
 * The map-based counterpart of the display loader: adLoad returns the ad as a key/value map, and
 * each report call takes the map describing that ad.
 */
package com.sohu.news.ads.display.iterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Display ads handed over as plain key/value maps.
 */
public interface IJsonAdsLoader {
    Map<String, String> adLoad(HashMap<String, String> map);

    void adShow(HashMap<String, String> map);

    void adClick(HashMap<String, String> map);

    void phoneAdClick(HashMap<String, String> map);

    void adClose(HashMap<String, String> map);

    void videoPlay(HashMap<String, String> map);
}
