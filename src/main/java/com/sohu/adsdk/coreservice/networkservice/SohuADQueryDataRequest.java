/*
 * Holds one ad request's address, its two listeners and a cancel flag. A subclass turns the raw
 * reply into a Response through parseNetworkResponse, and the outcome then reaches the caller
 * through deliverResponse or deliverError. The class neither sends the request nor reads its own
 * cancel flag.
 */
package com.sohu.adsdk.coreservice.networkservice;

import com.sohu.adsdk.coreservice.networkservice.volley.NetworkResponse;
import com.sohu.adsdk.coreservice.networkservice.volley.Response;
import com.sohu.adsdk.coreservice.networkservice.volley.VolleyError;

/**
 * A GET request of the ad network service; subclasses turn the reply into the ad model. Results
 * and errors are delivered on the main thread.
 */
public abstract class SohuADQueryDataRequest<T> {
    private final String mUrl;
    private final Response.Listener<T> mListener;
    private final Response.ErrorListener mErrorListener;
    /**
     * Volatile, so a cancel() made on one thread is seen by a thread that later calls
     * isCanceled(); the flag is only ever set, never cleared.
     */
    private volatile boolean mCanceled;

    public SohuADQueryDataRequest(String url, Response.Listener<T> listener,
                                  Response.ErrorListener errorListener) {
        mUrl = url;
        mListener = listener;
        mErrorListener = errorListener;
    }

    public String getUrl() {
        return mUrl;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * A null listener turns delivery into a no-op, so a caller that only cares about errors may
     * pass null here, and the same holds for the error listener.
     */
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
