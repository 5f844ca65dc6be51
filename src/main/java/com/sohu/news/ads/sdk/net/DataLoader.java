/*
 * Starts one ad request and delivers its parsed result, or null, to a DataCallback. App-info and
 * banner-list requests use the host and params joined into one URL and are queued on the shared
 * network service with a JSON or XML parser; the single-banner request instead parses on a new
 * thread. Everything is static and each call keeps its own callback, so concurrent calls do not
 * share state. Only types 4, 5 and 7 are handled; any other value does nothing and the callback is
 * never called.
 */
package com.sohu.news.ads.sdk.net;

import com.sohu.adsdk.coreservice.networkservice.SohuADNetWorkService;
import com.sohu.adsdk.coreservice.networkservice.volley.Response;
import com.sohu.adsdk.coreservice.networkservice.volley.VolleyError;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdCommon;
import com.sohu.news.ads.sdk.parser.ADBannerParser;
import com.sohu.news.ads.sdk.parser.AppInfoParser;
import com.sohu.news.ads.sdk.utils.PullParser;
import com.sohu.news.ads.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

public class DataLoader {
    public static final int REQUEST_OAD = 1;
    public static final int REQUEST_PAD = 2;
    public static final int REQUEST_CORNER = 3;
    public static final int REQUEST_BAD = 4;
    public static final int REQUEST_APPINFO = 5;
    public static final int REQUEST_BARRAGE = 6;
    public static final int REQUEST_BADLIST = 7;

    public interface DataCallback {
        void loadComplete(Object obj);
    }

    public static void loadData(final String host, final String params, final DataCallback callback, int type) {
        // Built before the switch for every type, though the banner case ignores it and passes
        // host and params to the parser separately.
        String netUrl = Utils.getUrlWithParams(host, params);
        switch (type) {
            case REQUEST_APPINFO:
                YPLog.e("开始异步请求AppInfo信息。。。");
                try {
                    SohuADJsonDataRequest<Map<String, String>> request = new SohuADJsonDataRequest<Map<String, String>>(netUrl, new Response.Listener<Map<String, String>>() {
                        @Override
                        public void onResponse(Map<String, String> response) {
                            YPLog.e("异步请求AppInfo完成....");
                            // The try around the callback keeps an exception thrown by the
                            // caller's code from escaping into the network listener; it is only
                            // logged.
                            try {
                                // An empty map is reported as null, so callers get null both when
                                // no data comes back and on a network error.
                                if (response != null && response.size() > 0) {
                                    callback.loadComplete(response);
                                } else {
                                    callback.loadComplete(null);
                                }
                            } catch (Exception e) {
                                YPLog.printeException(e);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            YPLog.printeException(e);
                            try {
                                callback.loadComplete(null);
                            } catch (Exception e2) {
                                YPLog.printeException(e2);
                            }
                        }
                    }, new AppInfoParser());
                    // Queuing returns at once; the result arrives later through one of the two
                    // listeners.
                    SohuADNetWorkService.getNetWorkService().add(request);
                } catch (Exception e) {
                    YPLog.printeException(e);
                }
                break;
            case REQUEST_BAD:
                YPLog.e("开始异步请求详情页Banner广告信息。。。");
                try {
                    // The parse runs on this new thread, and loadComplete is called on it too, not
                    // on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            YPLog.e("异步请求详情页Banner完成....");
                            try {
                                // Only the first parsed ad is used; an empty list makes get(0)
                                // throw, which the catch below turns into a null result.
                                AdCommon adCommon = PullParser.getInstance().parserBannerAd(host, params).get(0);
                                if (adCommon != null) {
                                    callback.loadComplete(adCommon);
                                } else {
                                    callback.loadComplete(null);
                                }
                            } catch (Exception e) {
                                YPLog.printeException(e);
                                callback.loadComplete(null);
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    // Catches only failures in creating or starting the thread; parse failures are
                    // handled inside run.
                    YPLog.printeException(e);
                }
                break;
            case REQUEST_BADLIST:
                YPLog.e("开始异步请求Banner List广告信息。。。");

                try {
                    SohuADXMLDataRequest<ArrayList<AdCommon>> xmlRequest = new SohuADXMLDataRequest<ArrayList<AdCommon>>(netUrl, new Response.Listener<ArrayList<AdCommon>>() {
                        public void onResponse(ArrayList<AdCommon> list) {
                            YPLog.e("异步请求详情页Banner完成....");
                            try {
                                // Same rule as for app info: an empty list becomes null.
                                if (list != null && list.size() > 0) {
                                    callback.loadComplete(list);
                                } else {
                                    callback.loadComplete(null);
                                }
                            } catch (Exception e) {
                                YPLog.printeException(e);
                            }
                        }
                    }, new Response.ErrorListener() {

                        // Network or parse errors reported by the request also end in a null
                        // result.
                        public void onErrorResponse(VolleyError e) {
                            YPLog.printeException(e);
                            try {
                                callback.loadComplete(null);
                            } catch (Exception e2) {
                                YPLog.printeException(e2);
                            }
                        }
                    }, new ADBannerParser());
                    SohuADNetWorkService.getNetWorkService().add(xmlRequest);
                } catch (Exception e) {
                    YPLog.printeException(e);
                }
                break;
            default:
                break;
        }
    }
}
