/*
 * Wraps the X5 WebView for in-app pages. Callers run configureSettings to enable JavaScript,
 * storage, zoom and caching, tag the user agent with the app version and hand downloads to an
 * external app. addJsBridge exposes Java objects to page scripts, getX5Handler supplies a handler
 * for posting work, and destroy tears the view down before the SDK releases it.
 */
package hy.sohu.com.app.webview.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import unnamed.DeviceInfo3;

public class X5WebView extends WebView {

    public Handler x5Handler;

    /**
     * Keeps the superclass URL handling; the override returns the superclass result unchanged.
     */
    public static class DefaultWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context) {
        // Passing null attributes routes through the two-argument constructor, so both paths make
        // the view clickable.
        this(context, null);
    }

    @Override
    public void destroy() {
        // All cleanup steps share one try, so an exception in any of them still lets
        // super.destroy() run; the clients are detached before the native view is destroyed.
        try {
            stopLoading();
            getSettings().setJavaScriptEnabled(false);
            clearDisappearingChildren();
            clearHistory();
            clearAnimation();
            removeAllViews();
            setWebViewClient(null);
            setWebChromeClient(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    public Handler getX5Handler() {
        // The first result is cached: the attached view's handler if getHandler() returns one,
        // otherwise a new main-looper handler, so later calls return the same handler even after
        // the view detaches.
        if (x5Handler != null) return x5Handler;
        if (getHandler() != null) return x5Handler = getHandler();
        return x5Handler = new Handler(Looper.getMainLooper());
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getView().setClickable(true);
    }

    /**
     * 添加JavaScript接口
     *
     * @param interfaceName 接口名称
     * @param object        接口对象
     */
    public void addJsBridge(String interfaceName, Object object) {
        // addJavascriptInterface takes the object first and the name second, the reverse of this
        // method's parameters.
        addJavascriptInterface(object, interfaceName);
    }

    /**
     * 添加客户端标识
     */
    public final String appendUserAgent(String userAgent) {
        String newUserAgent = "";
        try {
            // Appends " sohuhy/", the version name and a trailing space, so "Mozilla/5.0" becomes
            // "Mozilla/5.0 sohuhy/" plus the version and a space; if building throws,
            // newUserAgent's initial value is returned.
            return new StringBuilder(userAgent)
                    .append(" sohuhy/")
                    .append(DeviceInfo3.getVersionName(getContext()) + " ")
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newUserAgent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureSettings(boolean useCache) {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true); // 启用 JavaScript
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true); // 支持缩放至屏幕大小
        webSetting.setAppCacheEnabled(true); // 启用 HTML5 App 缓存
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);//设置缓存大小
        webSetting.setDatabaseEnabled(true);//开启DatabaseStorage API功能
        webSetting.setDomStorageEnabled(true);//开启DOM Storage API功能
        if (useCache) {
            // LOAD_DEFAULT lets cached pages be used under the normal HTTP cache rules;
            // LOAD_NO_CACHE always goes to the network.
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webSetting.setPluginsEnabled(true);//设置是否支持插件
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);//按需加载运行插件
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染优先级
        webSetting.setAllowContentAccess(true); // 允许访问内容 URI
        webSetting.setGeolocationEnabled(true); // 允许定位
        // The current user agent is read and extended, so each further call to configureSettings
        // appends another copy of the tag.
        webSetting.setUserAgentString(appendUserAgent(webSetting.getUserAgentString())); // 在 User-Agent 后追加客户端标识
        webSetting.setDefaultTextEncodingName("UTF-8"); // 设置默认的文本编码
        webSetting.setTextSize(WebSettings.TextSize.NORMAL); // 正常文本大小
        webSetting.setSupportZoom(true); // 支持缩放
        webSetting.setBuiltInZoomControls(true); // 启用内置的缩放控件
        webSetting.setDisplayZoomControls(false); // 不显示缩放控件
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//设置混合模式：兼容模式
        IX5WebSettingsExtension ext = getSettingsExtension();
        if (ext != null) {
            ext.setPageCacheCapacity(15);
        }
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Runs on every call regardless of useCache; the true argument also removes cached files
        // on disk.
        this.clearCache(true);
        this.clearFocus();
        this.clearView();
        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null) {
                    try {
                        // 将下载任务交给浏览器去做
                        Uri uri = Uri.parse(url);
                        // ACTION_VIEW hands the URL to another app; FLAG_ACTIVITY_NEW_TASK lets a
                        // non-Activity context start it, and any failure, such as no matching app,
                        // is ignored.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
        /**
         * 支持http和https
         */
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
