/*
 * Shows a web page under a styled title bar, taking the URL and options from intent extras.
 * onCreate builds the title bar from the SDK's appearance settings, configures the WebView and
 * then calls loadUrlFromIntent. That method either loads the URL directly or first requests H5
 * cookies, leaving CookieCallback and its runnables to load the page or finish the activity. The
 * close button returns RESULT_OK, while cookie failures return RESULT_CANCELED. The back key steps
 * back through web history before it leaves the activity.
 */
package com.sohu.passport.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.passport.R;
import com.sohu.passport.sdk.PassportSDKUtil;

public class WebViewActivity extends Activity {
    public ImageView closeButton;
    public TextView titleView;
    public WebView webView;

    /**
     * Returns null until onCreate has assigned the view.
     */
    public static TextView getTitleView(WebViewActivity activity) {
        return activity.titleView;
    }

    /**
     * Needs webView to be assigned already, so it runs at the end of onCreate. If
     * PP_WEB_NEED_COOKIES is absent the flag defaults to false and the page loads at once.
     */
    public final void loadUrlFromIntent() {
        String url = getIntent().getStringExtra("PP_WEB_URL");
        boolean needCookies = getIntent().getBooleanExtra("PP_WEB_NEED_COOKIES", false);
        if(needCookies) {
            String passport = getIntent().getStringExtra("PP_WEB_PASSPORT");
            String token = getIntent().getStringExtra("PP_WEB_TOKEN");
            // The page is not loaded here: CookieCallback loads it once the cookies are set, or
            // finishes the activity on failure.
            PassportSDKUtil.getInstance().getH5Cookies(this, passport, token, new CookieCallback(this, url, token));
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_sdk_webview);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // -1 is MATCH_PARENT, which stretches the window to full height.
        layoutParams.height = -1;
        getWindow().setAttributes(layoutParams);
        PassportSDKUtil sdk = PassportSDKUtil.getInstance();
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.pp_sdk_webview_actionbar);
        titleLayout.setBackgroundColor(sdk.getH5pageTitleBackground());
        titleLayout.getLayoutParams().height = sdk.getH5pageTitleSize();
        closeButton = (ImageView) findViewById(R.id.pp_sdk_webview_actionbar_back);
        closeButton.setImageResource(sdk.getH5pageCloseIconId());
        closeButton.setColorFilter(sdk.getH5pageTitleTextColor());
        closeButton.setOnClickListener((v) -> onCloseClicked(v));
        titleView = (TextView) findViewById(R.id.pp_sdk_webview_actionbar_title);
        titleView.setTextSize(sdk.getH5pageTitleTextSize());
        titleView.setTextColor(sdk.getH5pageTitleTextColor());
        webView = (WebView) findViewById(R.id.pp_sdk_webview_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pages that receive passport cookies never load insecure content inside a secure page,
        // while pages without cookies always allow it.
        webSettings.setMixedContentMode(getIntent().getBooleanExtra("PP_WEB_NEED_COOKIES", false)
                ? WebSettings.MIXED_CONTENT_NEVER_ALLOW : WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebChromeClient(new TitleChromeClient());
        webView.setBackgroundColor(sdk.getH5pageBackground());
        loadUrlFromIntent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the default handling
        // closes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Read by CookieSyncRunnable, which skips cookie setup when this is still null.
     */
    public static WebView getWebView(WebViewActivity activity) {
        return activity.webView;
    }

    private void onCloseClicked(View v) {
        // Closing by the button reports RESULT_OK, unlike the cookie failure paths, which report
        // RESULT_CANCELED.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * An inner class so it can reach the activity's titleView; it copies each page's title into
     * the title bar.
     */
    public class TitleChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A null title becomes an empty string, so the previous page's title is cleared rather
            // than left showing.
            if(titleView != null) titleView.setText(null == title ? "" : title);
        }
    }
}
