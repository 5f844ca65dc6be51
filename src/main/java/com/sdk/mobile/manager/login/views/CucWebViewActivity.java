/*
 * Shows a web page in an activity. It inflates its layout and web view by resource name, loads the
 * URL passed in the launching intent, and then applies window options from an optional serialized
 * UiConfig extra. All setup runs from onCreate through init.
 */
package com.sdk.mobile.manager.login.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.sdk.base.framework.utils.app.AppUtils;
import com.sdk.base.framework.utils.d.ResourceUtils;
import com.sdk.mobile.manager.login.manager.UiConfig;

public class CucWebViewActivity extends Activity {

    private CucWebView cucWebView;

    private UiConfig uiConfig;

    private void init() {
        // Layout and view ids are looked up by name at run time instead of through R constants, so
        // these names must match resources packaged with the app.
        int layoutId = ResourceUtils.getIdentifier(this, "layout", "activity_cuc_web_view");
        setContentView(layoutId);
        int cucWebViewId = ResourceUtils.getIdentifier(this, "id", "cuc_webview");
        cucWebView = (CucWebView) findViewById(cucWebViewId);
        cucWebView.setWebViewClient(new WebViewClient());
        cucWebView.setWebChromeClient(new WebChromeClient());
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        uiConfig = (UiConfig) intent.getSerializableExtra("uiConfig");
        cucWebView.loadUrl(url);
        // Window changes run only when a UiConfig extra was sent; without one, the activity keeps
        // the default status bar and window flags.
        if (uiConfig != null)
            settingStatusBar();
    }

    private void settingStatusBar() {
        if (uiConfig.isAdapterSystemBar()) {
            AppUtils.adapterSystemBar(this);
        }
        if (uiConfig.getNavigationBar() != null) {
            // FLAG_TRANSLUCENT_STATUS was added in KITKAT, so the version check keeps older
            // devices from getting an unknown flag.
            if (uiConfig.getNavigationBar().isSystemBarTransparent() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //透明状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (uiConfig.getNavigationBar().isFullScreen()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
