/*
 * Fetches a URL as text on a new background thread and reports the outcome on Android's main
 * thread through IOnResponseCallback. getResponse first passes the address through UrlUtil.server,
 * so a configured server property redirects the request. It then opens a connection with default
 * settings and reads the body only on HTTP 200. When a listener is given, it posts one callback
 * through runOnUiThread. Each call gets its own thread and connection, and calls share no state.
 */
package com.valsaro.qfsdkbase.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLConnectionUtil {

    /**
     * Both methods are invoked on the main thread, so implementations may touch views directly.
     */
    public interface IOnResponseCallback {
        public void onSuccess(String response);//接口返回的响应数据

        public void onFailure(String errStr);//回调错误信息
    }

    public static void getResponse(final String requestUrl, final IOnResponseCallback listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConnection = null;
                InputStream inStream = null;
                BufferedReader reader = null;
                StringBuilder response = new StringBuilder();
                try {
                    URL infoUrl = new URL(UrlUtil.server(requestUrl));
                    httpConnection = (HttpURLConnection) infoUrl.openConnection();
                    // Any status other than 200, including other 2xx codes, goes to the failure
                    // branch.
                    if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inStream = httpConnection.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine drops line breaks, so a multi-line body arrives joined into
                            // one line; "a\nb" is delivered as "ab".
                            response.append(line);
                        }
                        if (listener != null) {
                            // Copied into a final local because the posted Runnable runs later on
                            // another thread.
                            final String responseMessage = TextUtils.isEmpty(response) ? "" : response.toString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(responseMessage);
                                }
                            });
                        }
                    } else {
                        if (listener != null) {
                            // The failure text is the status code and reason phrase joined by a
                            // dash, such as "404-Not Found".
                            final String msg = httpConnection.getResponseCode() + "-" + httpConnection.getResponseMessage();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure(msg);
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    // Covers malformed URLs, network errors and decoding errors. e.getMessage()
                    // may be null, so onFailure can receive null.
                    LogUtils.e(e);
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(e.getMessage());
                            }
                        });
                    }
                } finally {
                    // Runs on every path. A failure while closing is only logged and never reaches
                    // the listener, which has already been notified.
                    try {
                        if (inStream != null) {
                            inStream.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                        if (httpConnection != null) {
                            httpConnection.disconnect();
                        }
                    } catch (final IOException e) {
                        LogUtils.printStackTrace(e);
                    }
                }
            }
        }).start();

    }

    /**
     * Creates a new Handler on the main looper for each call. post only queues the Runnable, so
     * the callback runs after the background thread has moved on.
     */
    private static void runOnUiThread(Runnable runnable) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(runnable);
    }

}
