package unnamed;

import android.app.Activity;
import android.content.Context;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;

/**
 * Keeps the keyboard state of a page and tells the KeyboardEvent observers when it changes.
 */
public abstract class SoftInputHelper {

    /**
     * Closing also hides the keyboard of the page, when the context is an activity.
     */
    public static void update(Context context, boolean opened) {
        if (!opened && context instanceof Activity) {
            SoftInputUtils.hideSoftInputForActivity((Activity) context, null);
        }
        LiveDataBus.INSTANCE.post(new KeyboardEvent(opened));
    }
}
