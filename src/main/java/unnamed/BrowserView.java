package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

/**
 * A web page host: the web view behind a browser screen, as seen by the JS bridge and the
 * protocol dispatchers. Implemented by X5BrowserView and BrowserWebView.
 */
public interface BrowserView {
    void addJavascriptInterface(Object object, String name);

    void clearCache(boolean includeDiskFiles);

    void clearHistory();

    boolean isHitTestEmpty();

    void destroy();

    Context getContext();

    String getTitle();

    View getView();

    Handler getHandler();

    void setWebChromeClient(ChatMsgCallback callback);

    void evaluateJavascript(String script, JsEvaluateCallback callback);

    void applySettings(boolean isAdmin);

    void setWebViewClient(WebCallback callback);

    boolean canGoBack();

    void goBack();

    void loadUrl(String url);

    void setWebContentsDebuggingEnabled(boolean enabled);

    String getUrl();

    void postRunnable(Runnable runnable);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Lets the page be pulled down past its top (the pull that refreshes) or not. */
    default void setSwipeRefreshEnabled(boolean enabled) {
        getView().setOverScrollMode(enabled ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
    }
}
