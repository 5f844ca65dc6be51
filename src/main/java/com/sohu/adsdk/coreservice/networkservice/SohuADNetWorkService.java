/*
 * Runs ad requests on a two-thread pool, fetches each address with one HTTP GET through
 * HttpURLConnection, lets the request parse the bytes, and posts the outcome to the main looper.
 * Either static accessor creates the shared singleton on first use, and the user agent set on it
 * goes into later fetches. Bad addresses, non-2xx statuses and exceptions during fetching or
 * parsing all reach deliverError as a VolleyError.
 */
package com.sohu.adsdk.coreservice.networkservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sohu.adsdk.coreservice.networkservice.volley.NetworkResponse;
import com.sohu.adsdk.coreservice.networkservice.volley.Response;
import com.sohu.adsdk.coreservice.networkservice.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request queue of the ad SDK: runs each request on a worker thread with a plain HTTP GET and
 * hands the parsed result (or the error) to the main thread. A request without an address fails
 * at once.
 */
public class SohuADNetWorkService {
    /**
     * In milliseconds; applies separately to connecting and to reading.
     */
    private static final int TIMEOUT = 5000;
    private static SohuADNetWorkService sService;

    /**
     * With two workers, a third concurrent request waits in the executor's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mUserAgent = "";

    private SohuADNetWorkService() {
    }

    /**
     * Both this and getNetWorkService are synchronized on the class, so either path yields the
     * same single instance.
     */
    public static synchronized void intNetWorkService(Context context) {
        if (sService == null) {
            sService = new SohuADNetWorkService();
        }
    }

    public static synchronized SohuADNetWorkService getNetWorkService() {
        if (sService == null) {
            sService = new SohuADNetWorkService();
        }
        return sService;
    }

    public void setUserAgent(String userAgent) {
        // Null becomes an empty string, which perform treats as sending no User-Agent header.
        mUserAgent = userAgent == null ? "" : userAgent;
    }

    public <T> void add(final SohuADQueryDataRequest<T> request) {
        if (request == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    // Errors from perform and from parsing are both caught below; a null parse
                    // result becomes a "no result" error.
                    response = request.parseNetworkResponse(perform(request.getUrl()));
                    if (response == null) {
                        response = Response.error(new VolleyError("no result"));
                    }
                } catch (VolleyError e) {
                    response = Response.error(e);
                } catch (Exception e) {
                    // Other exceptions, such as an IOException from the connection, are wrapped so
                    // that callers only ever get a VolleyError.
                    response = Response.error(new VolleyError(e));
                }
                final Response<T> result = response;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation is checked on the main thread just before delivery, so
                        // cancelling after the fetch ends still suppresses the callback.
                        if (request.isCanceled()) {
                            return;
                        }
                        if (result.isSuccess()) {
                            request.deliverResponse(result.result);
                        } else {
                            request.deliverError(result.error);
                        }
                    }
                });
            }
        });
    }

    private NetworkResponse perform(String url) throws Exception {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            throw new VolleyError("no ad server address: " + url);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (!TextUtils.isEmpty(mUserAgent)) {
                conn.setRequestProperty("User-Agent", mUserAgent);
            }
            int code = conn.getResponseCode();
            Map<String, String> headers = new HashMap<String, String>();
            // Keeps only the first value of each header; the entry with a null key holds the
            // status line and is skipped.
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            // For status 400 and up the body comes from the error stream, which may be null and
            // then leaves the body empty.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            NetworkResponse response = new NetworkResponse(code, out.toByteArray(), headers);
            // The response is built first, so the error carries code, body and headers; a 304 or
            // 404 fails this way.
            if (code < 200 || code >= 300) {
                throw new VolleyError(response);
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
