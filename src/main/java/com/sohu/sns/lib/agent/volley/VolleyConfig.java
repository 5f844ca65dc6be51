/*
 * Builds fixed network request settings: a retry policy with constant values and three header maps
 * for different kinds of request. Each header method returns a new HashMap on every call, so
 * callers can change their copy without affecting the others. Each map gets a User-Agent from the
 * http.agent system property, or a fallback string when that property is absent. The post variants
 * also add charset and format headers.
 */
package com.sohu.sns.lib.agent.volley;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 网络请求配置类
 */
public class VolleyConfig {

    private final String TAG = "VolleyConfig";

    //超时时间 30s
    private static final int TIME_OUT = 30 * 1000;

    //重试次数
    private static final int RETRY_COUNT = 1;


    /**
     * 获取网络连接时的超时机制
     *
     * @return RetryPolicy 超时策略
     */
    protected static com.android.sohuolley.RetryPolicy getVolleyRetryPolicy() {
        // Timeout and retry count are constants, so they stay the same across attempts; retry()
        // only logs the error and never throws.
        return new com.android.sohuolley.RetryPolicy() {

            @Override
            public int getCurrentTimeout() {
                return TIME_OUT;
            }

            @Override
            public int getCurrentRetryCount() {
                return RETRY_COUNT;
            }

            @Override
            public void retry(com.android.sohuolley.VolleyError error) throws com.android.sohuolley.VolleyError {
                error.printStackTrace();
            }
        };
    }

    /**
     * 获取配置头HashMap集合
     */
    protected static HashMap<String, String> getVolleyHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        try {
            // The property may be null, and TextUtils.isEmpty treats both null and "" as empty, so
            // either case gets the fallback agent.
            String agent = System.getProperty("http.agent");
            if(TextUtils.isEmpty(agent)) {
                agent = "Android HTTP Client 1.0";
            }

            headers.put("User-Agent", agent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

    /**
     * post方式，以json数据格式请求时，添加头部参数
     */
    protected static HashMap<String, String> getPostJsonHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();

        try {
            headers.put("Charset", "UTF-8");
            // JSON posts are labelled with this content type rather than application/json.
            headers.put("Content-Type", "application/x-javascript");

            String agent = System.getProperty("http.agent");
            if(TextUtils.isEmpty(agent)) {
                agent = "Android HTTP Client 1.0";
            }

            headers.put("User-Agent", agent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

    /**
     * 发表内容时，头部数据信息
     */
    protected static HashMap<String, String> getSohuAccountArticlePostJsonHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();

        try {
            headers.put("Charset", "UTF-8");
            // Article posts send a dataType header and no Content-Type header.
            headers.put("dataType", "json");


            String agent = System.getProperty("http.agent");
            if(TextUtils.isEmpty(agent)) {
                agent = "Android HTTP Client 1.0";
            }

            headers.put("User-Agent", agent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }
}
