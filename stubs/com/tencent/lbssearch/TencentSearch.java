// Stand-in for the newer Tencent LBS search SDK (the served tencent-map-vector-sdk 4.3.9.9 has an older, different lbssearch API): place search is Tencent's web service, which needs a registered key and cannot be reached here, so every request reports its failure to the listener on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.ExploreParam;
import com.tencent.lbssearch.object.param.SearchIDParam;
import com.tencent.lbssearch.object.param.SearchParam;

public class TencentSearch {

    private static final int STATUS_SERVICE_NOT_AVAILABLE = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context, String key) {
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        fail("search", listener);
    }

    public void explore(ExploreParam param, HttpResponseListener listener) {
        fail("explore", listener);
    }

    public void detail(SearchIDParam param, HttpResponseListener listener) {
        fail("detail", listener);
    }

    public void address2geo(Address2GeoParam param, HttpResponseListener listener) {
        fail("address2geo", listener);
    }

    private void fail(final String request, final HttpResponseListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onFailure(STATUS_SERVICE_NOT_AVAILABLE,
                    "Tencent LBS " + request + " service is not available", null));
        }
    }
}
