// Stand-in for the newer Tencent LBS search SDK (the served tencent-map-vector-sdk 4.3.9.9 has an older, different lbssearch API): Tencent's place web service needs a registered key and cannot be reached here, so keyword and nearby searches go to app A's local server (system property "hy.server", localserver.hy.PlaceRoutes) and id lookups and geocoding report failure; every outcome reaches the listener on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.ExploreParam;
import com.tencent.lbssearch.object.param.SearchIDParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.ExploreResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class TencentSearch {

    private static final int STATUS_SERVICE_NOT_AVAILABLE = -1;

    private static final Gson GSON = new Gson();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context, String key) {
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        StringBuilder query = new StringBuilder("keyword=").append(encode(param.keyword))
                .append("&region=").append(encode(param.region.city))
                .append("&auto_extend=").append(param.region.autoExtend)
                .append("&orderby=").append(param.orderByDistance);
        if (param.region.center != null) {
            query.append("&lat=").append(param.region.center.latitude).append("&lng=").append(param.region.center.longitude);
        }
        request("/lbs/place/search", query.append(page(param.pageSize, param.pageIndex)).toString(),
                SearchResultObject.class, listener);
    }

    public void explore(ExploreParam param, HttpResponseListener listener) {
        String query = "lat=" + param.nearby.center.latitude + "&lng=" + param.nearby.center.longitude
                + "&radius=" + param.nearby.radius + "&filter=" + encode(param.filter) + page(param.pageSize, param.pageIndex);
        request("/lbs/place/explore", query, ExploreResultObject.class, listener);
    }

    public void detail(SearchIDParam param, HttpResponseListener listener) {
        fail("detail", listener);
    }

    public void address2geo(Address2GeoParam param, HttpResponseListener listener) {
        fail("address2geo", listener);
    }

    private static String page(int pageSize, int pageIndex) {
        return "&page_size=" + pageSize + "&page_index=" + pageIndex;
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** GETs path?query off the main thread and hands the parsed answer (status 0 = found) to the listener. */
    private void request(final String path, final String query, final Class<? extends BaseObject> type,
            final HttpResponseListener listener) {
        final String server = System.getProperty("hy.server");
        if (server == null) {
            fail(path, listener);
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + path + "?" + query).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    final BaseObject result = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), type);
                    mainHandler.post(() -> {
                        if (result.status == 0) {
                            listener.onSuccess(result.status, result);
                        } else {
                            listener.onFailure(result.status, result.message, null);
                        }
                    });
                } finally {
                    connection.disconnect();
                }
            } catch (final Exception e) {
                mainHandler.post(() -> listener.onFailure(STATUS_SERVICE_NOT_AVAILABLE, e.toString(), e));
            }
        }, "TencentSearch" + path).start();
    }

    private void fail(final String request, final HttpResponseListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onFailure(STATUS_SERVICE_NOT_AVAILABLE,
                    "Tencent LBS " + request + " service is not available", null));
        }
    }
}
