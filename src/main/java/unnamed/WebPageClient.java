/*
 * Web client for the Tencent smtt WebView that forwards page events to a WebCallback: resource
 * loads, page finish with the current progress, main-frame network errors, main-frame HTTP errors
 * with their status code, and URL override decisions. Null URLs are turned into empty strings
 * before they reach the callback. Each error is logged with its URL, code and description, and the
 * superclass handler still runs.
 */
package unnamed;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public final class WebPageClient extends WebResourceInterceptor {

    /**
     * Every forwarding method dereferences this field without a null check, so the constructor
     * must receive a non-null callback.
     */
    public final WebCallback listener;

    public WebPageClient(WebCallback listener1) {
        super();
        this.listener = listener1;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        WebCallback webCallback = this.listener;
        String str = url;
        if (str == null) {
            str = "";
        }
        webCallback.onLoadResource(str);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebCallback webCallback = this.listener;
        String str = url;
        if (str == null) {
            str = "";
        }
        // Progress falls back to 0 when view is null, and 2000L is always passed as the third
        // argument. The callback runs before the superclass handler.
        webCallback.onPageFinished(str, view != null ? view.getProgress() : 0, 2000L);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Uri uri = request != null ? request.getUrl() : null;
        Integer errorCode = error != null ? Integer.valueOf(error.getErrorCode()) : null;
        CharSequence description = error != null ? error.getDescription() : null;
        Logger2.log("xyz---webview", "onReceivedError1 = " + uri + "---" + errorCode + "---" + description);
        super.onReceivedError(view, request, error);
        // Subresource failures are only logged; only a main-frame failure reaches the listener.
        if (request != null && request.isForMainFrame()) {
            listener.onMainFrameError();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Uri uri = request != null ? request.getUrl() : null;
        Integer statusCode = errorResponse != null ? Integer.valueOf(errorResponse.getStatusCode()) : null;
        String reasonPhrase = errorResponse != null ? errorResponse.getReasonPhrase() : null;
        Logger2.log("xyz---webview", "onReceivedHttpError = " + uri + "---" + statusCode + "---" + reasonPhrase);
        super.onReceivedHttpError(view, request, errorResponse);
        // errorResponse must also be non-null here, since its status code is what the listener
        // receives.
        if (request != null && request.isForMainFrame() && errorResponse != null) {
            listener.onHttpError(errorResponse.getStatusCode());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebCallback webCallback = this.listener;
        // The listener's answer goes back to the WebView unchanged; true means the WebView does
        // not load that URL itself.
        return webCallback.shouldOverrideUrlLoading(url == null?"":url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older overload only logs and defers to the superclass; it never notifies the
        // listener.
        Logger2.log("xyz---webview", "onReceivedError2 = " + failingUrl + "---" + errorCode + "---" + description);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
