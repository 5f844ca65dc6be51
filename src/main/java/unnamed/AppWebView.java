/*
 * Wraps the imported WebView library's view with app defaults. applySettings turns on scripts,
 * storage, zoom and caching, tags the user agent, and sends downloads to the external browser.
 * getX5Handler lazily picks one Handler and caches it. destroy tears the view down in two guarded
 * stages, so a failure during cleanup still lets the base destroy run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AppWebView extends WebView {
    /**
     * Set and then reused by getX5Handler; once it holds a handler, that same handler is returned
     * on every later call.
     */
    public Handler handler;

    public static abstract class BaseWebViewClient extends WebViewClient {
    }

    /**
     * Tries the cached handler first, then the view's own handler, which is non-null only while
     * the view is attached to a window, and finally a new main-looper handler. Whichever is chosen
     * is stored, so later calls return the same one.
     */
    public Handler getX5Handler() {
        Handler handler = this.handler;
        if (handler != null) {
            return handler;
        }
        if (getHandler() != null) {
            Handler viewHandler = getHandler();
            this.handler = viewHandler;
            return viewHandler;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        this.handler = mainHandler;
        return mainHandler;
    }

    /**
     * Swaps the argument order of addJavascriptInterface so callers pass the script-visible name
     * first.
     */
    public void addJsInterface(String name, Object object) {
        addJavascriptInterface(object, name);
    }

    public AppWebView(Context context) {
        this(context, null);
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable is set on the inner view returned by getView, not on this wrapper.
        getView().setClickable(true);
    }

    public void applySettings(boolean useDefaultCache) {
        WebSettings setting = getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setAppCacheEnabled(true);
        setting.setAppCacheMaxSize(Long.MAX_VALUE);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        // Cache mode -1 is the platform's LOAD_DEFAULT and 2 is LOAD_NO_CACHE, so passing false
        // makes every resource load from the network.
        if (useDefaultCache) {
            setting.setCacheMode(-1);
        } else {
            setting.setCacheMode(2);
        }
        setting.setPluginsEnabled(true);
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setAllowContentAccess(true);
        setting.setGeolocationEnabled(true);
        setting.setUserAgentString(appendUserAgent(setting.getUserAgentString()));
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setTextSize(WebSettings.TextSize.NORMAL);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        IX5WebSettingsExtension settingsExtension = getSettingsExtension();
        // getSettingsExtension can return null, so the page cache capacity of 15 is applied only
        // when an extension exists.
        if (settingsExtension != null) {
            settingsExtension.setPageCacheCapacity(15);
        }
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        clearCache(true);
        clearFocus();
        clearView();
        // Downloads are not handled in the view; each download URL is handed to
        // UrlUtils4.openInBrowser together with this view's context.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                UrlUtils4.openInBrowser(AppWebView.this.getContext(), url);
            }
        });
        setting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Appends a space, a fixed app tag, a slash, the version name and a trailing space to the
     * given agent. Any exception, such as a null agent making the StringBuilder constructor throw,
     * is printed and an empty string is returned.
     */
    public final String appendUserAgent(String userAgent) {
        try {
            StringBuilder sb = new StringBuilder(userAgent);
            sb.append(" sohuhy/");
            sb.append(DeviceInfo4.getInstance().getVersionName() + " ");
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void destroy() {
        try {
            stopLoading();
            getSettings().setJavaScriptEnabled(false);
            clearDisappearingChildren();
            clearHistory();
            clearAnimation();
            removeAllViews();
            setWebViewClient(null);
            setWebChromeClient(null);
        } catch (Throwable t) {
            Logger2.logThrowable(t);
        }
        // Kept in its own try so the base destroy still runs when any cleanup step above throws.
        try {
            super.destroy();
        } catch (Throwable t2) {
            Logger2.logThrowable(t2);
        }
    }
}
