/*
 * Contract for handling one countable item in an Android context, reporting back through a
 * callback.
 */
package unnamed;

import android.content.Context;

public interface ActionHandler {
    void handle(Context context, CountableItem item, ActionCallback callback);
}
