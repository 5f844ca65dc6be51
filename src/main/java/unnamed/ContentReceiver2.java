/*
 * Callback contract that receives a ContentInfoCompat and returns a ContentInfoCompat.
 */
package unnamed;

import androidx.core.view.ContentInfoCompat;

public interface ContentReceiver2 {
    ContentInfoCompat onReceiveContent(ContentInfoCompat content);
}
