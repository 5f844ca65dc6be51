/*
 * Callback taking a view and incoming content, returning a ContentInfoCompat.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ContentInfoCompat;

public interface ContentReceiver {
    ContentInfoCompat onReceiveContent(View view, ContentInfoCompat info);
}
