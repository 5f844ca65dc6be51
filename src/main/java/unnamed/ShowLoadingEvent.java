package unnamed;

import android.content.Context;

/**
 * Asks the page whose context raised it to show (isShow) or hide its full-page loading state.
 */
public class ShowLoadingEvent {
    public final Context context;
    public final boolean isShow;

    public ShowLoadingEvent(Context context, boolean isShow) {
        this.context = context;
        this.isShow = isShow;
    }
}
