/*
 * Adapts the BrowserView interface to an AppWebView built on the imported WebView library,
 * forwarding nearly every call to that one view. Besides the view, the only state kept is the
 * chrome client created in setWebChromeClient, which onActivityResult needs later.
 * setWebChromeClient must therefore be called before activity results can reach the client.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

public class X5BrowserView implements BrowserView {
    public final AppWebView webView;
    public X5ChromeClient chromeClient;

    public X5BrowserView(Context context) {
        webView = new AppWebView(context);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJsInterface(name, object);
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public boolean isHitTestEmpty() {
        try {
            // A null hit-test result or a result of type 0 counts as empty.
            return webView.getHitTestResult() == null || webView.getHitTestResult().getType() == 0;
        } catch (Exception e) {
            // Any exception thrown by the hit-test lookup also counts as empty.
            return true;
        }
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public Handler getHandler() {
        return webView.getX5Handler();
    }

    @Override
    public void setWebChromeClient(ChatMsgCallback openFileChat) {
        chromeClient = new X5ChromeClient(openFileChat);
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public void evaluateJavascript(String script, JsEvaluateCallback callback) {
        // The caller's callback is wrapped in a lambda that forwards the result string. A null
        // callback is passed through as null, so no result is delivered.
        webView.evaluateJavascript(script, callback == null ? null : s -> callback.onResult(s));
    }

    @Override
    public void applySettings(boolean isAdmin) {
        webView.applySettings(isAdmin);
    }

    @Override
    public void setWebViewClient(WebCallback callback) {
        webView.setWebViewClient(new WebPageClient(callback));
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean isAdmin) {
        // This is a static call on the WebView class, so it is not tied to this instance, and the
        // flag set is the isAdmin argument.
        WebView.setWebContentsDebuggingEnabled(isAdmin);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void postRunnable(Runnable runnable) {
        webView.getX5Handler().post(runnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only when a chrome client exists and the request code is the one
        // X5ChromeClient reports. Other codes are ignored here, and the fourth argument is always
        // null.
        if (chromeClient != null && requestCode == X5ChromeClient.getRequestCode()) {
            chromeClient.onActivityResult(requestCode, resultCode, data, null);
        }
    }
}
