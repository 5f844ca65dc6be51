package com.sohu.framework.http;

/**
 * Request values shared by the framework's callers.
 */
public final class SohuHttpParams {
    /** The platform's HTTP User-Agent, sent with image and ad requests. */
    public static final String USER_AGENT = System.getProperty("http.agent", "");

    private SohuHttpParams() {
    }
}
