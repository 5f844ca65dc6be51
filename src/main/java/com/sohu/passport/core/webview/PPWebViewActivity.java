/*
 * Shows a web page whose URL comes from the PP_WEB_URL extra, styled from PassportSDKUtil
 * settings. When PP_WEB_NEED_COOKIES is true, loadPage first asks PassportSDKUtil for H5 cookies
 * using the passport and token extras. It writes them into CookieManager for the URL's host on the
 * UI thread and only then loads the page; any failure finishes with RESULT_CANCELED. The action
 * bar's back icon finishes with RESULT_OK, while the hardware back key first walks the WebView
 * history.
 */
package com.sohu.passport.core.webview;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.sohu.passport.R;
import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.api.ApiGetH5Cookies;
import com.sohu.passport.sdk.PassportSDKUtil;

/**
 *
 *  H5 Activity
 *  支持cookie注入
 */

public class PPWebViewActivity extends Activity implements PPWebViewActionBar.ActionListener, WebViewCallback {
    private WebView webView;
    private PPWebViewActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_sdk_webview);

        actionBar = findViewById(R.id.pp_sdk_webview_actionbar);
        webView = findViewById(R.id.pp_sdk_webview_webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadWithOverviewMode(true); // Enable responsive layout
        webSettings.setSupportZoom(false); // Disable zoom
        webSettings.setDomStorageEnabled(true); // Enable Local Storage
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages that need injected cookies never load mixed HTTP content; all other pages
            // always may. The setting exists from API 21 onward, hence the version check.
            webSettings.setMixedContentMode(getIntent().getBooleanExtra("PP_WEB_NEED_COOKIES", false)
                    ? WebSettings.MIXED_CONTENT_NEVER_ALLOW : WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        actionBar.setActionBarActionListener(this);
        // WebChromeTitleClient receives this activity as its WebViewCallback, whose setTitle is
        // implemented below.
        webView.setWebChromeClient(new WebChromeTitleClient(this));
        //custom webView
        webView.setBackgroundColor(PassportSDKUtil.getInstance().getH5pageBackground());
        actionBar.setBackgroundColor(PassportSDKUtil.getInstance().getH5pageTitleBackground());
        // Layout params exist here because setContentView has already placed the bar, and the
        // height value is in pixels. postInvalidate then redraws the bar with its new style.
        actionBar.getLayoutParams().height = PassportSDKUtil.getInstance().getH5pageTitleSize();
        actionBar.setStyle(PassportSDKUtil.getInstance().getH5pageCloseIconId(),
                PassportSDKUtil.getInstance().getH5pageTitleTextSize(),
                PassportSDKUtil.getInstance().getH5pageTitleTextColor());
        actionBar.postInvalidate();
        loadPage();
    }

    private void loadPage() {
        String url = getIntent().getStringExtra("PP_WEB_URL");
        boolean isNeedInjectCookies = getIntent().getBooleanExtra("PP_WEB_NEED_COOKIES", false);

        if (isNeedInjectCookies) {
            String passport = getIntent().getStringExtra("PP_WEB_PASSPORT");
            String sToken = getIntent().getStringExtra("PP_WEB_TOKEN");

            // Both outcomes post their work through runOnUiThread, so views are touched and the
            // activity finishes on the UI thread whichever thread calls back.
            PassportSDKUtil.getInstance().getH5Cookies(this, passport, sToken, new HttpCallBack() {
                @Override
                public void onSuccess(Object data) {
                    applyCookies((ApiGetH5Cookies.Data)data);
                }

                public void applyCookies(final ApiGetH5Cookies.Data data) {
                    try {
                        // getGid runs on the calling thread before anything is posted; if it
                        // throws, the catch routes to onFailure and the activity closes. The try
                        // does not cover run, which executes later on the UI thread.
                        final String gid = PassportSDKUtil.getInstance().getGid(getApplicationContext());
                        PPWebViewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A response with an unsuccessful status is treated like a
                                // failure: RESULT_CANCELED and finish, with no page loaded.
                                if (data.isSuccessful()) {
                                    if (webView == null) return;

                                    // Cookies are keyed by host plus a slash, so a URL whose host
                                    // is h sets them for "h/", dropping scheme and path.
                                    String domain = Uri.parse(url).getHost() +"/";

                                    //注入Cookies
                                    CookieManager cookieManager = CookieManager.getInstance();
                                    cookieManager.setAcceptCookie(true);

                                    //增加对5.0webView的支持
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        // From API 21 each WebView rejects third-party cookies by
                                        // default, so they are enabled for this one.
                                        cookieManager.setAcceptThirdPartyCookies(webView, true);
                                    }

                                    // Each setCookie call carries one name=value pair. The token
                                    // and gid values come from the extras and getGid; the rest
                                    // come from the response.
                                    cookieManager.setCookie(domain, ApiGetH5Cookies.Data.PassportCookie.COOKIE_KEY_SSTOKEN +"=" + sToken + ";");
                                    cookieManager.setCookie(domain, ApiGetH5Cookies.Data.PassportCookie.COOKIE_KEY_GID + "=" + gid + "; ");
                                    cookieManager.setCookie(domain, ApiGetH5Cookies.Data.PassportCookie.COOKIE_KEY_PPINF + "=" + data.getData().ppinf + "; ");
                                    cookieManager.setCookie(domain, ApiGetH5Cookies.Data.PassportCookie.COOKIE_KEY_PPOK + "=" + data.getData().ppok + "; ");
                                    cookieManager.setCookie(domain, ApiGetH5Cookies.Data.PassportCookie.COOKIE_KEY_PPRDIG + "=" +data.getData().pprdig + "; ");
                                    cookieManager.setCookie(domain, ApiGetH5Cookies.Data.PassportCookie.COOKIE_KEY_PPSMU + "=" +data.getData().ppsmu + "; ");

                                    cookieManager.setCookie(domain, "jumpCenter" +"=false; ");

                                    //在收入cookies后再开始页面加载
                                    webView.loadUrl(url);
                                } else {
                                    setResult(Activity.RESULT_CANCELED);
                                    PPWebViewActivity.this.finish();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e);
                    }

                }

                @Override
                public void onFailure(Exception exception) {
                    PPWebViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(Activity.RESULT_CANCELED);
                            PPWebViewActivity.this.finish();
                        }
                    });
                }
            });
        } else {
            // Without cookie injection the page loads at once.
            webView.loadUrl(url);
        }
    }

    @Override
    public void setTitle(String title) {
        // actionBar is null until onCreate finds it, so title callbacks arriving before then are
        // dropped.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onBack() {
        // The action bar's back icon reports RESULT_OK even when the page still has its own
        // history.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through WebView history and consumes the event. Only when
        // there is no history does it fall through to the default Activity handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
