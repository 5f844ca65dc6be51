/*
 * Runs a DataRequest on the HttpStack in a loop until it gets a 2xx reply or throws. Each pass
 * copies the headers, reads the body into a byte array through the shared ByteArrayPool and wraps
 * both in a NetworkResponse. Timeouts and 401/403 replies go to the request's RetryPolicy, which
 * either lets the loop try again or rethrows. Other failures end the request at once as a
 * VolleyError.
 */
package com.sohu.uploadsdk.netlib;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Network over an HttpStack: reads the whole reply, fails on non-2xx status and retries timeouts
 * and auth failures by the request's retry policy.
 */
public class BasicNetwork implements Network {
    /**
     * Total bytes the default pool may keep for reuse.
     */
    private static final int DEFAULT_POOL_SIZE = 4096;

    private final HttpStack mHttpStack;
    private final ByteArrayPool mPool;

    public BasicNetwork(HttpStack httpStack) {
        this(httpStack, new ByteArrayPool(DEFAULT_POOL_SIZE));
    }

    public BasicNetwork(HttpStack httpStack, ByteArrayPool pool) {
        mHttpStack = httpStack;
        mPool = pool;
    }

    @Override
    public NetworkResponse performRequest(DataRequest request) throws VolleyError {
        while (true) {
            NetworkResponse networkResponse = null;
            try {
                // No extra headers are added; HurlStack merges the request's own headers with this
                // empty map.
                HttpResponse httpResponse = mHttpStack.performRequest(request, Collections.<String, String>emptyMap());
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                Map<String, String> headers = new HashMap<String, String>();
                for (Header header : httpResponse.getAllHeaders()) {
                    headers.put(header.getName(), header.getValue());
                }
                // A reply without an entity gets an empty body rather than null.
                byte[] data = httpResponse.getEntity() != null ? entityToBytes(httpResponse.getEntity()) : new byte[0];
                networkResponse = new NetworkResponse(statusCode, data, headers,
                        statusCode == HttpStatus.SC_NOT_MODIFIED);
                // The response object is built before this check, so the catch below can read the
                // status of a non-2xx reply.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException("HTTP " + statusCode);
                }
                return networkResponse;
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                HttpLog.debug(request, "timeout: " + e);
                // retry throws the error once the policy's retries are used up; otherwise the loop
                // sends the request again.
                request.getRetryPolicy().retry(new VolleyError(e));
            } catch (IOException e) {
                // A null response means the failure came while sending or while reading the body,
                // so there is no status to judge and the request fails at once.
                if (networkResponse == null) {
                    throw new VolleyError(e);
                }
                int statusCode = networkResponse.statusCode;
                // Only 401 and 403 are retried; any other error status ends the request with its
                // response attached.
                if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN) {
                    request.getRetryPolicy().retry(new AuthFailureError(networkResponse));
                } else {
                    throw new VolleyError(networkResponse);
                }
            }
        }
    }

    private byte[] entityToBytes(HttpEntity entity) throws IOException {
        // The declared content length is passed to the stream as its initial size.
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(mPool, (int) entity.getContentLength());
        byte[] buffer = null;
        InputStream in = null;
        try {
            in = entity.getContent();
            if (in == null) {
                return new byte[0];
            }
            // The read buffer is borrowed from the pool and handed back in finally; returnBuf
            // ignores null, which covers the early return above.
            buffer = mPool.getBuf(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            mPool.returnBuf(buffer);
            bytes.close();
        }
    }
}
