/*
 * Keeps one shared WebView with JavaScript enabled and zoom disabled, created on the main thread,
 * for evaluating script strings. getInstance builds the singleton once. evaluateJs posts each
 * script to the main thread, where a blank document is loaded and the script evaluated.
 * JsResultCallback passes the result to the caller's JsCodeCallback.
 */
package unnamed;

import kotlin.Lazy;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sohu.passport.sdk.PassportSDKUtil;
import com.sohu.passport.utils.thread.ThreadHelper;

public final class JsEvaluator {
    public static JsEvaluator instance;
    public WebView webView;

    public JsEvaluator(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initWebView(context);
        } else {
            // A WebView has to be built on the main thread. Off the main thread, creation is
            // posted there, so webView stays null until that task runs.
            ThreadHelper.getInstance().doInMainThread(() -> JsEvaluator.this.initWebViewOnMain(context));
        }
    }

    /**
     * Only the first call's context is used to build the instance; later calls return it whatever
     * context they pass.
     */
    public static JsEvaluator getInstance(Context context) {
        if (instance == null) {
            synchronized (JsEvaluator.class) {
                if (instance == null) {
                    instance = new JsEvaluator(context);
                }
            }
        }
        return instance;
    }

    public void evaluateJs(Context context, String script, JsCodeCallback callback) {
        // The callback fires asynchronously, once the WebView reports the script's value.
        ThreadHelper.getInstance().doInMainThread(() -> JsEvaluator.this.evaluateOnWebView(context, script, callback));
    }

    public final void initWebView(Context context) {
        webView = new WebView(context);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
    }

    public final void initWebViewOnMain(Context context) {
        initWebView(context);
    }

    public final void evaluateOnWebView(Context context, String script, final JsCodeCallback callback) {
        // Covers an evaluation that reaches the main thread before the posted constructor task has
        // created the WebView.
        if (webView == null) {
            initWebView(context);
        }
        // Loads an empty document before every script, replacing whatever the WebView held from
        // the previous evaluation.
        webView.loadDataWithBaseURL(PassportSDKUtil.apiSet.v.c, "", null, "UTF-8", null);
        webView.evaluateJavascript(script, new JsResultCallback(this, callback));
    }

    public interface JsCodeCallback {
        void onJsCodeResult(String result);
    }
}
