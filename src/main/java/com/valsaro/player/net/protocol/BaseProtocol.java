package com.valsaro.player.net.protocol;

import android.content.Context;

import com.valsaro.player.util.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request of the player SDK: a GET of makeRequest(), whose body handleResponse() turns into
 * the result. The system property hy.server (scheme://host:port) replaces the scheme, host and port
 * of every request so a local server can answer; without it, hosts given as bare IP addresses are
 * not contacted.
 */
public abstract class BaseProtocol<T> {
    private static final String TAG = "BaseProtocol";
    private static final int TIMEOUT_MS = 15000;
    /** errorCode handed to handleError when no HTTP status came back */
    public static final int ERROR_NETWORK = -1;

    protected Context mContext;

    public BaseProtocol(Context context) {
        mContext = context;
    }

    public abstract String makeRequest();

    public abstract T handleResponse(String response);

    protected abstract void handleError(int errorCode);

    /**
     * Blocking; the parsed result, or null after handleError was told why.
     */
    public T request() {
        String url = resolve(makeRequest());
        if (url == null) {
            handleError(ERROR_NETWORK);
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                handleError(status);
                return null;
            }
            return handleResponse(readAll(connection.getInputStream()));
        } catch (IOException | RuntimeException e) {
            LogManager.w(TAG, "request " + url + " failed: " + e);
            handleError(ERROR_NETWORK);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String resolve(String url) {
        if (url == null) {
            return null;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return null;
        }
        int hostEnd = url.indexOf('/', hostStart + 3);
        String rest = hostEnd < 0 ? "" : url.substring(hostEnd);
        String server = System.getProperty("hy.server");
        if (server != null && server.length() > 0) {
            return server + rest;
        }
        String host = url.substring(hostStart + 3, hostEnd < 0 ? url.length() : hostEnd);
        return host.matches("[0-9.]+(:[0-9]+)?") ? null : url;
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * A URL parameter value: spaces and commas become "-", then URL-encoded; null gives "".
     */
    protected static String formatParamString(String src) {
        if (src == null) {
            return "";
        }
        return encode(src.replace(' ', '-').replace(',', '-'));
    }

    /**
     * A URL parameter value with spaces turned into "_", then URL-encoded; null gives "".
     */
    protected static String formatParamUnder(String src) {
        if (src == null) {
            return "";
        }
        return encode(src.replace(' ', '_'));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
