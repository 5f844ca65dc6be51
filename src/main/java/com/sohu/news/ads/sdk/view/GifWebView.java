package com.sohu.news.ads.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

/**
 * A web view that shows a still or animated picture full-screen (the web view plays gifs), or an
 * H5 page of the start-page ad.
 */
public class GifWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public GifWebView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    /** Shows the picture file (or address) stretched over the whole view. */
    public void setPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String src = path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")
                ? path : "file://" + new File(path).getAbsolutePath();
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,"
                + "initial-scale=1,user-scalable=no\"/></head>"
                + "<body style=\"margin:0;padding:0;background:transparent;\">"
                + "<img src=\"" + TextUtils.htmlEncode(src) + "\" style=\"width:100%;height:100%;object-fit:cover;\"/>"
                + "</body></html>";
        loadDataWithBaseURL("file:///", html, "text/html", "utf-8", null);
    }
}
