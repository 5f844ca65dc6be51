/*
 * Adapts live-SDK requests to the pool's RequestManager. Each request is started without cache,
 * and the pool's callbacks are forwarded to the caller's listener with the error type translated
 * and the raw response dropped. The caller's parser gets the reply wrapped as NetworkResponseEx,
 * and cancelling goes through the same manager instance.
 */
package com.sohu.daylily.http;

import com.sohu.daylily.interfaces.IDataResponseListener;
import com.sohu.daylily.interfaces.IResultParserEx;
import com.sohu.http.center.ErrorType;
import com.sohu.uploadsdk.netlib.DataResponseListener;
import com.sohu.uploadsdk.netlib.NetworkResponse;
import com.sohu.uploadsdk.netlib.RequestManager;
import com.sohu.uploadsdk.netlib.ResultParser;

/**
 * Sends the live SDK's requests through the shared request pool, without caching; the requests it
 * started can be cancelled together.
 */
public class RequestManagerEx {
    /**
     * One manager per instance, so cancelAllDataRequest acts on requests started through this
     * object.
     */
    private final RequestManager requestManager = new RequestManager(true);

    public void startDataRequestAsync(DaylilyRequest request, final IDataResponseListener listener,
                                      final IResultParserEx parser) {
        requestManager.startDataRequestAsyncNoCache(request, new DataResponseListener() {
            @Override
            public void onSuccess(Object data, boolean isFromCache, NetworkResponse networkResponse) {
                // isFromCache is passed on exactly as the pool reports it.
                listener.onSuccess(data, isFromCache);
            }

            @Override
            public void onFailure(com.sohu.uploadsdk.netlib.ErrorType errorType, NetworkResponse networkResponse) {
                listener.onFailure(ErrorType.from(errorType));
            }

            @Override
            public void onCancelled() {
                listener.onCancelled();
            }
        }, new ResultParser() {
            @Override
            public Object parse(NetworkResponse networkResponse, String body) throws Exception {
                // Exceptions thrown by the caller's parser are thrown on to the pool unchanged.
                return parser.parse(new NetworkResponseEx(networkResponse), body);
            }
        });
    }

    public void cancelAllDataRequest() {
        requestManager.cancelAllDataRequest();
    }
}
