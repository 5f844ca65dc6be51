/*
 * Wraps an OkHttpClient to open WebSocket connections and forward their events to a
 * SohuWebSocketListener. Only Builder can create a client: it configures an OkHttpClient that
 * resolves hosts through HttpDns and hands it to the new instance. Each newWebSocket call makes
 * the new connection and its listener the current pair, and events from earlier connections are
 * then dropped, so one connection reports at a time. shutdown stops the client's executor when it
 * is no longer needed.
 */
package com.sohu.framework.websocket;

import android.util.Log;

import com.sohu.framework.http.HttpDns;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Web socket client.
 */

public class SohuWebSocketClient {

    private OkHttpClient mOkHttpClient;
    //当前连接的ws,同一时刻只有一个有效连接
    private SohuWebSocket mSohuWebSocket;
    //当前连接的关联监听
    private SohuWebSocketListener mSohuWebSocketListener;

    private SohuWebSocketClient() {

    }

    /**
     * Matches the OkHttp socket against the wrapper's mRealWebSocket by reference. It is
     * synchronized on the client, like newWebSocket, so callbacks on OkHttp threads see the latest
     * current socket.
     */
    private synchronized boolean isCurrent(WebSocket webSocket) {
        return mSohuWebSocket != null && mSohuWebSocket.mRealWebSocket == webSocket;
    }


    private void setOKHttpClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
        // Caps the dispatcher at two concurrent asynchronous calls per host; further calls to the
        // same host wait in its queue.
        okHttpClient.dispatcher().setMaxRequestsPerHost(2);
    }

    /**
     * Returns null when no OkHttpClient is set. The previous connection is not closed here; it
     * only stops reaching the listener, because every callback below first checks isCurrent and
     * then reads the listener field, not the listener argument.
     */
    public synchronized SohuWebSocket newWebSocket(String url, final SohuWebSocketListener listener) {
        if (mOkHttpClient == null) {
            return null;
        }

        mSohuWebSocketListener = listener;

        Request request = new Request.Builder().url(url).build();

        WebSocket webSocket = mOkHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                if (isCurrent(webSocket)) {
                    mSohuWebSocketListener.onClosed(mSohuWebSocket, code, reason);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                if (isCurrent(webSocket)) {
                    mSohuWebSocketListener.onClosing(mSohuWebSocket, code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                // A response exists only when the failure came with an HTTP reply, so only that
                // reply's message is logged.
                if (response != null) {
                    Log.e("SohuWebSocketClient", "onFailure:" + response.message());
                }
                if (isCurrent(webSocket)) {
                    mSohuWebSocketListener.onFailure(mSohuWebSocket, t);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                if (isCurrent(webSocket)) {
                    // Binary frames are decoded as UTF-8 and passed to the same text callback, so
                    // the listener cannot tell them from text frames.
                    mSohuWebSocketListener.onMessage(mSohuWebSocket, bytes.utf8());
                }
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                if (isCurrent(webSocket)) {
                    mSohuWebSocketListener.onOpen(mSohuWebSocket);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                if (isCurrent(webSocket)) {
                    mSohuWebSocketListener.onMessage(mSohuWebSocket, text);
                }
            }
        });

        mSohuWebSocket = new SohuWebSocket(webSocket);
        return mSohuWebSocket;
    }

    /**
     * Stops the executor that runs the client's asynchronous calls; it does not close the current
     * socket.
     */
    public void shutdown() {
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().executorService().shutdown();
        }
    }


    public static final class Builder {
        /**
         * Every client built here uses HttpDns, and no setter below changes that. Each setter
         * passes straight through to OkHttpClient.Builder and returns this for chaining.
         */
        private OkHttpClient.Builder mOkHttpClientBuilder =
                new OkHttpClient.Builder().dns(new HttpDns());

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            mOkHttpClientBuilder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder followRedirects(boolean followRedirects) {
            mOkHttpClientBuilder.followRedirects(followRedirects);
            return this;
        }

        public Builder followSslRedirects(boolean followProtocolRedirects) {
            mOkHttpClientBuilder.followSslRedirects(followProtocolRedirects);
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            mOkHttpClientBuilder.hostnameVerifier(hostnameVerifier);
            return this;
        }

        public Builder pingInterval(long interval, TimeUnit unit) {
            mOkHttpClientBuilder.pingInterval(interval, unit);
            return this;
        }

        public Builder proxy(Proxy proxy) {
            mOkHttpClientBuilder.proxy(proxy);
            return this;
        }

        public Builder proxySelector(ProxySelector proxySelector) {
            mOkHttpClientBuilder.proxySelector(proxySelector);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            mOkHttpClientBuilder.readTimeout(timeout, unit);
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retryOnConnectionFailure) {
            mOkHttpClientBuilder.retryOnConnectionFailure(retryOnConnectionFailure);
            return this;
        }

        public Builder socketFactory(SocketFactory socketFactory) {
            mOkHttpClientBuilder.socketFactory(socketFactory);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory,
                                        X509TrustManager trustManager) {
            mOkHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            mOkHttpClientBuilder.writeTimeout(timeout, unit);
            return this;
        }

        /**
         * Each call creates a new client around a new OkHttpClient built from the current
         * settings.
         */
        public SohuWebSocketClient build() {
            SohuWebSocketClient client = new SohuWebSocketClient();
            client.setOKHttpClient(mOkHttpClientBuilder.build());
            return client;
        }

    }
}
