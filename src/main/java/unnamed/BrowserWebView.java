/*
 * Adapts an Android WebView to the BrowserView interface, and most calls forward straight to the
 * wrapped WebView. applySettings configures it for page display and passes downloads to an
 * external browser. setWebChromeClient keeps its FileChooserChromeClient so that onActivityResult
 * can route file-chooser results back to that same instance. setWebViewClient wraps a WebCallback
 * in CustomWebViewClient. Runnables are posted through a handler that is resolved once and then
 * cached. destroy clears state and detaches clients before destroying the WebView, which the
 * platform forbids calling again afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BrowserWebView implements BrowserView {
    public final WebView webView;
    /**
     * Set only by setWebChromeClient; while it is null, onActivityResult ignores every result.
     */
    public FileChooserChromeClient chromeClient;
    /**
     * Filled lazily by resolveHandler and never replaced once it is non-null.
     */
    public Handler handler =null;

    public BrowserWebView(Context context) {
        webView = new WebView(context);
        webView.setClickable(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the file chooser's request code are forwarded; results for any
        // other request code are dropped here.
        if (chromeClient != null
                && requestCode == FileChooserChromeClient.getFileChooserRequestCode()) {
            chromeClient.handleActivityResult(requestCode, resultCode, data, null);
        }
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void addJavascriptInterface(Object bridge, String bridgeName) {
        webView.addJavascriptInterface(bridge,bridgeName);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        getHandler().post(runnable);
    }

    @Override
    public void evaluateJavascript(String script, JsEvaluateCallback callback) {

        // Adapts the platform ValueCallback to JsEvaluateCallback by casting the result to String;
        // a null callback passes null, so the script runs with no result listener.
        webView.evaluateJavascript(script, callback == null ? null : v -> {
            callback.onResult((String)v);
        });
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void clearCache(boolean clearHistory) {
        webView.clearCache(clearHistory);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public boolean isHitTestEmpty() {
        try {
            final WebView.HitTestResult hiResult = webView.getHitTestResult();
            // Reports empty when there is no hit result or its type is UNKNOWN_TYPE, meaning no
            // recognised element was under the last touch.
            return hiResult == null || hiResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE;
        } catch (Exception e) {
            // Any failure while querying the hit result counts as an empty hit.
            return true;
        }
    }

    @Override
    public void destroy() {
        // All cleanup steps share one try, so a failure in any of them still reaches
        // webView.destroy below; the steps after the failing one are skipped.
        try {
            //1.停止加载
            //2.避免内存泄漏
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearSslPreferences();
            //3.避免内存泄漏：设置为null
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, so the native WebView is released even when cleanup threw.
        webView.destroy();
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        // This method is static on WebView, so it switches debugging for every WebView in the
        // process, not only this one.
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void applySettings(boolean useCache) {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //  允许DomStorage 需要开启 WebView本身也提供了缓存机制DomStorage
        webSettings.setDomStorageEnabled(true);

        //  开启数据库存储
        webSettings.setDatabaseEnabled(true);

        //     设置缓存模式

        if (useCache) {
            // LOAD_DEFAULT uses cached resources as HTTP cache headers allow, while LOAD_NO_CACHE
            // always fetches from the network.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webSettings.setAllowContentAccess(true);//设置是否可访问 Content Provider 的资源，默认值 true

        //地理定位
        webSettings.setGeolocationEnabled(true); //设置可以访问地理位置
        // Appends the app marker to the platform user agent; appendUserAgent describes the format.
        webSettings.setUserAgentString(appendUserAgent(webSettings.getUserAgentString()));

        webSettings.setDefaultTextEncodingName("UTF-8"); //设置默认的文本编码名称，以便在解码html页面时使用。
        webSettings.setTextZoom(100); //设置WebView中显示的文本的缩放百分比。修改这项设置会导致所有文本重新排版。 默认值 100
        webSettings.setSupportZoom(true); // 设置缩放功能
        webSettings.setBuiltInZoomControls(true); // 设置缩放按钮
        webSettings.setDisplayZoomControls(false);// 不显示缩放按钮

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 混合模式

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // Runs on every applySettings call, so the cache is emptied even when useCache is true;
        // the cache mode only affects loads made afterwards.
        webView.clearCache(true);
        webView.clearFocus();
        //清除ssl连接历史信息
        webView.clearSslPreferences();

        //增加下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent,
                                        String contentDisposition,
                                        String mimeType,
                                        long contentLength
            ) {
                // Only the URL is used: the download is not handled inside the WebView but handed
                // to UrlUtils4.openInBrowser with the WebView's context.
                UrlUtils4.openInBrowser(webView.getContext(), url);
            }
        });
    }

    @Override
    public void setWebViewClient(WebCallback callback) {
        // Each call installs a new CustomWebViewClient, which replaces the previous client.
        webView.setWebViewClient(new CustomWebViewClient(callback));
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @Override
    public Handler getHandler() {
        return resolveHandler();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public View getView() {
        Logger2.log("devtag", "getView:  原生native ");
        return webView;
    }


    @Override
    public void setWebChromeClient(ChatMsgCallback callback) {
        // Stored in chromeClient as well as installed, because onActivityResult needs this same
        // instance to deliver chooser results.
        chromeClient = new FileChooserChromeClient(callback);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Example: with version name 1.2.0 the result is the input followed by " appshell/1.2.0 ",
     * trailing space included. If building fails, for instance on a null input, an empty string is
     * returned, and applySettings then sets that as the user agent.
     */
    public final String appendUserAgent(String webViewUA) {
        try {
            return new StringBuilder(webViewUA)
                    .append(" appshell/")
                    .append(DeviceInfo4.getInstance().getVersionName())
                    .append(" ")
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Prefers the WebView's own handler, which is non-null only while the view is attached to a
     * window. Before attachment it falls back to a main-looper handler. Either way the first
     * result is cached, so a fallback chosen before attachment stays in use afterwards.
     */
    public Handler resolveHandler() {
        if (handler != null) {
            return handler;
        }

        final Handler webViewHandler;
        if ( (webViewHandler = webView.getHandler()) != null) {
            handler = webViewHandler;
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }


    /**
     * Static accessor for the given container's wrapped WebView; a null container throws
     * NullPointerException.
     */
    public static WebView getWebView(BrowserWebView container) {
        return container.webView;
    }


}
