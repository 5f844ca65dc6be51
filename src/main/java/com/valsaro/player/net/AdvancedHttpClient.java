/*
 * Builds one pooled HTTP client for HTTP/1.1 with UTF-8 content and the same limit for connecting
 * and for reading. Instances come only from createDefaultClient, since the constructor is private.
 */
package com.valsaro.player.net;

import android.content.Context;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The thread-safe HTTP client the SDK's downloads share: HTTP/1.1, UTF-8, 15 s timeouts.
 */
public class AdvancedHttpClient extends DefaultHttpClient {
    /**
     * Used twice below, once as the connect timeout and once as the socket read timeout, each
     * 15000 ms.
     */
    private static final int TIMEOUT_MS = 15000;

    private AdvancedHttpClient(ClientConnectionManager manager, HttpParams params) {
        super(manager, params);
    }

    public static AdvancedHttpClient createDefaultClient(Context context) {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        SchemeRegistry registry = new SchemeRegistry();
        // Plain http on port 80 and https on port 443 are the only schemes registered. A url with
        // any other scheme has no socket factory here.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // ThreadSafeClientConnManager pools connections so several threads can run requests
        // through this one client. The same params object configures both the manager and the
        // client.
        return new AdvancedHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }
}
