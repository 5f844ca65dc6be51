/*
 * Relays WebView events to a WebCallback: URL override decisions, resource loads, main-frame load
 * errors and page completion with the current progress. Both onReceivedError overloads log before
 * calling super.
 */
package unnamed;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class CustomWebViewClient extends DohWebViewClient {

    public final WebCallback listener;

    public CustomWebViewClient(WebCallback listener) {
        super();
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The listener decides whether the WebView handles the URL itself; returning true stops
        // the WebView from loading it.
        return listener.shouldOverrideUrlLoading(url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        listener.onLoadResource(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger2.log("dev---webview", "onReceivedError2 = " + failingUrl + "---" + errorCode + "---" + description);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request != null) {
            Logger2.log("dev---webview", "onReceivedError1 = " + request.getUrl() + "---" + error.getErrorCode() + "---" + error.getDescription());
        }
        // super runs before the listener is told. Only main-frame failures reach onMainFrameError,
        // so errors on images or scripts are only logged.
        super.onReceivedError(view, request, error);
        //主框架加载报错
        if (request != null && request.isForMainFrame()) {
            listener.onMainFrameError();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            long timeStamp = 0;

            // Progress is read from the WebView when the page finishes, and timeStamp is always
            // passed as 0.
            listener.onPageFinished(url, view.getProgress(),timeStamp);
        }
        super.onPageFinished(view, url);

    }
}
