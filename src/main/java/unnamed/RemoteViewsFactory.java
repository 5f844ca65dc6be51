/*
 * Builds a RemoteViews directly from the given configuration map.
 */
package unnamed;

import android.widget.RemoteViews;

import java.util.Map;

public abstract class RemoteViewsFactory {
    public static RemoteViews createRemoteViews(Map configuration)
    {
        return new RemoteViews(configuration);
    }
}
