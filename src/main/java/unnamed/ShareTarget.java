package unnamed;

import android.net.Uri;

/**
 * Receives the files a web page's file chooser picked; null when the choice was cancelled.
 */
public interface ShareTarget {
    void onUrisReceived(Uri[] uris);
}
