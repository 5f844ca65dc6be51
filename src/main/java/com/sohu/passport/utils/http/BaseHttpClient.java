package com.sohu.passport.utils.http;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends a passport request as a form-encoded POST and returns the response body. A subclass or a
 * caller's own client can replace it through PassportSDKUtil.setHttpClient.
 */
public class BaseHttpClient {
    /** Used for https connections when set; null keeps the platform default. */
    protected SSLSocketFactory socketFactory;
    protected int timeoutMillis = 10_000;

    public BaseHttpClient() {
    }

    public BaseHttpClient(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    /**
     * Posts params (form-encoded, UTF-8) to url with the given headers. The body is returned for
     * any HTTP status, so the passport status inside it reaches the caller; an empty body gives
     * null.
     */
    @Nullable
    public String sendPostRequestSync(String url, Map<String, String> headers, Map<String, String> params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (socketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            byte[] body = encode(params).getBytes("UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return null;
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.size() == 0 ? null : bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    public static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() == null || param.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
