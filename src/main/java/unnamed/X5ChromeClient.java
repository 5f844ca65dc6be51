/*
 * Adapts the X5 web view's chrome events to a ChatMsgCallback: full-screen views, page titles and
 * file choosers are forwarded to it. A chooser request stores the page's callback in a field and
 * hands an intent to the listener; onActivityResult then answers the stored callback once and
 * clears it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view's chrome client: the X5 counterpart of FileChooserChromeClient (file chooser,
 * page title and full-screen video handed to the listener).
 */
public class X5ChromeClient extends WebChromeClient {
    public final ChatMsgCallback listener;
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackArray;

    /**
     * Uses FileChooserChromeClient's request code, so results are matched the same way for both
     * clients.
     */
    public static int getRequestCode() {
        return FileChooserChromeClient.getFileChooserRequestCode();
    }

    public X5ChromeClient(ChatMsgCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onHideCustomView() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Only the view is forwarded; the custom view callback is not kept.
        if (listener != null) {
            listener.onViewClick(view);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) {
            listener.onLinkClick(title);
        }
    }

    /** Answers the pending chooser callback with the picked file, or null when nothing was picked. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent, Activity activity) {
        // A different request code or a missing intent gives null, which answers the page as a
        // cancelled pick.
        Uri picked = requestCode == getRequestCode() && intent != null ? intent.getData() : null;
        // If both callbacks are set, only the single-uri one is answered by this result.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(picked);
            uploadCallback = null;
        } else if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(picked != null ? new Uri[]{picked} : null);
            uploadCallbackArray = null;
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        uploadCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // An empty or missing accept type opens the chooser for any file type.
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        launchChooser(intent, null, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        uploadCallbackArray = filePathCallback;
        // createIntent may give no intent, or one without an action; a plain openable get-content
        // intent is used instead.
        Intent intent = params != null ? params.createIntent() : null;
        if (intent == null || intent.getAction() == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        if (intent.getType() == null || intent.getType().isEmpty()) {
            intent.setType("*/*");
        }
        launchChooser(intent, filePathCallback, null);
        // Returning true tells the web view that the chooser is handled here and that its answer
        // will come through the callback.
        return true;
    }

    /** The listener runs the chooser and answers through the callbacks handed to it. */
    private void launchChooser(Intent intent, ValueCallback<Uri[]> urisCallback, ValueCallback<Uri> uriCallback) {
        // Without a listener no chooser is started and the stored callback stays pending; each
        // callback is passed only when present.
        if (listener != null) {
            listener.onShare(intent,
                    urisCallback != null ? urisCallback::onReceiveValue : null,
                    uriCallback != null ? uriCallback::onReceiveValue : null);
        }
    }
}
