/*
 * Carries either a parsed result with its cache facts or an error, built only through success or
 * error. The two listener interfaces are how a request hands either outcome back to its caller.
 */
package com.sohu.adsdk.coreservice.networkservice.volley;

/**
 * The parsed outcome of a request: a result or an error.
 */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /**
     * Success is judged only by the absence of an error, so success(null, null) still counts as a
     * success with a null result.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
