package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * A route to the page a Uri names, started from a context. Subclasses may send the user
 * elsewhere first (SplashRedirectRoute restarts the splash screen while the app is not set up).
 */
public class BaseActivityRoute {
    public Context context;
    public Uri uri;
    public Bundle bundle;

    public BaseActivityRoute setContext(Context context) {
        this.context = context;
        return this;
    }

    public BaseActivityRoute setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public void start() {
        redirectToSplash();
    }

    /** Opens the uri's page through the app's router. */
    public void redirectToSplash() {
        new UriNavigator().from(context).withUri(uri).navigate();
    }
}
