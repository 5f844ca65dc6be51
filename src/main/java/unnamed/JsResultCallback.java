/*
 * Wraps a caller's JsCodeCallback as the WebView ValueCallback for one evaluation. It cleans the
 * raw result string before forwarding it.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.ValueCallback;

public class JsResultCallback implements ValueCallback<String> {
    public final JsEvaluator outer;
    public final JsEvaluator.JsCodeCallback callback;

    public JsResultCallback(JsEvaluator outer, JsEvaluator.JsCodeCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    // strips the surrounding quotes that evaluateJavascript puts around string results
    public void handleResult(String result) {
        // Null or empty results are forwarded unchanged. Only one quote is removed at each end, so
        // "abc" becomes abc and a lone quote becomes an empty string.
        if (!TextUtils.isEmpty(result)) {
            if (result.startsWith("\"")) {
                result = result.substring(1);
            }
            if (result.endsWith("\"")) {
                result = result.substring(0, result.length() - 1);
            }
        }
        // With a null callback the result is simply dropped.
        if (callback != null) {
            callback.onJsCodeResult(result);
        }
    }

    @Override
    public void onReceiveValue(String s) {
        handleResult(s);
    }
}
