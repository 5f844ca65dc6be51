package com.sohu.scad.tracking;

import java.util.List;
import java.util.Map;

/**
 * Reports of one ad: exposures (show, click, load, close, video, tel, deeplink), the no-charge
 * variants, the no-ad report, free events, and the upload of reports cached while offline.
 */
public interface ITracking {
    void exposeDeeplink(Map<String, String> map);
    void exposeShow(Map<String, String> map);
    void exposeShow(Map<String, String> map, List<String> lst);
    void exposeNoChargeShow(Map<String, String> map);
    void exposeClick(Map<String, String> map, List<String> lst);
    void exposeNoChargeClick(Map<String, String> map);
    void exposeLoad(Map<String, String> map, List<String> lst);
    void exposeNoChargeLoad(Map<String, String> map);
    void exposeClose(Map<String, String> map);
    void exposeNoChargeClose(Map<String, String> map);
    void exposeTel(Map<String, String> map, List<String> lst);
    void exposeNoChargeVideoPlay(Map<String, String> map);
    void exposeVideoPlay(Map<String, String> map, List<String> lst);
    void exposeVideoResume(Map<String, String> map);
    void exposeNoAd(Map<String, String> map);
    void onEvent(String event, Map<String, String> map);
    void uploadCache();
}
