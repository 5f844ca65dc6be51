package com.sohu.adsdk.webview.bean;

/**
 * The parsed "sv://" action address of an ad: how to open it and the landing page.
 */
public class ActionInfo {
    /** 2 built-in browser, 3 third-party browser, 4 half-screen browser. */
    public int action;
    public String url;

    @Override
    public String toString() {
        return "ActionInfo{action=" + action + ", url=" + url + "}";
    }
}
