/*
 * Method names passed to HttpURLConnection.setRequestMethod.
 */
package com.sohu.sns.lib.agent.httpurl.http.config;

/**
 * HttpURLConnection 请求方式
 */
public class SnsHttpMethod {
    public static final String GET = "GET";
    public static final String POST = "POST";
}
