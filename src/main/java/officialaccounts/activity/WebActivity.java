/*
 * Shows one web page in an X5WebView under a fixed title. The address comes from the "url" intent
 * extra. A shimmer placeholder layout stays visible until loading reaches 100 percent. onCreate
 * reads the extra, then initView binds the views, configures the web view (JavaScript, DOM
 * storage, app cache, cache-first mode), starts the shimmer, loads the page and applies the day
 * and night colors. initEvent then makes the back image finish the activity.
 */
package officialaccounts.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.view.X5WebView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPWebview;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    private String url;
    private X5WebView webView;
    private View mask;
    private View loadingLayout;
    private TextView title;
    private ImageView goBack;
    private View footerDivider;
    private View footerRootView;
    private View rootView;
    private View titleLayout;
    private View baseTitleRoot;
    private View titleUnderline;
    private View titleUnderlineGray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initData();

        initView();
        initEvent();
    }

    private void initData() {
        // Null when the extra is absent; initView replaces null or empty with an empty string
        // before loadUrl.
        url = getIntent().getStringExtra("url");
    }

    private void initView() {
        loadingLayout = findViewById(R.id.net_err_layout);
        webView = (X5WebView) findViewById(R.id.webView);
        mask = findViewById(R.id.mask);
        title = (TextView) findViewById(R.id.tv_title);
        goBack = (ImageView) findViewById(R.id.base_header_bar_left_image);
        footerDivider = findViewById(R.id.footer_divider);
        footerRootView = findViewById(R.id.footerRootView);
        rootView = findViewById(R.id.rootView);
        titleLayout = findViewById(R.id.title_layout);
        baseTitleRoot = findViewById(R.id.base_title_root);
        titleUnderline = findViewById(R.id.ll_title_underline);
        titleUnderlineGray = findViewById(R.id.ll_title_underline_gray);

        // The shimmer is set up here, before startShimmerAnim runs just ahead of loadUrl.
        initShimmer();

        title.setText("搜狐号服务协议");
        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new X5WebView.X5WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                // super runs first so the base client still handles the SSL error; the error text
                // and the caller stack element are then reported through SnsMPWebview.
                super.onReceivedSslError(view, sslErrorHandler, sslError);
                SnsMPWebview.webviewLoadFailed(sslError.toString(), SnsMPAgent.getCallerStackTraceElement());
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a progress of exactly 100 hides the placeholder and stops the shimmer; a
                // load that never reaches 100 leaves both showing.
                if(newProgress == 100){
                    loadingLayout.setVisibility(View.GONE);
                    stopShimmerAnim();
                }
            }

        });
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale one, and goes to the network
        // only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        startShimmerAnim();
        webView.loadUrl(url);

        applyTheme();
    }

    /**
     * Each call takes a light resource and then a night resource, and ThemeUtility applies the one
     * that matches the current theme.
     */
    private void applyTheme() {
        ThemeUtility.setColorBackground(mask, R.color.transparent, R.color.Blk_1_alpha_80);
        ThemeUtility.setTextViewColor(title, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility
                .setColorBackground(rootView, R.color.white, R.color.Blk_11_night);
        ThemeUtility
                .setColorBackground(footerRootView, R.color.white, R.color.Blk_11_night);
        ThemeUtility
                .setColorBackground(footerDivider, R.color.Blk_9, R.color.Blk_9_night);
        ThemeUtility
                .setColorBackground(baseTitleRoot, R.color.white, R.color.Blk_11_night);
        ThemeUtility
                .setColorBackground(titleLayout, R.color.white, R.color.Blk_11_night);
        ThemeUtility
                .setColorBackground(loadingLayout, R.color.white, R.color.Blk_11_night);
        ThemeUtility
                .setColorBackground(titleUnderline, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility
                .setColorBackground(titleUnderlineGray, R.color.Blk_9, R.color.Blk_9_night);

        ThemeUtility.setImageViewSrc(goBack, R.drawable.go_back_src_light, R.drawable.go_back_src_night);

    }

    private void initEvent() {
        goBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_header_bar_left_image:
                // The back image closes the activity rather than stepping back through the web
                // view's history.
                finish();
                break;
        }

    }
}
