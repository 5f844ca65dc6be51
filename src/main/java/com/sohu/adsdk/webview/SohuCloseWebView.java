/*
 * Builds a frame with a WebView filling it below a 40dp close bar drawn on top. Tapping the bar
 * calls the registered callback, which decides what closing means, and destory releases the
 * WebView. After destory, loadUrl does nothing.
 */
package com.sohu.adsdk.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sohu.adsdk.webview.utils.SohuWebViewConst;

/**
 * A web view with a close bar on top, used as the half-screen browser of banner ads.
 */
public class SohuCloseWebView extends FrameLayout {

    public interface WebViewCallBack {
        void onCloseClick();
    }

    private WebView mWebView;
    private WebViewCallBack mCallBack;

    @SuppressLint("SetJavaScriptEnabled")
    public SohuCloseWebView(Context context) {
        super(context);
        // 40dp in pixels: at density 3.0 the bar is 120px. The same value becomes the web view's
        // top margin, so the page starts just below the bar.
        int barHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        mWebView = new WebView(context);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (!TextUtils.isEmpty(SohuWebViewConst.UserAgent)) {
            // The shared extra agent text is appended to the default string, so pages still see
            // the platform's own agent.
            settings.setUserAgentString(settings.getUserAgentString() + " " + SohuWebViewConst.UserAgent);
        }
        // A plain WebViewClient keeps links loading inside this view instead of handing them to an
        // outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        LayoutParams webLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webLp.topMargin = barHeight;
        addView(mWebView, webLp);

        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextSize(20);
        close.setTextColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(Color.WHITE);
        LayoutParams barLp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP);
        // Added after the web view, so it is drawn above it.
        addView(close, barLp);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onCloseClick();
                }
            }
        });
    }

    public void setWebViewCallBack(WebViewCallBack callBack) {
        mCallBack = callBack;
    }

    public void loadUrl(String url) {
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public void destory() {
        if (mWebView != null) {
            // The view is taken out of the layout before it is destroyed, and the reference is
            // cleared so later loadUrl calls do nothing.
            removeView(mWebView);
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        // Dropping the callback means a tap on the bar after destory calls nothing.
        mCallBack = null;
    }
}
