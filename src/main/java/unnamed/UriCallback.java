/*
 * Callback that receives a single Uri when one is available.
 */
package unnamed;

import android.net.Uri;

public interface UriCallback {
    void onUriReceived(Uri uri);
}
