/*
 * Keeps every link a page follows inside the same WebView by loading it there and returning true
 * to mark the navigation as handled.
 */
package hy.sohu.com.app.login.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
