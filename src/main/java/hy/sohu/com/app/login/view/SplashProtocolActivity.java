/*
 * Full-screen WebView page that loads the URL passed as the "url" intent extra. It shows each
 * page's title in the HyNavigation bar and keeps link clicks inside the same WebView.
 * getContentViewResId supplies the layout, and initView does all the setup, while setListener and
 * initData are empty. Swipe-back is turned off, so the user leaves through the navigation back
 * button or the back key. The back key first steps back through the WebView history. The WebView
 * is destroyed in onDestroy.
 */
package hy.sohu.com.app.login.view;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

public class SplashProtocolActivity extends BaseActivity {

    public WebView webView;
    public String url;
    @Override
    public int getContentViewResId() {
        return R.layout.activity_splash_protocol;
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        webView = findViewById(R.id.webView);
        HyNavigation hyNavigation = findViewById(R.id.hy_navigation);
        // With swipe-back off, finish() from the navigation bar or the back key is the way out.
        setSwipeBackEnable(false);
        hyNavigation.setGoBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs whenever a loaded page reports its title, so the bar follows each
                // navigation.
                hyNavigation.setTitle(title);
            }
        });
        webView.setWebViewClient(new  WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Settings are applied before loadUrl, so the first page already gets them.
        WebSettings wSet = webView.getSettings();
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        wSet.setLightTouchEnabled(true);// 设置用鼠标激活被选项
        wSet.setDomStorageEnabled(true);// 启用Web Storage缓存
        wSet.setDatabaseEnabled(true);// 启用数据库
        wSet.setTextSize(WebSettings.TextSize.NORMAL);
        wSet.setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the WebView's resources.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in the WebView history first while history exists.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }else {
            return super.onKeyDown(keyCode,event);
        }
    }
}
