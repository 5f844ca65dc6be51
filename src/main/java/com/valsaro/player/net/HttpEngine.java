/*
 * Runs one-off blocking HTTP requests on the calling thread: a GET that returns the full body and
 * a HEAD that returns the declared length. Both open a fresh connection through open with 15 s
 * connect and read timeouts. Each logs any failure and turns it into a sentinel, null or -1, then
 * disconnects in finally. The singleton instance has no fields.
 */
package com.valsaro.player.net;

import android.content.Context;

import com.valsaro.player.util.LogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small blocking HTTP requests of the SDK: fetch a resource, ask for a file's length.
 */
public class HttpEngine {
    private static final String TAG = "HttpEngine";
    private static final int TIMEOUT_MS = 15000;
    private static volatile HttpEngine sInstance;

    public static HttpEngine getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HttpEngine.class) {
                if (sInstance == null) {
                    sInstance = new HttpEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * The whole body of a successful GET, or null on any failure.
     */
    public InputStream executeForInputStream(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url, "GET");
            // Integer division keeps any 2xx: 200 and 206 give 2 and pass, while 304 gives 3 and
            // returns null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            // The body is copied fully into memory, so the returned stream stays readable after
            // the connection is disconnected in finally. A large body costs that much memory.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new ByteArrayInputStream(out.toByteArray());
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught as well. A url with a scheme other than http or https
            // yields a connection that is not an HttpURLConnection, the cast in open throws
            // ClassCastException, and the result is null.
            LogManager.w(TAG, "executeForInputStream " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The Content-Length the server gives for the url, -1 when unknown or on failure.
     */
    public long getFileLength(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url, "HEAD");
            // getContentLengthLong gives -1 when the reply has no Content-Length, so -1 means
            // either no length or a failure.
            return connection.getResponseCode() / 100 == 2 ? connection.getContentLengthLong() : -1;
        } catch (IOException | RuntimeException e) {
            LogManager.w(TAG, "getFileLength " + url + ": " + e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(method);
        return connection;
    }
}
