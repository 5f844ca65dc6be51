/*
 * Bridges WebView chrome events to a ChatMsgCallback: custom-view show and hide and page titles
 * are forwarded, and file chooser requests become an intent that the listener launches. The
 * WebView's result callback is kept in a field until the host passes its activity result to
 * handleActivityResult, which delivers URIs and clears the field so each callback gets one answer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserChromeClient extends WebChromeClient {
    public final ChatMsgCallback listener;
    /**
     * Pending result callbacks; each is set to null once it has received a value.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackArray;
    public Uri cameraImageUri;

    /**
     * Request code that handleActivityResult matches against the host's activity result.
     */
    public static int getFileChooserRequestCode() {
        return 4564;
    }

    public FileChooserChromeClient(ChatMsgCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onHideCustomView() {
        if(this.listener != null) {
            this.listener.onClose();
        }

    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if(this.listener != null) {
            this.listener.onViewClick(view);
        }

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(this.listener != null) {
            this.listener.onLinkClick(title);
        }

    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent, Activity act) {
        Logger2.log("dev---", "Native onActivityResult: " + intent + " " + resultCode);
        // A result with this code and an intent delivers data; any other code or a null intent
        // answers whichever callback is pending with null, or with cameraImageUri for the array
        // callback when one is stored.
        if(requestCode == getFileChooserRequestCode() && intent != null) {
            if(this.uploadCallback != null) {
                this.uploadCallback.onReceiveValue(intent.getData());
                this.uploadCallback = null;
            } else if(this.uploadCallbackArray != null) {
                String dataString = intent.getDataString();
                // Only the single data string is read, so the array callback gets at most one URI.
                Uri[] uris = dataString != null?new Uri[]{Uri.parse(dataString)}:null;
                if(this.cameraImageUri != null) {
                    // When the intent carries data, the stored camera URI is released and cleared,
                    // not delivered.
                    FileUtils3.releaseUri(this.cameraImageUri.toString());
                    this.cameraImageUri = null;
                }

                this.uploadCallbackArray.onReceiveValue(uris);
                this.uploadCallbackArray = null;
            }
        } else if(this.uploadCallback != null) {
            this.uploadCallback.onReceiveValue(null);
            this.uploadCallback = null;
        } else if(this.uploadCallbackArray != null) {
            Uri[] uris1 = null;
            if(this.cameraImageUri != null) {
                uris1 = new Uri[]{this.cameraImageUri};
                this.cameraImageUri = null;
            }

            this.uploadCallbackArray.onReceiveValue(uris1);
            this.uploadCallbackArray = null;
        }

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCb, WebChromeClient.FileChooserParams fileChooserParams) {
        this.uploadCallbackArray = filePathCb;
        Intent i = null;
        if(fileChooserParams != null) {
            i = fileChooserParams.createIntent();
        }

        if(fileChooserParams != null && i != null && i.getType() != null) {
            Logger2.log("dev---", "Native onShowFileChooser: " + fileChooserParams.createIntent());
        }

        if(i != null && i.getAction() != null) {
            if(i.getType() == null || i.getType().length() <= 0) {
                i.setType("*/*");
            }
        } else {
            i = new Intent("android.intent.action.GET_CONTENT");
            i.addCategory("android.intent.category.OPENABLE");
            i.setType("*/*");
        }

        launchChooser(i, filePathCb, null);

        // Returning true tells WebView this client handles the request and will answer filePathCb.
        return true;
    }

    /**
     * Wraps each non-null ValueCallback in the listener's callback types and hands the intent to
     * onShare; callback2 is null when called from onShowFileChooser.
     */
    public void launchChooser(Intent intent, ValueCallback callback, ValueCallback callback2) {
        ShareTarget uriArrayCallback = null;
        if(callback != null) {
            uriArrayCallback = (value) -> {
                callback.onReceiveValue(value);
            };
        }

        UriCallback uriCallback = null;
        if(callback2 != null) {
            uriCallback = (value) -> {
                callback2.onReceiveValue(value);
            };
        }

        if(this.listener != null) {
            this.listener.onShare(intent, uriArrayCallback, uriCallback);
        }

    }
}
