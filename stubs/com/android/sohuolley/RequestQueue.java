// Stand-in for the vendor Volley fork com.android.sohuolley (not in the tree and not served; com.android.volley has another package): runs requests on network threads over HttpURLConnection and delivers the results on the main thread.
package com.android.sohuolley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private static final String[] METHOD_NAMES = {"GET", "POST", "PUT", "DELETE"};

    private final ExecutorService network = Executors.newFixedThreadPool(4);
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> current = ConcurrentHashMap.newKeySet();

    public <T> Request<T> add(final Request<T> request) {
        current.add(request);
        // Work starts as soon as add is called and always goes to the network, whereas Volley does
        // nothing until start() and serves cacheable requests from its cache first.
        network.execute(() -> {
            Response<T> response;
            if (request.isCanceled()) {
                response = null;
            } else {
                try {
                    response = request.parseNetworkResponse(perform(request));
                } catch (VolleyError e) {
                    response = Response.error(e);
                } catch (RuntimeException e) {
                    response = Response.error(new VolleyError(e));
                }
            }
            final Response<T> result = response;
            delivery.post(() -> {
                if (result != null && !request.isCanceled()) {
                    if (result.isSuccess()) {
                        request.deliverResponse(result.result);
                    } else {
                        request.deliverError(result.error);
                    }
                }
                current.remove(request);
                request.finish();
            });
        });
        return request;
    }

    /** Cancels every queued or running request whose tag equals the given one. */
    public void cancelAll(Object tag) {
        for (Request<?> request : current) {
            // A null tag cancels nothing here, while Volley's cancelAll throws
            // IllegalArgumentException for it.
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    /** One attempt, then up to getCurrentRetryCount() retries while the policy lets them go on. */
    private static NetworkResponse perform(Request<?> request) throws VolleyError {
        RetryPolicy policy = request.getRetryPolicy();
        int attempts = 1 + Math.max(0, policy.getCurrentRetryCount());
        VolleyError last = null;
        for (int attempt = 0; attempt < attempts; attempt++) {
            if (attempt > 0) {
                policy.retry(last);
            }
            try {
                NetworkResponse response = open(request, policy.getCurrentTimeout());
                if (response.statusCode >= 200 && response.statusCode < 300) {
                    return response;
                }
                // Non-2xx answers and I/O failures become a plain VolleyError here, where Volley
                // throws subclasses such as AuthFailureError, ServerError and NoConnectionError.
                last = new VolleyError(response);
                if (response.statusCode < 500) {
                    break;
                }
            } catch (SocketTimeoutException e) {
                last = new TimeoutError(e);
            } catch (IOException e) {
                last = new VolleyError(e);
            }
        }
        throw last;
    }

    private static NetworkResponse open(Request<?> request, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setRequestMethod(METHOD_NAMES[request.getMethod()]);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null && request.getMethod() != Request.Method.GET) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        data.write(buffer, 0, n);
                    }
                }
            }
            return new NetworkResponse(status, data.toByteArray(), headers);
        } finally {
            connection.disconnect();
        }
    }
}
