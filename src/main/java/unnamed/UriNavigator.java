package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Opens the page a Uri names (a deep link, a push target or a worm-hole command): the app's own
 * scheme URLs go through the Protocol router, anything else opens in the web view.
 */
public class UriNavigator {
    private Context context;
    private Uri uri;

    public UriNavigator from(Context context) {
        this.context = context;
        return this;
    }

    public UriNavigator withUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public void navigate() {
        if (uri == null || uri.toString().isEmpty()) {
            return;
        }
        WebPageLauncher.open(context, uri.toString(), null, null);
    }
}
